/*
 * Exercises the torch and screen modes of the on/off strobe screen, and the settings screen,
 * mixing real threads with the paused main looper. Torch tests sleep on the test thread while the
 * strobe thread runs, but screen-strobe tests step frames with Launcher.elapse. Tests that need
 * separate Parameters copies and a record of flash modes install DeviceCamera, and the others use
 * Robolectric's default camera. Settings written in one launch are read by the next launch within
 * the same test.
 */
package tiny.color.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.torreza.bright.colorlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tiny.color.flashlight.common.Common;

@RunWith(RobolectricTestRunner.class)
public class StrobeAndSettingsTest {

    /**
     * Reads the color of the main layout's ColorDrawable, and throws if the background is some
     * other drawable.
     */
    private static int screenColor(FlashLightOnOffSpeed screen) {
        return ((ColorDrawable) screen.findViewById(R.id.ll_onOffSpeedScreenMain).getBackground()).getColor();
    }

    /**
     * Reads by the raw key, which is the value of Settings.System.SCREEN_BRIGHTNESS.
     */
    private static int systemBrightness() throws Exception {
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness");
    }

    /** Turns the torch strobe on with 100 ms phases, lets its thread run, and returns its camera. */
    private static Camera startTorch(FlashLightOnOffSpeed screen) throws InterruptedException {
        ((SeekBar) screen.findViewById(R.id.sbOffInterval)).setProgress(1200);
        // Clicked only after the seek bar moves, so the strobe starts with 100 ms delays instead
        // of the 1200 ms it has at launch.
        screen.findViewById(R.id.ivFlashLightOnOff).performClick();
        // Gives the strobe thread time to open the camera and pass through its first 100 ms phase.
        Thread.sleep(150);
        // The screen class holds the camera statically, so the camera is read without an instance.
        return FlashLightOnOffSpeed.getCamera();
    }

