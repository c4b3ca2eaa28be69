/*
 * Holds shared string keys; the vibrate and sound keys name the boolean preferences that Common
 * checks before giving feedback.
 */
package tiny.color.flashlight.common;

public class Constant {

    // Setting
    public static String APP_SETTING_VIBRATE = "vibrate";
    public static String APP_SETTING_SOUND = "sound";

    public static String APP_NAME = "name";
    public static String APP_ICON = "icon";
    public static String APP_LINK = "link";
    public static String APP_STAR = "star";
    public static String APP_CATEGORY = "category";

}
