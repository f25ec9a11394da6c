/*
 * Robolectric tests for the information screens: FAQ and change history, the About screen and each
 * page it opens, the help screen, and troubleshooting. start builds whatever Activity an Intent
 * names and runs its main-looper work. click finds a view by its visible label and clicks it, and
 * clickAndFollow then returns the Intent that click started, which is how the tests walk from
 * screen to screen. rowText forces a layout pass so a RecyclerView row can be read even if it is
 * off screen.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.text;
import static com.tithi.android.japanese.TestData.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivo.android.main.activity.ActivityAboutApp;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.TroubleShootActivity;
import com.solrivo.android.main.activity.WordBookActivity;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.StoragePaths;
import com.solrivo.android.main.utility.Util;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import database.Database;

/** The information screens and troubleshooting. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Set anew before every test from TestData.context().
     */
    private Context ctx;

    @Before
    public void setUp() {
        TestData.reset();
        ctx = TestData.context();
    }

    @Test
    public void faqAndChangeHistoryShowTheirEntries() throws Exception {
        TestData.install();
        // the change history row comes with the advanced drawer, after more than five launches
        PreferenceStore.putInt(ctx, "k106", 5);
        DictionaryActivity home = TestData.home();
        Activity a = start(TestData.fromDrawer(home, "Questions & Answers"));
        assertEquals("Frequently Asked Questions", a.getTitle());
        // The FAQ must show one row per answer in the string array, with nothing skipped or added.
        String[] answers = ctx.getResources().getStringArray(R.array.faq_answers);
        assertEquals(answers.length, rows(a).getAdapter().getItemCount());
        // The first row's title is a formatted string with "Quick Window" filled in.
        assertRow(a, 0, ctx.getString(R.string.work_first_time_only, "Quick Window"), answers[0]);
        // A null title skips the title check and tests only the description.
        assertRow(a, 2, null, ctx.getString(R.string.how_to_fix_no_data, ctx.getString(R.string.app_name)));

        // The newest entry is the running version, the last the live package details
        a = start(TestData.fromDrawer(home, "Change History"));
        // Sixteen entries, so index 15 below is the last one.
        assertEquals(16, rows(a).getAdapter().getItemCount());
        assertRow(a, 0, "1.0", null);
        // Only the start of the description is checked, since the lines after it describe the
        // installed package.
        assertTrue(rowText(a, 15, R.id.title_description_row_description).startsWith("Current Version: 1.0\n"));
    }

    @Test
    public void aboutScreenOpensContributorsTermsPolicyAndLicence() throws Exception {
        // About is started directly, with no data installed.
        Activity about = start(new Intent(ctx, ActivityAboutApp.class));
        assertEquals(AppConstants.supportEmail, text(about, R.id.mail_address));
        assertEquals("Version: 1.0", text(about, R.id.txt_version));

        // The label click starts the next screen, and start builds it from that Intent.
        Activity contributors = start(clickAndFollow(about, R.string.contributions));
        assertEquals("Contributions", contributors.getTitle());
        assertRow(contributors, 0, "Lorenzo", null);

        Activity terms = start(clickAndFollow(about, R.string.terms_of_service));
        assertEquals(ctx.getString(R.string.terms_text, ctx.getString(R.string.app_name)), text(terms, R.id.terms_text));
        Activity policy = start(clickAndFollow(about, R.string.privacy_policy));
        assertEquals(ctx.getString(R.string.privacy_policy), policy.getTitle());
        assertEquals(ctx.getString(R.string.privacy_policy_text, ctx.getString(R.string.app_name)), text(policy, R.id.terms_text));

        // The licence page is the two bundled notices one after the other
        Activity licence = start(clickAndFollow(about, R.string.licences));
        // The shadow WebView records the HTML last passed to loadDataWithBaseURL.
        String html = shadowOf((WebView) licence.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The two assets are joined with no separator.
        assertEquals(asset("fonts/legal_notice.html") + asset("fonts/legal_notice_extra.html"), html);

        // Feedback starts a chooser, and the e-mail Intent sits inside it as EXTRA_INTENT.
        Intent mail = clickAndFollow(about, R.string.send_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(AppConstants.supportEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void helpScreenNamesTheLanguageAndOpensTheStore() {
        Activity about = start(new Intent(ctx, ActivityAboutApp.class));
        Activity help = start(clickAndFollow(about, R.string.help_and_feedback));
        assertEquals("Version: 1.0", text(help, R.id.txt_version));
        assertEquals("Japanese text style", text(help, R.id.meaning_text_style));
        assertTrue(text(help, R.id.home_search).contains("English or Japanese word"));

        Intent rate = clickAndFollow(help, R.string.rate_app);
        assertEquals("https://play.google.com/store/apps/details?id=" + ctx.getPackageName(), rate.getDataString());
        // clickMenuItem sends the menu item through the activity's options-item handling as a tap
        // would.
        shadowOf(help).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must end with the same store link the rate button opens.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(rate.getDataString()));
    }

    @Test
    public void troubleshootSavesTheUserDataThenOpensClearData() throws Exception {
        Database db = TestData.install();
        // Marking "Ugly" as a favourite gives the saved data a word to look for.
        Util.toggleFavorite("Ugly", "meaning", db, ctx);
        // Opened from the Word Book, Up goes back there
        TroubleShootActivity ts = (TroubleShootActivity) start(new Intent(ctx, TroubleShootActivity.class).putExtra("source", 1));

        click(ts, R.string.fix_database);
        // The toast appears at once, before the queued saving work runs.
        assertEquals("Please wait a while.....", toastText());
        TestData.settle();
        File favourites = new File(StoragePaths.getImportDir(ctx), "Favorite");
        // The first file in the Favorite export folder must contain the marked word.
        assertTrue(new String(Files.readAllBytes(favourites.listFiles()[0].toPath())).contains("Ugly"));
        // Once saved, the app's system details page opens, where its data can be cleared.
        Intent settings = shadowOf(ts).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + ctx.getPackageName(), settings.getDataString());
        assertTrue(toastText().startsWith("If you do not see CLEAR DATA"));

        shadowOf(ts).clickMenuItem(android.R.id.home);
        assertTrue(ts.isFinishing());
        // Up finishes this screen and starts the Word Book, as the source extra asked.
        assertEquals(WordBookActivity.class.getName(), shadowOf(ts).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            // The Intent must name an explicit component. asSubclass throws ClassCastException if
            // that class is not an Activity.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so callers need not handle a checked
            // exception.
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the work the new screen posted while starting, so its views are filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv);
    }

    private static String rowText(Activity a, int position, int id) {
        RecyclerView rv = rows(a);
        // scrollToPosition only requests the scroll. The measure and layout below run the pass
        // now, so the holder for that position exists; otherwise findViewHolderForAdapterPosition
        // would return null for an off-screen row.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void assertRow(Activity a, int position, String title, String description) {
        // A null title or description means that part is not checked.
        if (title != null) {
            assertEquals(title, rowText(a, position, R.id.title_description_row_title));
        }
        if (description != null) {
            assertEquals(description, rowText(a, position, R.id.title_description_row_description));
        }
    }

    private static void click(Activity a, int label) {
        // TestData.label finds the view showing this string anywhere in the window.
        TestData.label(a.getWindow().getDecorView(), a.getString(label)).performClick();
    }

    private static Intent clickAndFollow(Activity a, int label) {
        click(a, label);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call sees
        // only what was started after the previous one.
        return shadowOf(a).getNextStartedActivity();
    }

    private String asset(String name) throws Exception {
        // Reads the whole asset into a String so it can be compared with the page's HTML.
        return Util.readStreamToString(ctx.getAssets().open(name));
    }
}
