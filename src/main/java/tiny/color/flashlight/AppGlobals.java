/*
 * Holds one process-wide static flag that screens set when they switch a light on or off and that
 * tests read back to check it.
 */
package tiny.color.flashlight;

/**
 * State shared by the screens: whether a flash (camera torch or Motorola LED) is on.
 */
public class AppGlobals {
    private static boolean isFlashOn = false;

    public static boolean getIsFlashOn() {
        return isFlashOn;
    }

    public static void setIsFlashOn(boolean flashOn) {
        isFlashOn = flashOn;
    }
}