    private static void assertTorchStopped(FlashLightOnOffSpeed screen, Camera camera) throws Exception {
        // Waits up to two seconds for the strobe thread. join also returns on timeout, so the
        // isAlive check is what fails a thread that keeps running.
        screen.flashThread.join(2000);
        assertFalse(screen.flashThread.isAlive());
        // A stopped strobe releases its camera, clears the static reference and resets the shared
        // flash flag.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(FlashLightOnOffSpeed.getCamera());
        assertFalse(AppGlobals.getIsFlashOn());
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void torchStrobeSwitchesTheFlashUntilTappedAgain() throws Exception {
        // The list is static on the shadow, so entries left by earlier tests are cleared first.
        DeviceCamera.flashModesSet.clear();
        FlashLightOnOffSpeed screen = Launcher.launch(FlashLightOnOffSpeed.class).get();
        Camera camera = startTorch(screen);
        assertEquals(100, screen.delay);
        assertEquals(100, screen.delayoff);
        assertNotNull(camera);
        assertTrue(AppGlobals.getIsFlashOn());
        assertTrue(screen.findViewById(R.id.ivFlashLightOnOff).isSelected());

        // Polls for up to about 3 s until six modes have been recorded, instead of sleeping for a
        // fixed time.
        for (int i = 0; i < 300 && DeviceCamera.flashModesSet.size() < 6; i++) {
            Thread.sleep(10);
        }
        String modes = String.join(",", DeviceCamera.flashModesSet);
        // The recorded sequence must start off, on, off and then alternate torch and off; the
        // joined list is the failure message.
        assertTrue(modes, modes.startsWith("off,on,off,torch,off,torch"));

        // A second tap stops the strobe and deselects the button.
        screen.findViewById(R.id.ivFlashLightOnOff).performClick();
        assertFalse(screen.findViewById(R.id.ivFlashLightOnOff).isSelected());
        assertTorchStopped(screen, camera);
    }

    @Test
    public void torchStrobeStopsOnPauseAndOnBack() throws Exception {
        // Without DeviceCamera the default shadow camera is used, and both delays start at 1200
        // ms.
        ActivityController<FlashLightOnOffSpeed> controller = Launcher.launch(FlashLightOnOffSpeed.class);
        assertEquals(1200, controller.get().delay);
        assertEquals(1200, controller.get().delayoff);
        Camera camera = startTorch(controller.get());
        // Pausing stops the strobe; after resume, a new strobe is stopped by a back press in the
        // same way.
        controller.pause();
        assertTorchStopped(controller.get(), camera);

        controller.resume();
        camera = startTorch(controller.get());
        controller.get().onBackPressed();
        assertTorchStopped(controller.get(), camera);
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void torchTappedOffAndOnAgainStartsAFreshStrobe() throws Exception {
        FlashLightOnOffSpeed screen = Launcher.launch(FlashLightOnOffSpeed.class).get();
        View torch = screen.findViewById(R.id.ivFlashLightOnOff);
        // After three quick taps the torch ends up on, and the strobe begun by the third tap is
        // still running 300 ms later, so the stop from the second tap did not end it.
        torch.performClick();
        torch.performClick();
        torch.performClick();
        Camera camera = FlashLightOnOffSpeed.getCamera();
        assertNotNull(camera);
        Thread.sleep(300);
        assertTrue(screen.flashThread.isAlive());
        // The fourth tap stops it and releases the camera that was read after the third tap.
        torch.performClick();
        assertTorchStopped(screen, camera);
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void torchWithABusyCameraStartsNoStrobe() throws Exception {
        FlashLightOnOffSpeed screen = Launcher.launch(FlashLightOnOffSpeed.class).get();
        // open throws while inUse is set, and the finally clears the static flag so that later
        // tests in the same process can open the camera.
        DeviceCamera.inUse = true;
        try {
            startTorch(screen);
        } finally {
            DeviceCamera.inUse = false;
        }
        // A failed open leaves no camera and never creates the strobe thread.
        assertNull(FlashLightOnOffSpeed.getCamera());
        assertNull(screen.flashThread);
    }

    @Test
    public void screenStrobeAlternatesBlackAndWhiteUntilTouched() throws Exception {
        // Seeded to 180 so that the value restored on touch can be told apart from the 255 set
        // while strobing.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "screen_brightness", 180);
        FlashLightOnOffSpeed screen = Launcher.launch(FlashLightOnOffSpeed.class).get();
        View controls = screen.findViewById(R.id.ll_onOffSpeedScreenContrller);
        screen.findViewById(R.id.ivScreenOnOff).performClick();
        // One millisecond runs the posted start: the controls hide, brightness goes to 255 and the
        // screen begins black.
        Launcher.elapse(1);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        assertEquals(255, systemBrightness());
        assertEquals(Color.BLACK, screenColor(screen));
        // Each further delay flips the screen, black to white and back to black.
        Launcher.elapse(screen.delay);
        assertEquals(Color.WHITE, screenColor(screen));
        Launcher.elapse(screen.delay);
        assertEquals(Color.BLACK, screenColor(screen));

        // A touch stops the strobe, restores 180 and shows the controls; two more phases later the
        // background is transparent, so the flipping did not continue.
        Launcher.touch(screen.findViewById(R.id.ll_onOffSpeedScreenMain), MotionEvent.ACTION_DOWN, 10);
        assertEquals(180, systemBrightness());
        assertEquals(View.VISIBLE, controls.getVisibility());
        Launcher.elapse(2 * screen.delay);
        assertEquals(Color.TRANSPARENT, screenColor(screen));
    }

    @Test
    public void settingsRowsSaveTheirChoiceForTheNextStart() {
        FlashLightSetting screen = Launcher.launch(FlashLightSetting.class).get();
        // The screen starts with vibrate unchecked, sound unselected and the more-applications row
        // gone.
        assertFalse(((CheckBox) screen.findViewById(R.id.cbVibrate)).isChecked());
        assertFalse(screen.findViewById(R.id.as_imgSoundOnOff).isSelected());
        assertEquals(View.GONE, screen.findViewById(R.id.as_linearMoreApplication).getVisibility());
        screen.findViewById(R.id.as_linearVibrateOnOff).performClick();
        screen.findViewById(R.id.as_linearSoundOnOff).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.cbVibrate)).isChecked());
        assertTrue(screen.findViewById(R.id.as_imgSoundOnOff).isSelected());

        // A second launch reads the saved true values; clicking both rows again saves false, which
        // the third launch then shows.
        screen = Launcher.launch(FlashLightSetting.class).get();
        assertTrue(((CheckBox) screen.findViewById(R.id.cbVibrate)).isChecked());
        assertTrue(screen.findViewById(R.id.as_imgSoundOnOff).isSelected());
        screen.findViewById(R.id.as_linearVibrateOnOff).performClick();
        screen.findViewById(R.id.as_linearSoundOnOff).performClick();

        screen = Launcher.launch(FlashLightSetting.class).get();
        assertFalse(((CheckBox) screen.findViewById(R.id.cbVibrate)).isChecked());
        assertFalse(screen.findViewById(R.id.as_imgSoundOnOff).isSelected());
    }

    @Test
    public void strobeVibratesAndBeepsOnlyWhenTheSettingsAreOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Registers a 100 ms duration with no preparation delay for the beep resource URI, so the
        // shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(100, 0));
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Common.mPlayer is static and may still hold a player from an earlier test, so it is
        // cleared before the check that no player is created.
        Common.mPlayer = null;

        FlashLightOnOffSpeed screen = Launcher.launch(FlashLightOnOffSpeed.class).get();
        screen.findViewById(R.id.ivScreenOnOff).performClick();
        // delay plus 1 ms reaches the first white phase; with both settings off there is no
        // vibration and no player.
        Launcher.elapse(screen.delay + 1);
        assertEquals(Color.WHITE, screenColor(screen));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(Common.mPlayer);

        // The settings are turned on from another screen while the strobe keeps running, and the
        // next white phase, two delays later, reads them.
        FlashLightSetting settings = Launcher.launch(FlashLightSetting.class).get();
        settings.findViewById(R.id.as_linearVibrateOnOff).performClick();
        settings.findViewById(R.id.as_linearSoundOnOff).performClick();
        Launcher.elapse(2 * screen.delay);
        assertEquals(Color.WHITE, screenColor(screen));
        assertTrue(shadowOf(vibrator).isVibrating());
        // On that white phase the device vibrates for 100 ms and the beep is playing.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        MediaPlayer player = Common.mPlayer;
        assertTrue(player.isPlaying());
    }
}
