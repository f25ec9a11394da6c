/*
 * Shows one of three lists of title and description pairs in a vertical RecyclerView, using the
 * FAQ layout, chosen by the data_type intent extra. The lists are FAQ text from string resources
 * with some entries formatted at runtime, a fixed contributors list, or release notes ending with
 * version details read from the package manager. The screen title comes from the title extra. Both
 * arrays go together to TitleDescriptionAdapter, so each branch keeps them the same length, with
 * index i of one pairing with index i of the other. A template ad is attached after the adapter
 * and released in onDestroy, and back press also tears down the shared AdManager instance.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TitleDescriptionAdapter;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import nativead.AdHelper;
import ads.AdManager;

public class WhatsNewActivity extends AppCompatActivity {

    /**
     * Parallel to descriptions: entry i of titles heads entry i of descriptions.
     */
    String[] titles;
    String[] descriptions;
    private AdHelper templateAd;

    /**
     * AdManager.getInstance returns a shared instance. Failures while destroying it are logged, so
     * back navigation still goes ahead.
     */
    @Override
    public final void onBackPressed() {
        try {
            AdManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller supplies the title extra, and getStringExtra gives null when it is absent.
        final Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);
        RecyclerView rv = findViewById(R.id.rv);

        // A fixed size lets the RecyclerView skip re-measuring itself when its items change. Each
        // list here is set once and never changed.
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // 0: FAQ, 1: contributors, otherwise: release notes
        int dataType = intent.getIntExtra("data_type", 0);
        // A missing extra defaults to 0, so launching without data_type shows the FAQ.
        if (dataType == 0) {
            titles = getResources().getStringArray(R.array.faq_questions);
            descriptions = getResources().getStringArray(R.array.faq_answers);

            // The resource arrays must hold at least 6 titles and 13 descriptions, because indexes
            // up to 5 and 12 are overwritten here. Their format placeholders are filled at runtime
            // with the feature name Quick Window or the app name.
            titles[0] = getString(R.string.work_first_time_only, "Quick Window");
            descriptions[2] = getString(R.string.how_to_fix_no_data, getString(R.string.app_name));
            descriptions[5] = getString(R.string.how_to_enable_instant_scanning, "Quick Window");
            // The word count is passed as the text 350000 into the how_many_words_ans format.
            descriptions[6] = getString(R.string.how_many_words_ans, "350000");
            titles[5] = getString(R.string.how_to_use, "Quick Window");
            descriptions[12] = getString(R.string.how_to_set, getString(R.string.app_name));
        } else if (dataType == 1) {
            // Five contributors, each matched to the description at the same index. The last entry
            // groups the remaining helpers.
            titles = new String[]{"Lorenzo", "T. Okafor", "M. Harrow", "Bexley", "Others"};
            descriptions = new String[]{"This was his idea we started working with Quick Window feature. Thanks to him for the feature which added really signficant values to the app", "He is a constant user of the app who shares his idea and feelings about impressions on app UI and interaction with the user. With his continuous pushing we improved a lot on app loading time and UI animation", "His ideas and suggestions added some real advantages on app features. At times, he helped us to make the app handy for our user", "He is a student of NSTU and he is a great user of the apps. Based on his suggestions, we added enhanced features on MCQ. We cordially appreciate his help through the app", "Dario, P. Lindqvist and lot more users are constanlty helping to make this app better day by day"};
        } else {

            // Looked up with flags 0, which still returns the fields read for the final entry:
            // versionName, the version code and applicationInfo.
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Sixteen titles, newest release first. Entry 0 is labelled with the running version
            // name from Util.getVersionName, and the last entry, Current Application, holds the
            // live version details.
            titles = new String[]{Util.getVersionName(this), "All in all", "Sparrow", "Boishakhi", "Winter", "Passionate", "Neptune", "Sacrifice", "Fasting", "Isolation", "Splash", "Sacrifice", "Sparrow", "Fasting", "Boishakhi", "Current Application"};

            // Sized to match the sixteen titles, and every index from 0 to 15 is filled below. Any
            // slot left unfilled would reach the adapter as null.
            descriptions = new String[16];
            // Each release's changes are joined with newline characters, so the adapter shows one
            // change per line.
            descriptions[0] = "Ads reduced" + "\n" + "Screen Size issue fixed" + "\n" + "Word of the day notification click does not open app issue fixed" + "\n" + "Sync dark mode from app display settings with device display mode";
            descriptions[1] = "You can now modify app existing database" + "\n" + "Select modify database option from drawer or from settings" + "\n" + "If you have low storage device, you can just select meaning and remove all others" + "\n" + "To reduce the app install size, we transferred features to dynamic module.";
            descriptions[2] = "New white theme is added" + "\n" + "New improved meaning and example" + "\n" + "More than 10000 verb words added with their verb form." + "\n" + "Derived words added" + "\n" + "Degree for the adjective words added";
            descriptions[3] = "Sharing text from other application now show instant window (Useful specially for Android 10 and above)" + "\n" + "Floating icon now always sticked to wall" + "\n" + "Floating icon copy itself issue fixed" + "\n" + "Shared paragraph text is not seen on some theme issue fixed" + "\n" + "OCR Capture screen now show details on clicking of an word" + "\n" + "Suggestion type can be set separately for application and instant window" + "\n" + "Spelling test bottom \"Tap to start\" text now synced with themes";
            descriptions[4] = "Live wallpaper time interval not working issue is fixed" + "\n" + "Floating Icon issue is fixed" + "\n" + "Flash card both side now have click action" + "\n" + "Word description on listed arae now separated for easy visualization" + "\n" + "Keyboard settings option added for floating icon" + "\n";
            descriptions[5] = "Wallpaper TOEFL and GRE added as sources" + "\n" + "Word of the day from TOEFL, GRE, Favorite and history" + "\n" + "Word of day now created with time input" + "\n" + "Instant scanning disabled info dialog issue is fixed." + "\n" + "Word of the list is not fully visible on some device issue fix" + "\n" + "Fix google play ANR and crash issue" + "\n" + "Fix wallpaper Settings, some item click is not working issue" + "\n" + "Instant Scanning is shown for android 10 and alternate option is visible while trying to enable." + "\n";
            descriptions[6] = "Advance Grammar added" + "\n" + "Word of day time can not be changed on some devices issue fix" + "\n" + "Description of word added on flash card" + "\n" + "Search option added on Settings" + "\n" + "Text color does not reflect immediately after changing from display settings issue fixed." + "\n" + "ANR and crash issue fixed" + "\n";
            descriptions[7] = "Settings are re-arranged for better understanding.\n" +
                    "User can switch between American and British pronunciation.\n" +
                    "Instant Window does not work issue is fixed\n" +
                    "Keyboard feature enhanced\n" +
                    "Translate Subtitle not working issue fixed\n" +
                    "Back from other tabs will bring back to Home/Search tab rather than exiting the application\n" +
                    "No full screen ads is shown while searching a word\n" +
                    "Bottom persistent ads removed removed from some screens, rather ads are added inside list so that it does not occupy a screen space and make it limited\n" +
                    "Instant Window sometimes not working issue fixed\n" +
                    "Whole lots of performance improvement all over the applications";
            // The doubled backslash puts a single backslash in the shown text, giving
            // Enable\Disable.
            descriptions[8] = "Enable\\Disable copied text on home screen" + "\n" + "GRE and TOEFL Word list added" + "\n" + "User can set any number of word of the day with suitable time" + "\n" + "Application font is changed to a new font" + "\n" + "Sentence translation option is back" + "\n" + "Improvement in UI image resources" + "\n" + "Performance improvement and fixed rare crash issues" + "\n";

            descriptions[9] = "Improvement in all the games" + "\n" + "If you copy anything outside, dictionary home screen will reflect that now" + "\n" + "Sharing options now is more tuned and flexible" + "\n" + "Few minor bugs fixed" + "\n" + "Performance improvement all over the app";

            descriptions[10] = "More antonyms added" + "\n" + "Google drive and dropbox backup & restore system improved" + "\n" + "Performance improvement and fixed rare crash issues" + "\n";
            descriptions[11] = "New database added with better accuracy of word and meaning" + "\n" + "Inapp keyboard not appearing on some window issue fixed" + "\n" + "Storage permission only taken while taking backup" + "\n" + "New Game word search added" + "\n" + "All Games are tuned a lot" + "\n" + "Improved wallpaper settings" + "\n";
            descriptions[12] = "Wallpaper can now be sorted based on word, time and also randomly" + "\n" + "Ads height is now smaller" + "\n" + "Wallpaper bug fixed for synonym, antonym count" + "\n" + "FAQ and Troubleshoot updated for pronunciation and background features" + "\n" + "Performance improvement all over the app.";

            descriptions[13] = "Word of day does not change automatically issue fixed" + "\n" + "Quick Window now show parts of speech group and let user expand and collapse meaning" + "\n" + "Fix Home Screen MCQ answer toast always showing as wrong" + "\n" + "Few rare crashes and ANR are fixed." + "\n" + "Lots of internal improvements are done";
            // Begins with a newline, so this entry's text opens with a blank line.
            descriptions[14] = "\n" + "Word header style changed for word with verb form" + "\n" + "Adjustment made for app update";
            // On API 28 and above, PackageInfoCompat.getLongVersionCode returns the long code that
            // combines versionCodeMajor with versionCode. Below API 28 it returns the plain
            // versionCode. targetSdkVersion is read from the manifest through applicationInfo.
            descriptions[15] = "Current Version: " + packageInfo.versionName + "\n" + "Version Released so far: " + PackageInfoCompat.getLongVersionCode(packageInfo) + "\n" + "Target SDK: " + packageInfo.applicationInfo.targetSdkVersion;
        }
        // The adapter receives whichever pair of arrays the branch above filled.
        TitleDescriptionAdapter adapter = new TitleDescriptionAdapter(titles, descriptions);
        rv.setAdapter(adapter);
        // Created after the list is set up and kept in a field so onDestroy can release it.
        templateAd = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (ViewGroup) findViewById(R.id.templateContainer));
    }

    @Override
    protected final void onDestroy() {
        // The field is set only at the end of onCreate, so the check covers a destroy that comes
        // before that assignment.
        if (templateAd != null) {
            templateAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Any menu item, including the up arrow, only finishes the screen. Unlike back press, it
     * leaves AdManager untouched and opens nothing else.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    /**
     * Pass-through overrides marked final, so subclasses cannot change this lifecycle handling.
     */
    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}
