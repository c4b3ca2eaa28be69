/*
 * Checks that the manifest's launcher entries are exactly the listed screens, and that each
 * screen, started through Launcher, puts a single root view under the content frame. Both sides
 * are compared as sorted sets, so order is ignored but a missing or extra entry fails.
 */
package tiny.color.flashlight;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * A new screen that has a launcher entry must be added here, or the final set comparison
     * fails.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(
            ColorDemoScreenFlash.class, FlashLightColorScreen.class, FlashLightColorScreenSpiral.class,
            FlashLightOnOffSpeed.class, FlashLightSetting.class, FlashLightTextEffect.class,
            FlashLightWhiteScreen.class, MoreApplicationScreen.class, ScrollTextview.class);

    @Test
    public void everyScreenHasALauncherEntryAndOpensWithItsLayout() {
        TreeSet<String> entries = new TreeSet<>();
        for (ResolveInfo entry : Launcher.launcherEntries()) {
            entries.add(entry.activityInfo.name);
        }
        TreeSet<String> screens = new TreeSet<>();
        for (Class<? extends Activity> screen : SCREENS) {
            screens.add(screen.getName());
            Activity activity = Launcher.launch(screen).get();
            // The class name is the failure message, so it names the screen that inflated no
            // layout or more than one root.
            assertEquals(screen.getName(), 1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
        // Compared only after every screen has launched; duplicate entry names collapse into one
        // element of the set.
        assertEquals(screens, entries);
    }
}
