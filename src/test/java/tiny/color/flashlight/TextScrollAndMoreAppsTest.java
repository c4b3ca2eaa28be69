/*
 * Covers the text effect screen's color, editing and effect toggles, the rotation of the scrolling
 * message screen, and the more-applications list with its store links. Layout comes from
 * Launcher's first frame, and the hue touches use the bar's measured width as the other screen
 * tests do.
 */
package tiny.color.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torreza.bright.colorlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextScrollAndMoreAppsTest {

    /**
     * controls covers the hue container and both effect toggles, which are expected always to
     * share one visibility.
     */
    private static void assertShown(FlashLightTextEffect screen, int edit, int footer, int header, int controls) {
        assertEquals(edit, screen.findViewById(R.id.edtText).getVisibility());
        assertEquals(footer, screen.findViewById(R.id.linearChnageEffectsFotter).getVisibility());
        assertEquals(header, screen.findViewById(R.id.linearChnageEffectsHeader).getVisibility());
        assertEquals(controls, screen.findViewById(R.id.ambilwarna_viewContainer).getVisibility());
        assertEquals(controls, screen.findViewById(R.id.tbBlinkEffect).getVisibility());
        assertEquals(controls, screen.findViewById(R.id.tbScrollEffect).getVisibility());
    }

    @Test
    public void textEffectEditsColorsAndTogglesItsControls() {
        FlashLightTextEffect screen = Launcher.launch(FlashLightTextEffect.class).get();
        Launcher.elapse(200);
        TextView text = screen.findViewById(R.id.tvBlinkText);
        View hue = screen.findViewById(R.id.ambilwarna_viewHue);
        // The middle of the hue bar gives hue 180, which is applied to the text color rather than
        // to a background.
        Launcher.touch(screen.findViewById(R.id.ambilwarna_viewContainer), MotionEvent.ACTION_DOWN,
                hue.getLeft() + hue.getMeasuredWidth() / 2f);
        assertEquals(Color.HSVToColor(new float[] {180, 1, 1}), text.getCurrentTextColor());

        // The change-text button shows the edit field and footer and hides the header and
        // controls.
        screen.findViewById(R.id.ivTextChange).performClick();
        assertShown(screen, View.VISIBLE, View.VISIBLE, View.GONE, View.INVISIBLE);
        ((EditText) screen.findViewById(R.id.edtText)).setText("Party");
        // The text view follows the field as its text changes.
        assertEquals("Party", text.getText().toString());
        // Done hides only the footer; the field stays visible, as the next assertions show.
        screen.findViewById(R.id.ivTextEditDone).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.linearChnageEffectsFotter).getVisibility());

        // Tapping the text shows the header and controls together, and tapping again hides them.
        text.performClick();
        assertShown(screen, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE);
        text.performClick();
        assertShown(screen, View.VISIBLE, View.GONE, View.GONE, View.INVISIBLE);
        // After change-text is pressed again, the following text tap leaves the footer, header and
        // controls all hidden.
        screen.findViewById(R.id.ivTextChange).performClick();
        text.performClick();
        assertShown(screen, View.VISIBLE, View.GONE, View.GONE, View.INVISIBLE);
    }

    @Test
    public void textEffectTogglesPickTheAnimationAndAnEmptyFieldShowsSampleText() {
        FlashLightTextEffect screen = Launcher.launch(FlashLightTextEffect.class).get();
        TextView text = screen.findViewById(R.id.tvBlinkText);
        View blink = screen.findViewById(R.id.tbBlinkEffect);
        View scroll = screen.findViewById(R.id.tbScrollEffect);
        // Expected animation after each tap: blink alone gives AlphaAnimation, scroll alone
        // TranslateAnimation, both together an AnimationSet, and neither gives no animation.
        View[] taps = {blink, scroll, blink, scroll, scroll, blink, scroll};
        Class<?>[] playing = {AlphaAnimation.class, AnimationSet.class, TranslateAnimation.class, null,
                TranslateAnimation.class, AnimationSet.class, AlphaAnimation.class};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            Animation animation = text.getAnimation();
            // The tap index is the failure message, naming the step whose animation differs.
            assertEquals("tap " + i, playing[i], animation == null ? null : animation.getClass());
        }

        EditText field = screen.findViewById(R.id.edtText);
        // The text is set and then cleared, so the empty case comes from a change and not from the
        // start; the screen then shows Sample Text.
        field.setText("Hi");
        field.setText("");
        assertEquals("Sample Text", text.getText().toString());
    }

    @Test
    public void scrollingMessagesShowTheNextMessageOnEachRepeat() {
        ScrollTextview screen = Launcher.launch(ScrollTextview.class).get();
        TextView text = screen.findViewById(R.id.tvBlinkText);
        // Starts on the first message with a translate animation already running.
        assertEquals("Message 1", text.getText().toString());
        assertTrue(text.getAnimation() instanceof TranslateAnimation);
        String[] next = {"Hello i'm message 2", "This is message 3", "Message 1"};
        for (String message : next) {
            // Each 5.1 s of frames passes one scroll repeat and shows the next message, wrapping
            // to the first after the third.
            Launcher.elapse(5100);
            assertEquals(message, text.getText().toString());
        }
    }

    private static ListView moreApps() {
        ListView list = Launcher.launch(MoreApplicationScreen.class).get().findViewById(R.id.lvMoreApplication);
        // One frame lets the list lay out its rows, so getChildAt returns views.
        Launcher.elapse(1);
        return list;
    }

    private static Uri tapRow(ListView list, int position) {
        // The position is also passed as the row id; the data of the next started intent is
        // returned, which throws if nothing was started.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
    }

    @Test
    public void moreApplicationsListsTheAppsAndOpensTheirStorePage() {
        ListView list = moreApps();
        // Two rows, each checked for name, category and icon resource.
        assertEquals(2, list.getChildCount());
        String[][] rows = {{"Secret Diary", "Life Style"}, {"Clear Memory", "Tools"}};
        int[] icons = {R.drawable.secret_diary, R.drawable.clear_memory};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.ma_txtApplicationName)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.ma_txtApplicationCategory)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.ma_imgApplicationIcon))
                    .getDrawable()).getCreatedFromResId());
        }
        // By default Robolectric records started intents without resolving them, so the market URI
        // is the one the screen starts.
        assertEquals("market://details?id=com.example.clearmemory", tapRow(list, 1).toString());
    }

    @Test
    public void moreApplicationsFallsBackToTheWebStoreWithoutAMarketApp() {
        ListView list = moreApps();
        String page = "https://play.google.com/store/apps/details?id=com.example.secretdiary";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent resolves, and checkActivities makes starting an unresolved
        // intent throw ActivityNotFoundException, so the market intent fails and the screen has to
        // start the web page instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(page, tapRow(list, 0).toString());
    }
}
