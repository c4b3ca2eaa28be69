/*
 * Drives the white, color, spiral and blinking screens through Launcher, touching the hue bar and
 * then reading back background colors, system brightness and view visibility after frames have
 * elapsed. Each test launches its own screen, and it seeds the system brightness first wherever it
 * checks that the brightness is restored.
 */
package tiny.color.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torreza.bright.colorlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {
    /**
     * Hue 360 rather than 0, because the screens map a touch at the start of the bar to 360, as
     * the hue rule test asserts; both values give pure red.
     */
    private static final int RED = Color.HSVToColor(new float[] {360, 1, 1});
    /**
     * Half of 360, the hue expected at the middle of the hue bar.
     */
    private static final int CYAN = Color.HSVToColor(new float[] {180, 1, 1});

    /**
     * Casts the background to ColorDrawable, so it throws ClassCastException on a view that has an
     * image background.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /**
     * Settings.System.getInt without a default throws SettingNotFoundException when the setting
     * has never been written.
     */
    private static int systemBrightness() throws Exception {
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS);
    }

    private static void setSystemBrightness(int value) {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, value);
    }

    @Test
    public void whiteScreenLightsUpHidesItsButtonAndRestoresBrightness() throws Exception {
        // Seeded to a value other than 255, so the full brightness the screen sets can be told
        // apart from the restored value.
        setSystemBrightness(180);
        FlashLightWhiteScreen screen = Launcher.launch(FlashLightWhiteScreen.class).get();
        View power = screen.findViewById(R.id.ivFlashScreenWhitePowerBtn);

        // The first click turns the light on: the background goes white, the button is selected,
        // and both system and window brightness go to maximum.
        power.performClick();
        assertEquals(Color.WHITE, background(screen, R.id.linearFlashScreenWhiteMain));
        assertTrue(power.isSelected());
        assertEquals(255, systemBrightness());
        assertEquals(1f, screen.getWindow().getAttributes().screenBrightness, 0.0001f);
        // After one second the button hides, and a touch on the background brings it back.
        Launcher.elapse(1000);
        assertEquals(View.INVISIBLE, power.getVisibility());
        Launcher.touch(screen.findViewById(R.id.linearFlashScreenWhiteMain), MotionEvent.ACTION_DOWN, 10);
        assertEquals(View.VISIBLE, power.getVisibility());

        // The second click turns the light off, restoring the seeded 180 and the main_bg image.
        power.performClick();
        assertEquals(180, systemBrightness());
        assertEquals(R.drawable.main_bg, shadowOf(screen.findViewById(R.id.linearFlashScreenWhiteMain)
                .getBackground()).getCreatedFromResId());
        assertFalse(power.isSelected());
        // The button is still visible a second after the light goes off, so no hiding happens
        // while the light is off.
        Launcher.elapse(1000);
        assertEquals(View.VISIBLE, power.getVisibility());
    }

    @Test
    public void whiteScreenPutsBackTheStartBrightnessWhenItLeaves() throws Exception {
        setSystemBrightness(180);
        // Pausing restores the brightness read at the start, even though the system value is set
        // to 100 between steps; resuming puts 255 back.
        ActivityController<FlashLightWhiteScreen> controller = Launcher.launch(FlashLightWhiteScreen.class);
        View power = controller.get().findViewById(R.id.ivFlashScreenWhitePowerBtn);
        power.performClick();
        controller.pause();
        assertEquals(180, systemBrightness());
        setSystemBrightness(100);
        controller.resume();
        assertEquals(255, systemBrightness());
        setSystemBrightness(100);
        // Destroy also restores 180, not the 100 written just before it, and leaves the window
        // brightness at 180/255, about 0.706.
        controller.pause().stop().destroy();
        assertEquals(180, systemBrightness());
        assertEquals(180 / 255f, controller.get().getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void colorScreenFillsWithTheHueUnderTheTouch() {
        FlashLightColorScreen screen = Launcher.launch(FlashLightColorScreen.class).get();
        View hue = screen.findViewById(R.id.ambilwarna_viewHue);
        View container = screen.findViewById(R.id.ambilwarna_viewContainer);
        View cursor = screen.findViewById(R.id.ambilwarna_cursor);
        int width = hue.getMeasuredWidth();
        float spacer = screen.getResources().getDimension(R.dimen.ambilwarna_spacer);
        // Recomputes from the hue bar's measured width, its left edge and the spacer dimension the
        // hue the screen shows before any touch.
        float initialHue = 360f - 360f / (width * hue.getLeft() + spacer + spacer);
        assertEquals(Color.HSVToColor(new float[] {initialHue, 1, 1}),
                background(screen, R.id.simpleColorLinearLayout));

        // A touch at x 0 lies before the hue bar and gives red, and the container reports that it
        // handled the down event.
        assertTrue(Launcher.touch(container, MotionEvent.ACTION_DOWN, 0));
        assertEquals(RED, background(screen, R.id.simpleColorLinearLayout));
        // The middle of the bar gives hue 180, and the cursor's left margin becomes that x, minus
        // half the cursor width rounded down, minus the container's left padding.
        Launcher.touch(container, MotionEvent.ACTION_MOVE, hue.getLeft() + width / 2f);
        assertEquals(CYAN, background(screen, R.id.simpleColorLinearLayout));
        assertEquals((int) (hue.getLeft() + width / 2f - Math.floor(cursor.getMeasuredWidth() / 2)
                - container.getPaddingLeft()), ((FrameLayout.LayoutParams) cursor.getLayoutParams()).leftMargin);
        // Releasing at x equal to the width plus 50 px still updates the color, and it gives hue
        // 5, the bottom of the range.
        Launcher.touch(container, MotionEvent.ACTION_UP, width + 50);
        assertEquals(Color.HSVToColor(new float[] {5, 1, 1}), background(screen, R.id.simpleColorLinearLayout));
    }

    @Test
    public void hueRuleKeepsTouchesBetweenFiveAndThreeSixty() {
        FlashLightColorScreen screen = Launcher.launch(FlashLightColorScreen.class).get();
        View container = screen.findViewById(R.id.ambilwarna_viewContainer);
        View hue = screen.findViewById(R.id.ambilwarna_viewHue);
        int width = hue.getMeasuredWidth();

        // A negative x is held at the start of the bar and gives 360.
        Launcher.touch(container, MotionEvent.ACTION_DOWN, -30);
        assertEquals(360f, screen.currentColorHsv[0], 0f);
        // One pixel before the bar's right end gives the floor value 5, not about 360/width.
        Launcher.touch(container, MotionEvent.ACTION_MOVE, hue.getLeft() + width - 1);
        assertEquals(5f, screen.currentColorHsv[0], 0f);
        // Twenty pixels before the end gives 360*20/width, for example 24 on a 300 px bar, so the
        // hue falls from 360 at the left toward 0 at the right until the floor of 5.
        Launcher.touch(container, MotionEvent.ACTION_MOVE, hue.getLeft() + width - 20);
        assertEquals(360f * 20 / width, screen.currentColorHsv[0], 0.001f);
        // A cancel event is not handled and leaves the hue unchanged.
        assertFalse(Launcher.touch(container, MotionEvent.ACTION_CANCEL, 0));
        assertEquals(360f * 20 / width, screen.currentColorHsv[0], 0.001f);
    }

    @Test
    public void spiralPlaysItsFramesOverTheTouchedColor() {
        FlashLightColorScreenSpiral screen = Launcher.launch(FlashLightColorScreenSpiral.class).get();
        View image = screen.findViewById(R.id.spiralScreenImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The background is the frame_animation drawable, already running after launch.
        assertEquals(R.drawable.frame_animation, shadowOf(image.getBackground()).getCreatedFromResId());
        assertTrue(((AnimationDrawable) image.getBackground()).isRunning());

        Launcher.elapse(200);
        View hue = screen.findViewById(R.id.ambilwarna_viewHue);
        // The touched color goes to spiralColorFrameLayout, not to the animated image view.
        Launcher.touch(screen.findViewById(R.id.ambilwarna_viewContainer), MotionEvent.ACTION_DOWN,
                hue.getLeft() + hue.getMeasuredWidth() / 2f);
        assertEquals(CYAN, background(screen, R.id.spiralColorFrameLayout));
    }

    @Test
    public void blinkingColorSwapsWithTransparentEverySecondUntilClosed() {
        ActivityController<ColorDemoScreenFlash> controller = Launcher.launch(ColorDemoScreenFlash.class);
        ColorDemoScreenFlash screen = controller.get();
        Launcher.elapse(200);
        View hue = screen.findViewById(R.id.ambilwarna_viewHue);
        // The touch goes to the hue view itself, so x is relative to the bar, and half its width
        // gives cyan.
        Launcher.touch(hue, MotionEvent.ACTION_DOWN, hue.getMeasuredWidth() / 2f);
        assertEquals(CYAN, background(screen, R.id.spiralColorFrameLayout));
        // 200 ms plus 800 ms is one second after launch, when the color becomes transparent (0);
        // one more second brings it back.
        Launcher.elapse(800);
        assertEquals(0, background(screen, R.id.spiralColorFrameLayout));
        Launcher.elapse(1000);
        assertEquals(CYAN, background(screen, R.id.spiralColorFrameLayout));
        // After destroy the swapping has stopped, so the color is still cyan one second later.
        controller.pause().stop().destroy();
        Launcher.elapse(1000);
        assertEquals(CYAN, background(screen, R.id.spiralColorFrameLayout));
    }
}
