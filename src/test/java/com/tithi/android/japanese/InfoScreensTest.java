package com.tithi.android.japanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.solrivo.android.main.activity.DemoActivity;
import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.TroubleShootActivity;
import com.solrivo.android.main.activity.WhatsNewActivity;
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
import org.robolectric.shadows.ShadowToast;

import database.Database;

/** Issue 13: the information screens, troubleshooting and the terms gate. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = TestData.context();
    }

    @Test
    public void faqAndChangeHistoryShowTheirEntries() {
        // DBhandlerActivity.onFaqClick sends "type", not "data_type"; the default is the FAQ
        Intent faq = new Intent(ctx, WhatsNewActivity.class).putExtra("type", 0)
                .putExtra("title", "Frequently Asked Questions");
        Activity a = start(faq);
        assertEquals("Frequently Asked Questions", a.getTitle());
        String[] answers = ctx.getResources().getStringArray(R.array.faq_answers);
        assertEquals(answers.length, rows(a).getAdapter().getItemCount());
        assertRow(a, 0, ctx.getString(R.string.work_first_time_only, "Quick Window"), answers[0]);
        assertRow(a, 2, null, ctx.getString(R.string.how_to_fix_no_data, ctx.getString(R.string.app_name)));

        // onWhatsNewClick: the newest entry is the running version, the last the live package details
        a = start(new Intent(ctx, WhatsNewActivity.class).putExtra("title", "Whats New").putExtra("data_type", 2));
        assertEquals(16, rows(a).getAdapter().getItemCount());
        assertRow(a, 0, "1.0", null);
        assertTrue(rowText(a, 15, R.id.title_description_row_description).startsWith("Current Version: 1.0\n"));
    }

    @Test
    public void aboutScreenOpensContributorsTermsPolicyAndLicence() throws Exception {
        Activity about = start(new Intent(ctx, ActivityAboutApp.class));
        assertEquals(AppConstants.supportEmail, text(about, R.id.mail_address));
        assertEquals("Version: 1.0", text(about, R.id.txt_version));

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
        String html = shadowOf((WebView) licence.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertEquals(asset("fonts/legal_notice.html") + asset("fonts/legal_notice_extra.html"), html);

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
        shadowOf(help).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(rate.getDataString()));
    }

    @Test
    public void troubleshootSavesTheUserDataThenOpensClearData() throws Exception {
        Database db = TestData.install();
        Util.toggleFavorite("Ugly", "meaning", db, ctx);
        // Opened from the Word Book, Up goes back there
        TroubleShootActivity ts = (TroubleShootActivity) start(new Intent(ctx, TroubleShootActivity.class).putExtra("source", 1));

        BackgroundTest.joinNewThreads(() -> click(ts, R.string.fix_database));
        assertEquals("Please wait a while.....", toastText());
        shadowOf(Looper.getMainLooper()).idle();
        File favourites = new File(StoragePaths.getImportDir(ctx), "Favorite");
        assertTrue(new String(Files.readAllBytes(favourites.listFiles()[0].toPath())).contains("Ugly"));
        Intent settings = shadowOf(ts).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + ctx.getPackageName(), settings.getDataString());
        assertTrue(toastText().startsWith("If you do not see CLEAR DATA"));

        shadowOf(ts).clickMenuItem(android.R.id.home);
        assertTrue(ts.isFinishing());
        assertEquals(WordBookActivity.class.getName(), shadowOf(ts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingTheTermsLetsTheAppStart() {
        TestData.install();
        PreferenceStore.putBoolean(ctx, "k76", false);
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity first = start(launch);
        assertTrue(first.isFinishing());
        Intent demoIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), demoIntent.getComponent().getClassName());

        Activity demo = start(demoIntent);
        demo.findViewById(R.id.agree_id).performClick();
        assertFalse(PreferenceStore.getBoolean(ctx, "k76", false));
        ((View) demo.findViewById(R.id.cb_agree_terms_cond).getParent()).performClick();
        demo.findViewById(R.id.agree_id).performClick();
        assertTrue(PreferenceStore.getBoolean(ctx, "k76", false));

        Intent restart = shadowOf(demo).getNextStartedActivity();
        Activity app = start(restart);
        assertEquals(DictionaryActivity.class, app.getClass());
        assertFalse(app.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static Activity start(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv);
    }

    private static String rowText(Activity a, int position, int id) {
        RecyclerView rv = rows(a);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void assertRow(Activity a, int position, String title, String description) {
        if (title != null) {
            assertEquals(title, rowText(a, position, R.id.title_description_row_title));
        }
        if (description != null) {
            assertEquals(description, rowText(a, position, R.id.title_description_row_description));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int label) {
        String wanted = a.getString(label);
        View v = find(a.getWindow().getDecorView(), wanted);
        if (v == null) {
            throw new AssertionError("no view shows " + wanted);
        }
        v.performClick();
    }

    private static Intent clickAndFollow(Activity a, int label) {
        click(a, label);
        return shadowOf(a).getNextStartedActivity();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // Util.showToast puts the text in its own toast layout
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView2)).getText().toString();
    }

    private String asset(String name) throws Exception {
        return Util.readStreamToString(ctx.getAssets().open(name));
    }
}
