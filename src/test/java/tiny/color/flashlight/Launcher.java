/*
 * Tests call launch to get an ActivityController, elapse to let time-based code run, and touch to
 * send one single-pointer event. launch pauses the Choreographer before it builds the activity, so
 * after that, frames and delayed messages advance only when elapse is called.
 */
package tiny.color.flashlight;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

/**
 * Starts a screen as the launcher does, through its MAIN/LAUNCHER entry in the manifest, and moves
 * the main looper's clock frame by frame, so that the screens' endless animations advance with it.
 */
final class Launcher {
    /**
     * Limited to the app's own package, so launcher entries of other installed packages are not
     * counted.
     */
    static List<ResolveInfo> launcherEntries() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> screen) {
        for (ResolveInfo entry : launcherEntries()) {
            // Matches on the fully qualified class name in the manifest; a screen without an entry
            // falls through to fail.
            if (entry.activityInfo.name.equals(screen.getName())) {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(new ComponentName(entry.activityInfo.packageName, entry.activityInfo.name));
                // Frames run only as elapse moves the clock; an endless animation would
                // otherwise keep the looper busy forever.
                ShadowChoreographer.setPaused(true);
                // setup drives the activity through create, start, resume and visible, in that
                // order.
                ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
                // One more millisecond of clock runs the first paused frame, so layout that setup
                // posted has run before the test reads views.
                elapse(1);
                return controller;
            }
        }
        fail("no launcher entry for " + screen.getName());
        // Never reached, because fail throws; the return only satisfies the compiler.
        return null;
    }

    static void elapse(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        // Steps in whole frames, so the time idled is millis rounded up to a multiple of the
        // frame. With a 16 ms frame, elapse(1) idles one frame and elapse(100) idles seven frames,
        // 112 ms.
        for (long passed = 0; passed < millis; passed += frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    static boolean touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, y is fixed at 1 and meta state is 0; the result
        // is whether the view handled the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1f, 0));
    }
}
