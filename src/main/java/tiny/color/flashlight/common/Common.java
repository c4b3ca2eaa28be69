/*
 * Gives feedback for user actions: a 100 ms vibration and a beep, each played only when its
 * boolean preference is set, treating an unset preference as off.
 */
package tiny.color.flashlight.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.torreza.bright.colorlight.R;

public class Common {
    public static MediaPlayer mPlayer;

    public static void setVibrate(Context context) {
        if (SharedPreferenceClass.getBooleanPref(context, Constant.APP_SETTING_VIBRATE, false)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
    }

    public static void setSound(Context context) {
        if (SharedPreferenceClass.getBooleanPref(context, Constant.APP_SETTING_SOUND, false)) {
            // The player is built on the first call that sounds and is kept in the static field,
            // so later calls reuse it.
            if (mPlayer == null) {
                mPlayer = MediaPlayer.create(context, R.raw.beep);
            }

            if (!mPlayer.isPlaying()) {
                mPlayer.start();
            }
        }
    }
}
