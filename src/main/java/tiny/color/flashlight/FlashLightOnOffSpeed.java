/*
 * Blinks the camera flash and, separately, the screen, at a speed set by a seekbar. A flash tap
 * opens the shared static camera through processOnClick. It then starts a background thread that
 * runs runnableFlashLight, which switches between torch and off settings until requestStop is set.
 * Stopping sets requestStop, interrupts and joins that thread, and then processOffClick releases
 * the camera. Screen mode posts FlashRunnable on the main handler, which alternates black and
 * white at full brightness until a touch or a lifecycle call removes it. AppGlobals' flash flag
 * decides whether the pause, resume and button paths must release a lit flash.
 */
package tiny.color.flashlight;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.torreza.bright.colorlight.R;

import java.io.IOException;
import java.util.List;

import tiny.color.flashlight.common.Common;

/**
 * Deprecation warnings are silenced because the class is built on android.hardware.Camera.
 */
@SuppressWarnings("deprecation")
public class FlashLightOnOffSpeed extends Activity implements SurfaceHolder.Callback {

    SurfaceView preview;
    SurfaceHolder mHolder;
    /**
     * Zero tells flashOnApp to run its first-use setup (flash off, start preview). The autofocus
     * callback sets it to 1, and processOffClick, onCreate and onResume set it back to 0.
     */
    int count = 0;
    /**
     * Static, so the camera opened here is reached through getCamera from the blink thread and
     * from every instance of this screen; null means no camera is held.
     */
    static Camera mCamera;
    /**
     * Holds the parameters last read in flashOnApp; the flash mode is changed on this object and
     * then written back with setParameters.
     */
    Camera.Parameters params;
    ImageView ivFlashLightSelect, ivScreenButton;
    LinearLayout linearSpeedControllerView;
    Window window;
    /**
     * The brightness to restore when screen blinking stops; it is read from system settings in
     * onCreate and stays 50 if that setting cannot be read.
     */
    int brightness = 50;
    /**
     * True while FlashRunnable is posted; touch, pause, resume and back use it to decide whether
     * to restore brightness and cancel the runnable.
     */
    boolean screenFlashRunning = false;
    Handler handler = new Handler();
    /**
     * The background thread that runs runnableFlashLight; null until the first flash tap.
     */
    Thread flashThread;
    // Seekbar progress is subtracted from this to get the blink delay
    private int DEFAULT_MINUS_TIME = 1300;
    public volatile FlashLightOnOffSpeed controller; // Reference to Activity
    /**
     * The blink thread reads this on every loop pass; volatile makes a value set on the UI thread
     * visible there.
     */
    public volatile boolean requestStop = false;
    public volatile boolean isRunning = false;
    /**
     * Milliseconds for the torch-on phase (delay) and the off phase (delayoff) of the camera
     * blink; delay is also the screen color interval.
     */
    public int delay = 100, delayoff = 100;
    FlashRunnable runnableFlash = new FlashRunnable();
    public final Handler mHandler = new Handler();

    public final Runnable mShowToastRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(FlashLightOnOffSpeed.this, "Flash", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight_on_off_speed);

        // Example: both start at 100, so each becomes 1300 - 100 = 1200 ms until the seekbar
        // moves.
        delay = DEFAULT_MINUS_TIME - delay;
        delayoff = DEFAULT_MINUS_TIME - delayoff;

        preview = (SurfaceView) findViewById(R.id.preview);
        mHolder = preview.getHolder();
        ivFlashLightSelect = (ImageView) findViewById(R.id.ivFlashLightOnOff);
        ivScreenButton = (ImageView) findViewById(R.id.ivScreenOnOff);
        linearSpeedControllerView = (LinearLayout) findViewById(R.id.ll_onOffSpeedScreenContrller);

        window = getWindow();
        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Log.v("Brightnedss", ":--" + brightness);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        // A flash still lit according to AppGlobals is switched off on entry: the camera is
        // released if held, count is reset so the next start redoes the first-use setup, and the
        // LED is turned off.
        if (AppGlobals.getIsFlashOn()) {
            if (getCamera() != null) {
                try {
                    flashOffApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            count = 0;
            turnMotorolaOff();
        }

        SeekBar skbaroff = (SeekBar) findViewById(R.id.sbOffInterval);
        skbaroff.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {

                // Both phases get the same length; example: progress 300 gives 1000 ms on and 1000
                // ms off, and more progress means faster blinking.
                delayoff = DEFAULT_MINUS_TIME - progress;
                delay = DEFAULT_MINUS_TIME - progress;
            }
        });

        ivFlashLightSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the camera blink is on, so a tap while selected stops it and
                // otherwise starts it.
                if (ivFlashLightSelect.isSelected()) {
                    ivFlashLightSelect.setSelected(false);
                    requestStop = true;
                    try {
                        // Waits for the blink loop to end before processOffClick releases the
                        // camera it uses.
                        joinFlashThread();
                        if (AppGlobals.getIsFlashOn()) {
                            processOffClick();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    ivFlashLightSelect.setSelected(true);
                    requestStop = false;
                    // A new loop starts only when none is alive, so repeated taps do not start a
                    // second thread while one is running.
                    if (flashThread == null || !flashThread.isAlive()) {
                        try {
                            processOnClick();
                            // Waits delay ms (1200 by default) after lighting the flash, and only
                            // then does the loop begin with its off phase.
                            Thread.sleep(delay);
                            // The blink loop switches the camera's flash, so it starts only when
                            // processOnClick could open the camera.
                            if (getCamera() != null) {
                                flashThread = new Thread(runnableFlashLight);
                                flashThread.start();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
        ivScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the camera blink may be running (requestStop is false), it is stopped and the
                // flash released first, so camera and screen blinking do not run together.
                if (!requestStop) {
                    ivFlashLightSelect.setSelected(false);
                    requestStop = true;
                    try {
                        joinFlashThread();
                        if (AppGlobals.getIsFlashOn()) {
                            processOffClick();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                linearSpeedControllerView.setVisibility(View.INVISIBLE);
                screenFlashRunning = true;
                // Full brightness: 255 on the 0..255 scale gives a window brightness of 1.0.
                setBrightness(255);
                handler.post(runnableFlash);
            }
        });

        LinearLayout screenclick = (LinearLayout) findViewById(R.id.ll_onOffSpeedScreenMain);
        screenclick.setOnTouchListener(new View.OnTouchListener() {
                                           public boolean onTouch(View v, MotionEvent event) {
                                               // Any touch on the main layout clears its color. If
                                               // screen blinking is on, the touch also restores the
                                               // saved brightness, shows the controls again and
                                               // cancels the pending FlashRunnable.
                                               v.setBackgroundColor(getResources().getColor(R.color.Trancepernt));
                                               if (screenFlashRunning) {
                                                   setBrightness(brightness);
                                                   linearSpeedControllerView.setVisibility(View.VISIBLE);
                                                   handler.removeCallbacks(runnableFlash);
                                                   screenFlashRunning = false;
                                               }

                                               // Returning false leaves the touch unconsumed.
                                               return false;
                                           }
                                       }
        );
    }

    private void setBrightness(int bright) {
        // Writes both the system setting and this window's own brightness; example: 50 becomes 50
        // / 255f ≈ 0.196 as the window brightness.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, bright);
        WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = bright / 255f;
        window.setAttributes(layoutpars);
    }

    public class FlashRunnable implements Runnable {
        @Override
        public void run() {
            // Paints black when paintBlack is true, else white; sound and vibration go with the white
            // phase. One full black/white cycle takes 2 × delay ms.
            if (paintBlack) {
                findViewById(R.id.ll_onOffSpeedScreenMain).setBackgroundColor(getResources().getColor(R.color.Black));
            } else {
                Common.setVibrate(FlashLightOnOffSpeed.this);
                Common.setSound(FlashLightOnOffSpeed.this);
                findViewById(R.id.ll_onOffSpeedScreenMain).setBackgroundColor(getResources().getColor(R.color.White));
            }
            paintBlack = !paintBlack;
            // Reposts itself, so it keeps running until removeCallbacks(runnableFlash) is called.
            handler.postDelayed(runnableFlash, delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Screen blinking stops and brightness goes back to the saved value whenever the screen
        // leaves the foreground.
        if (screenFlashRunning) {
            setBrightness(brightness);
            handler.removeCallbacks(runnableFlash);
        }
        // The loop on flashThread ends through this flag together with the join below.
        requestStop = true;
        if (requestStop) {
            handler.removeCallbacks(runnableFlashLight);
        }

        // Releases the camera when the screen leaves the foreground, once the blink loop has ended.
        try {
            joinFlashThread();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (AppGlobals.getIsFlashOn()) {
            processOffClick();
        }


    }

    @Override
    public void onBackPressed() {
        if (screenFlashRunning) {
            setBrightness(brightness);
            handler.removeCallbacks(runnableFlash);
        }
        requestStop = true;
        if (requestStop) {
            handler.removeCallbacks(runnableFlashLight);
        }
        try {
            joinFlashThread();
            // Runs even when the flash flag is off, after the blink loop has left.
            processOffClick();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screenFlashRunning) {
            setBrightness(brightness);
            handler.removeCallbacks(runnableFlash);
        }

        // The same release sequence as in onCreate, so returning to the screen finds the camera
        // and the LED switched off.
        if (AppGlobals.getIsFlashOn()) {
            if (getCamera() != null) {
                try {
                    flashOffApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            count = 0;
            turnMotorolaOff();
        }

        // After that release, the button's selection follows the flash flag.
        if (AppGlobals.getIsFlashOn()) {
            ivFlashLightSelect.setSelected(true);
        } else if (!AppGlobals.getIsFlashOn()) {
            ivFlashLightSelect.setSelected(false);
        }
    }

    private void processOnClick() {

        // Opens the camera only when none is held, so a second start reuses the camera that is
        // already open.
        if (getCamera() == null) {
            try {
                mHolder.addCallback(this);
                // Older platforms need the push-buffers surface type for a camera preview.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                // If opening fails, the exception is printed and getCamera stays null, so the
                // flash steps below are skipped.
                setCamera(Camera.open());
                try {
                    if (mHolder != null)
                        getCamera().setPreviewDisplay(mHolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getCamera() != null) {
            flashOnApp();
        }
        // The LED path runs whether or not a camera was opened.
        turnMotorolaOn();
    }

    private void flashOnApp() {

        // The parameters are read again on every call, so changes made by earlier setParameters
        // calls are picked up.
        setCameraParams(getCamera().getParameters());
        List<String> flashModes = getCameraParams().getSupportedFlashModes();
        // Check if camera flash exists
        if (null != flashModes) {
            // First use: start the preview with the flash off
            if (count == 0) {
                getCameraParams().setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                getCamera().setParameters(getCameraParams());
                preview = (SurfaceView) findViewById(R.id.preview);
                mHolder = preview.getHolder();
                mHolder.addCallback(this);
                try {
                    // A preview failure is only logged; the flag below is still set.
                    getCamera().startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppGlobals.setIsFlashOn(true);
            }
            String flashMode = getCameraParams().getFlashMode();
            // Check if flash mode is already set
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                // Torch mode is preferred. A camera without it gets FLASH_MODE_ON plus an
                // autofocus call, and its callback sets count to 1 so later calls skip the
                // first-use setup.
                if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    getCameraParams().setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    getCamera().setParameters(getCameraParams());
                } else {
                    getCameraParams().setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    getCamera().setParameters(getCameraParams());
                    try {
                        getCamera().autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
                                count = 1;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppGlobals.setIsFlashOn(true);
            }
        }
    }

    // launch motorola flash torch
    static void turnMotorolaOn() {
        try {
            // A new DroidLED is created on each call; if enable throws, the error is logged and
            // the flag keeps its previous value.
            final DroidLED led = new DroidLED();
            led.enable(true);
            AppGlobals.setIsFlashOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wakes the blink loop from its sleep and waits until it has seen requestStop and ended, so
     * the camera it uses can be released.
     */
    private void joinFlashThread() throws InterruptedException {
        if (flashThread != null) {
            flashThread.interrupt();
            // join blocks the caller until the loop exits, which happens only once requestStop is
            // true.
            flashThread.join();
        }
    }

    private void processOffClick() {
        // Turn off the flash
        if (getCamera() != null) {
            // Reset so that the next start repeats the first-use setup in flashOnApp.
            count = 0;
            flashOffApp();
        }
        // Turn off the motorola flash
        turnMotorolaOff();
    }

    private void flashOffApp() {
        // The preview is stopped before release, and the static reference is cleared afterwards so
        // that getCamera reports no camera.
        getCamera().stopPreview();
        getCamera().release();
        setCamera(null);
        AppGlobals.setIsFlashOn(false);
    }

    // turn off motorola flash torch
    static void turnMotorolaOff() {
        try {
            final DroidLED led = new DroidLED();
            led.enable(false);
            AppGlobals.setIsFlashOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the latest holder and attaches it to an open camera, so the preview stays bound to
        // the surface after the surface is recreated.
        mHolder = holder;
        mHolder.addCallback(this);
        if (getCamera() != null)
            try {
                getCamera().setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mHolder = holder;
        mHolder.addCallback(this);
        if (getCamera() != null)
            try {
                getCamera().setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // A null holder makes processOnClick skip setPreviewDisplay.
        mHolder = null;
    }

    /**
     * Static accessor used by the blink thread; it returns null when no camera is held.
     */
    public static Camera getCamera() {
        return mCamera;
    }

    public static void setCamera(Camera mCamera) {
        FlashLightOnOffSpeed.mCamera = mCamera;
    }

    /**
     * Starts as true, so the first FlashRunnable pass paints black.
     */
    private boolean paintBlack = true;
    Runnable runnableFlashLight = new Runnable() {
        public void run() {
            // Two separate parameter objects are read once and reused, so each loop step only has
            // to call setParameters.
            Camera.Parameters pon = FlashLightOnOffSpeed.getCamera().getParameters();
            Camera.Parameters poff = FlashLightOnOffSpeed.getCamera().getParameters();

            pon.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            poff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // Each pass turns the flash off for delayoff ms, vibrates and plays a sound, then
            // turns the flash on for delay ms. The requestStop checks before each setParameters
            // keep a stop request from lighting the flash again.
            while (!requestStop) {
                try {

                    if (!requestStop) {
                        FlashLightOnOffSpeed.getCamera().setParameters(poff);
                    }
                    Thread.sleep(delayoff);
                    Common.setVibrate(FlashLightOnOffSpeed.this);
                    Common.setSound(FlashLightOnOffSpeed.this);
                    if (!requestStop) {
                        FlashLightOnOffSpeed.getCamera().setParameters(pon);
                    }
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns the parameters last read by flashOnApp, or null before its first call.
     */
    public Camera.Parameters getCameraParams() {
        return params;
    }

    public void setCameraParams(Camera.Parameters params) {
        this.params = params;
    }
}
