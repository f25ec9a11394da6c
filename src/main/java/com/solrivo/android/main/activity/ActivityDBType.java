/*
 * Lets the user pick which parts of the dictionary database to keep, then strips the rest. In
 * normal use, onCreate opens the database and buildCheckBoxes makes one check box per optionLabels
 * entry. refreshAvailability then disables boxes whose table or column is missing and shows the
 * file size and search-index state. savedChecks snapshots those states, and the add button is
 * enabled only while the current states differ from the snapshot. Presets rewrite the boxes, and
 * onSubmitClick turns unchecked boxes into drop lists processed by Util.rebuildWordsTable and
 * Util.upgradeData on a worker thread. With the first_time extra, no layout is set and
 * runFirstTimeSetup runs a background job reported through InitialDbCallback.
 */
package com.solrivo.android.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.OnDemandAssets;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.Database;
import downloader.DownloadCallback;

public class ActivityDBType extends AppCompatActivity {

    /**
     * Reassigned by Util.openDatabase in several methods; onCompactClick closes it and
     * refreshAvailability opens it again.
     */
    Database database;
    /**
     * The array position of each label is the index used by refreshAvailability, onSubmitClick and
     * the presets, e.g. index 6 is antonyms and index 11 is categorized words; reordering labels
     * breaks all three.
     */
    String optionLabels[] = new String[]{"meaning", "meaning group", "pronunciation", "english meaning"
            , "english example", "synonyms", "antonyms", "word forms", "derived", "idioms", "preposition", "categorized words", "history", "quotes"};

    /**
     * Copied from the first_time intent extra in onCreate; it picks the layout-less setup path
     * and, on success, whether the a43 preference is written.
     */
    boolean firstTimeUse;

    /**
     * Stays null until buildCheckBoxes runs, which is why every preset handler returns early when
     * it is null.
     */
    CheckBox checkBoxes[];
    /**
     * Created in runFirstTimeSetup and dismissed by either InitialDbCallback path.
     */
    AlertDialog progressDialog;

    /**
     * Has one slot per label plus a final slot for the search index box. It is filled once, after
     * availability is applied, in buildCheckBoxes.
     */
    boolean savedChecks[];

    /**
     * These lists are filled anew by each submit from the boxes checked at that time.
     */
    ArrayList tablesToDrop = new ArrayList(), columnsToDrop = new ArrayList();
    /**
     * Filled only by onWordBookClick, emptied by every preset, and passed on to rebuildWordsTable.
     */
    ArrayList sqlStatements = new ArrayList();

    /**
     * One shared listener on every option box and on the search index box, so each click re-checks
     * the add button.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            refreshAddButton();
        }
    };

    /**
     * Reads the current states into an array the same length as savedChecks, so Arrays.equals
     * compares slot by slot. Toggling any single box away from its saved value enables the button,
     * and toggling it back disables it again.
     */
    private void refreshAddButton() {

        boolean currentChecks[] = new boolean[checkBoxes.length + 1];
        readCheckStates(currentChecks);

        boolean buttonEnabled = !Arrays.equals(savedChecks, currentChecks);

        try {
            // The try absorbs the case where the current content has no tv_add view, as on the
            // first-time path.
            findViewById(R.id.tv_add).setEnabled(buttonEnabled);

            styleButton(buttonEnabled, R.id.tv_add);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Acts only when the data is missing. The box is unchecked, painted red and made unclickable,
     * and nothing here ever reverses that. A disabled box therefore stays unchecked, and
     * onSubmitClick treats that part as dropped.
     */
    private void markUnavailable(View v, boolean available) {
        if (!available) {
            CheckBox cb = (CheckBox) v;
            cb.setChecked(false);
            v.setBackgroundColor(Color.RED);
            v.setClickable(false);
        }
    }

    /**
     * Locks the orientation, picks the progress message from firstTimeUse and the updated extra,
     * and starts the background job. The dialog created here must exist before InitialDbCallback
     * dismisses it.
     */
    final void runFirstTimeSetup() {

        byte ch1[] = Util.LABEL_BYTES;
        try {
            // This locks the current orientation so the setup is not interrupted by a rotation.
            // Configuration.orientation only holds portrait or landscape, so the reverse branches
            // never match.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent i = getIntent();
        boolean updated = i.getBooleanExtra("updated", false);
        if (firstTimeUse) {
            byte ch[] = Util.LABEL_BYTES;
            progressDialog = Util.createProgressDialog(this, null, updated ? "Preparing updated data for the application" : "Preparing data for first time use", false);
        } else {
            progressDialog = Util.createProgressDialog(this, "Downloading....", "Please wait", false);
        }
        // The work runs off the UI thread; InitialDbCallback reports the result and moves back to
        // the UI thread itself.
        Util.runInBackground(this, new InitialDbCallback());
        byte ch[] = Util.LABEL_BYTES;
    }

    private void buildCheckBoxes() {
        // One box per label, in label order, so checkBoxes[i] always matches optionLabels[i].
        checkBoxes = new CheckBox[optionLabels.length];

        for (int i = 0; i < optionLabels.length; i++) {
            final CheckBox cb = new CheckBox(this);
            cb.setText(optionLabels[i]);

            checkBoxes[i] = cb;

            // Every box starts checked; refreshAvailability then unchecks only the parts that are
            // missing from the database.
            cb.setChecked(true);
            cb.setTextColor(Util.getThemeBackgroundColor(this));

            cb.setOnClickListener(checkListener);

        }

        // one extra slot for the search index check box
        savedChecks = new boolean[checkBoxes.length + 1];
        // This requires checkBoxes to be filled first, because it indexes boxes 0 to 13 directly.
        refreshAvailability();

        byte ch[] = Util.LABEL_BYTES;
        ArrayList<CheckBox> visibleBoxes = new ArrayList<>();
        // Only visible boxes are placed in the two columns.
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].getVisibility() == View.VISIBLE) {
                visibleBoxes.add(checkBoxes[i]);
            }
        }

        ViewGroup leftLayout = findViewById(R.id.left);
        // Without the left column, as when no content view is set, the boxes are built but never
        // placed. When the left column exists, the right one is assumed to exist too.
        if (leftLayout != null) {

            ViewGroup rightLayout = findViewById(R.id.right);

            leftLayout.removeAllViews();
            rightLayout.removeAllViews();

            // Even positions go to the left column and odd positions to the right, capped at 50.
            // For example, 14 visible boxes give 7 per column, with the first label on the left.
            for (int i = 0; i < 50; i++) {
                if (i == visibleBoxes.size()) {
                    break;
                }
                if (i % 2 == 0)
                    leftLayout.addView(visibleBoxes.get(i));
                else
                    rightLayout.addView(visibleBoxes.get(i));
            }
        }

        // The snapshot is taken after availability is applied, so boxes forced off count as the
        // saved state and the add button starts disabled.
        readCheckStates(savedChecks);
        refreshAddButton();
        styleButton(true, R.id.tv_skip);
    }

    /**
     * An enabled button gets the filled drawable and white text, and a disabled one gets the
     * border drawable with the theme color. Only the enabled branch guards its lookup and silently
     * returns if it fails.
     */
    private void styleButton(boolean enable, int buttonId) {
        if (enable) {
            try {
                findViewById(buttonId)
                        .setBackground(getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder_enable));
            } catch (Exception e) {
                return;
            }
            ((TextView) findViewById(buttonId)).setTextColor(getResources().getColor(R.color.white));

        } else {
            findViewById(buttonId)
                    .setBackground(getApplicationContext().getResources().getDrawable(R.drawable.round_button_background_boarder));
            ((TextView) findViewById(buttonId)).setTextColor(getResources().getColor(Util.getThemeColorId(this, 1)));
        }
    }

    private void refreshAvailability() {
        // If the database cannot be opened, the user sees a toast and the screen closes; the check
        // boxes are never touched.
        database = Util.openDatabase(getApplicationContext());
        if (database == null) {
            Util.showToast(this, "Can not instantiate database, please close the app and try again", Toast.LENGTH_LONG);
            finish();
            return;
        }
        /*
        Column-level data is present if the matching column exists
		 in the words table.
		 */
        List wordsColumns = Util.getWordsColumnNames(database);
        // A null column list is treated the same way as a database that failed to open.
        if (wordsColumns == null) {
            Util.showToast(this, "Can not instantiate database, please close the app and try again", Toast.LENGTH_LONG);
            finish();
            return;
        }

        /*
		Collect the names of all existing tables
		 */
        database = Util.openDatabase(getApplicationContext());

        // sqlite_master lists every table name, and these names decide the table-backed boxes
        // below. The column-backed boxes are decided by wordsColumns instead.
        Cursor tablesCursor = database
                .query("SELECT name FROM sqlite_master WHERE type='table'");
        ArrayList existingTables = new ArrayList();
        if (tablesCursor != null) {
            while (tablesCursor.moveToNext()) {
                existingTables.add(tablesCursor.getString(0));
            }
            tablesCursor.close();
        }

        // For example, a words table without a ucharon column leaves box 2, pronunciation, red and
        // unchecked.
        markUnavailable(checkBoxes[0], wordsColumns.contains("meaning"));

        markUnavailable(checkBoxes[1], existingTables.contains("second"));

        markUnavailable(checkBoxes[2], wordsColumns.contains("ucharon"));

        markUnavailable(checkBoxes[3], existingTables.contains("synsets"));

        markUnavailable(checkBoxes[4], existingTables.contains("samples"));

        markUnavailable(checkBoxes[5], existingTables.contains("senses"));

        markUnavailable(checkBoxes[6], wordsColumns.contains("antonym"));

        markUnavailable(checkBoxes[7], existingTables.contains("ext_verb_form"));

        markUnavailable(checkBoxes[8], existingTables.contains("ext_derived"));

        markUnavailable(checkBoxes[9], wordsColumns.contains("idioms"));

        markUnavailable(checkBoxes[10], wordsColumns.contains("preps"));

        markUnavailable(checkBoxes[11], existingTables.contains("Category"));
        markUnavailable(checkBoxes[12], existingTables.contains("event_history"));
        markUnavailable(checkBoxes[13], existingTables.contains("quotes"));

        wordsColumns.clear();
        existingTables.clear();

        TextView sizeText = findViewById(R.id.size);

        if (sizeText != null) {
            File f = new File(AppConstants.getDatabasePath());
            long size = f.length();
            byte ch[] = Util.LABEL_BYTES;
            NumberFormat formatter = new DecimalFormat("0.00");
            String sizeStr = "";
            // Sizes use 1024-based steps with two decimals, e.g. 5,242,880 bytes becomes "5.00 Mb"
            // and 512,000 bytes becomes "500.00 Kb". A file of 1 TiB or more leaves the text
            // empty.
            if (size < 1024 * 1024) {
                float kbs = size / 1024f;
                sizeStr = formatter.format(kbs) + " Kb";
            } else if (size < 1024 * 1024 * 1024) {
                float mbs = size / (1024f * 1024f);
                sizeStr = formatter.format(mbs) + " Mb";
            } else if (size < 1024L * 1024 * 1024 * 1024) {
                float gbs = size / (1024f * 1024f * 1024f);
                sizeStr = formatter.format(gbs) + " Gb";
            }
            sizeText.setText(sizeStr);
        }

        try {
            CheckBox cb = findViewById(R.id.search_index);
            // Every row in sqlite_master of type index is counted. When moveToFirst fails, the
            // count stays 0 and the box is shown unchecked.
            Cursor cursor = this.database
                    .query("SELECT * FROM 'sqlite_master' where type='index'");
            int count = 0;
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getCount();
                }

            } catch (Exception e) {
                // treated as no index
            } finally {
                if (cursor != null) cursor.close();
            }

            // The box is reset to the database's actual state on every refresh, overriding any
            // earlier user choice.
            cb.setChecked(count > 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            findViewById(R.id.search_index).setOnClickListener(checkListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            refreshAddButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The array must hold checkBoxes.length plus 1 slots, and the last one receives the search
     * index state. With no boxes yet, the array is left unchanged.
     */
    private void readCheckStates(boolean states[]) {
        if (checkBoxes == null) return;

        for (int i = 0; i < checkBoxes.length; i++) {
            states[i] = checkBoxes[i].isChecked();
        }

        try {
            // When the search index view is missing, the last slot keeps its previous value.
            states[checkBoxes.length] = ((CheckBox) findViewById(R.id.search_index)).isChecked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VACUUM runs on a new thread so the UI stays responsive. Back on the UI thread, the dialog is
     * dismissed, the database is closed, and refreshAvailability reopens it to show the new file
     * size.
     */
    public void onCompactClick(View v) {

        final AlertDialog dialog = Util.createProgressDialog(this, "Compacting..", "Please wait", false);

        database = Util.openDatabase(getApplicationContext());

        if (database == null) {
            dialog.dismiss();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                database.execSQL("vacuum");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        try {
                            database.close();
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        refreshAvailability();
                    }
                });
            }
        }).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        Intent i = getIntent();

        // Decides between the layout-less first-time setup and the normal selection screen.
        firstTimeUse = i.getBooleanExtra("first_time", false);
        byte ch[] = Util.LABEL_BYTES;

        if (!firstTimeUse) {
            setContentView(R.layout.db_type);
        }

        try {
            if (firstTimeUse) {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.skip);
            }

            // The action bar is hidden on both paths, after the first-time home indicator has been
            // set.
            getSupportActionBar().hide();

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);

        byte ch1[] = Util.LABEL_BYTES;

        if (firstTimeUse) {
            runFirstTimeSetup();
        } else {
            database = Util.openDatabase(getApplicationContext());
            // This runs only after setContentView, so the left and right columns exist for the
            // boxes.
            buildCheckBoxes();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.db_download, menu);

        // The icon is wrapped so the white tint applies to this drawable and not to the shared
        // resource.
        Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_download).getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.white));

        menu.findItem(R.id.action_download).setIcon(drawable);
        return true;
    }

    @Override
    protected final void onDestroy() {
        tablesToDrop.clear();
        columnsToDrop.clear();
        super.onDestroy();
    }

    /**
     * Checks every box, then refreshAvailability unchecks and locks any whose data is missing.
     * Clearing sqlStatements drops any word-book SQL left over from an earlier preset.
     */
    public void onKeepAllCick(View v) {
        if (checkBoxes == null) return;
        sqlStatements.clear();

        for (int i = 0; i < optionLabels.length; i++) {
            checkBoxes[i].setChecked(true);
        }
        refreshAvailability();
    }

    /**
     * Classic keeps meaning, English meaning, English examples, synonyms, antonyms, word forms and
     * derived words. Every other part is unchecked and will be dropped on submit.
     */
    public void onKeepClassicCick(View v) {
        if (checkBoxes == null) return;
        sqlStatements.clear();
        //reset all checkboxes
        for (int i = 0; i < optionLabels.length; i++) {
            checkBoxes[i].setChecked(false);
        }
        //then select those for classic mode
        checkBoxes[0].setChecked(true); // meaning
        checkBoxes[3].setChecked(true); // english meaning
        checkBoxes[4].setChecked(true); // english examples
        checkBoxes[5].setChecked(true); //synonyms
        checkBoxes[6].setChecked(true); //antonyms
        checkBoxes[8].setChecked(true); //derived words
        checkBoxes[7].setChecked(true); // verb forms

        refreshAvailability();
    }

    /**
     * Keeps meaning, meaning groups, English meaning and English examples only.
     */
    public void onMeaningDetails(View v) {
        if (checkBoxes == null) return;
        sqlStatements.clear();
        //reset all checkboxes
        for (int i = 0; i < optionLabels.length; i++) {
            checkBoxes[i].setChecked(false);
        }
        //then select those for Meaning Details
        checkBoxes[0].setChecked(true); // meaning
        checkBoxes[1].setChecked(true); // meaning Groups
        checkBoxes[3].setChecked(true); // english meaning
        checkBoxes[4].setChecked(true); // english examples

        refreshAvailability();
    }

    /**
     * Keeps only meaning and meaning groups.
     */
    public void onMeaningGroup(View v) {
        if (checkBoxes == null) return;
        sqlStatements.clear();
        //reset all checkboxes
        for (int i = 0; i < optionLabels.length; i++) {
            checkBoxes[i].setChecked(false);
        }
        //then select those for meaning group
        checkBoxes[0].setChecked(true); // meaning
        checkBoxes[1].setChecked(true); // meaning Groups

        refreshAvailability();
    }

    /**
     * Keeps only meaning; on submit, every other table and column in the drop mapping is removed.
     */
    public void onOnlyMeaning(View v) {
        if (checkBoxes == null) return;
        sqlStatements.clear();
        //reset all checkboxes
        for (int i = 0; i < optionLabels.length; i++) {
            checkBoxes[i].setChecked(false);
        }
        //then select only meaning
        checkBoxes[0].setChecked(true); // meaning

        refreshAvailability();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The download item only asks for confirmation here; ResetDatabaseListener receives the
        // user's choice.
        if (item.getItemId() == R.id.action_download) {
            Util.showSimpleDialog(this, "Download initial database", "Do you want to download and reset to initial database?", "Continue", "Cancel",
                    new ResetDatabaseListener(this));
            return super.onOptionsItemSelected(item);
        }
        // Any other item, such as home, closes the screen.
        finish();
        return true;
    }

    /**
     * Maps each unchecked box to tables and columns to drop. Some tables are kept while any
     * dependent box is checked. For example, with only meaning checked, every listed table plus
     * second, mping, ucharon, antonym, idioms, preps, catgry, equi and wordid are dropped.
     */
    public void onSubmitClick(View v) {

        boolean modes[] = new boolean[optionLabels.length];
        for (int i = 0; i < optionLabels.length; i++) {
            modes[i] = checkBoxes[i].isChecked();
        }
        tablesToDrop.clear();
        columnsToDrop.clear();

        if (!modes[0])
            columnsToDrop.add("meaning");

        if (!modes[1]) {
            tablesToDrop.add("second");
            columnsToDrop.add("mping");
        }

        if (!modes[2]) {
            columnsToDrop.add("ucharon");
        }

        if (!modes[3]) {
            tablesToDrop.add("synsets");
        }

        if (!modes[4]) {
            tablesToDrop.add("samples");
        }

        // senses survives while any of synonyms, antonyms, English meaning or English examples is
        // checked.
        if (!modes[5] && !modes[6] && !modes[3] && !modes[4])
            tablesToDrop.add("senses");

        // wrd_serial survives while any of English meaning, English examples or meaning group is
        // checked.
        if (!modes[3] && !modes[4] && !modes[1])
            tablesToDrop.add("wrd_serial");

        if (!modes[6]) {
            tablesToDrop.add("lexlinks");
            columnsToDrop.add("antonym");
        }

        if (!modes[7])
            tablesToDrop.add("ext_verb_form");

        if (!modes[8])
            tablesToDrop.add("ext_derived");

        if (!modes[9]) {
            columnsToDrop.add("idioms");
        }

        if (!modes[10]) {
            columnsToDrop.add("preps");
        }

        if (!modes[11]) {
            columnsToDrop.add("catgry");
            tablesToDrop.add("Category");
        }

        if (!modes[13])
            tablesToDrop.add("quotes");
        if (!modes[12])
            tablesToDrop.add("event_history");

        // equi is dropped in every mode
        columnsToDrop.add("equi");

        // wordid is dropped only when senses, wrd_serial, ext_derived and ext_verb_form are all
        // being dropped.
        if (tablesToDrop.contains("senses") && tablesToDrop.contains("wrd_serial")
                && tablesToDrop.contains("ext_derived")
                && tablesToDrop.contains("ext_verb_form")) {
            columnsToDrop.add("wordid");
        }

        byte ch[] = Util.LABEL_BYTES;
        final AlertDialog dialog = Util.createProgressDialog(this, null, "Preparing data for first time use", false);

        // The checkbox is read here on the UI thread; the worker thread only receives the final
        // boolean.
        final boolean searchIndex = ((CheckBox) findViewById(R.id.search_index)).isChecked();

        database = Util.openDatabase(getApplicationContext());

        if (database == null) {
            dialog.dismiss();
            Util.showToast(this, "Can not instantiate database, please close the app and try again", Toast.LENGTH_LONG);
            finish();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The column names are fetched on the worker thread from the database opened just
                // above. sqlStatements is non-empty only after the word-book preset.
                Util.rebuildWordsTable(ActivityDBType.this, tablesToDrop, columnsToDrop, Util.getWordsColumnNames(database), searchIndex, sqlStatements);
                Util.upgradeData(ActivityDBType.this, searchIndex);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity stays open after processing, and the check boxes and
                        // savedChecks are not refreshed here.
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        byte ch1[] = Util.LABEL_BYTES;
                    }
                });
            }
        }).start();
    }

    /**
     * Applies the word-book preset, then queues SQL that rebuildWordsTable receives on submit. The
     * list is cleared first, so pressing this twice does not duplicate statements.
     */
    public void onWordBookClick(View v) {
        if (checkBoxes == null) return;
        sqlStatements.clear();
        //reset all checkboxes
        for (int i = 0; i < optionLabels.length; i++) {
            checkBoxes[i].setChecked(false);
        }
        //then select those for word book mode
        checkBoxes[0].setChecked(true); //meaning
        checkBoxes[11].setChecked(true); //word category
        checkBoxes[8].setChecked(true);// derived
        checkBoxes[9].setChecked(true);//idioms
        checkBoxes[10].setChecked(true);//preps

        refreshAvailability();

        // The temporary indexes are created before the deletes that filter on those columns and
        // dropped after them, so the order of this list matters.
        sqlStatements.add("CREATE INDEX indexext_derivedid on ext_derived(id1)");
        sqlStatements.add("CREATE INDEX indexext_derivedid2 on ext_derived(id2)");

        sqlStatements.add("CREATE INDEX indexwordid on words(wordid)");
        // Keeps only ext_derived rows whose id2 is 2 to 5.
        sqlStatements.add("delete from ext_derived where id2<2 or id2>5");
        // Deletes words with no catgry, idioms or preps unless some ext_derived row with id2 of 2
        // has id1 plus 333 equal to the word's wordid. For example, a row with id1 10 keeps wordid
        // 343.
        sqlStatements.add("delete from words where catgry IS Null AND idioms IS NULL AND PREPS IS NULL and wordid not in (select ext_derived.id1+333 from ext_derived where id2=2)");
        sqlStatements.add("drop index indexext_derivedid");
        sqlStatements.add("drop index indexext_derivedid2");
        sqlStatements.add("drop index indexwordid");
    }

    /**
     * Also called with a null view from InitialDbCallback once the first-time setup succeeds.
     */
    public void onContinueDictionary(View v) {
        finish();
    }

    /**
     * Both callbacks hand UI work to the UI thread and then remove the on_demand_db asset on the
     * calling thread. That removal can therefore run before the posted UI work.
     */
    final class InitialDbCallback implements DownloadCallback {
        @Override
        public final void onDownloaded() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any failure to dismiss is ignored, so it cannot stop the rest of this
                        // runnable.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }

                    // Only the success path restores the orientation preference, replacing the
                    // lock set in runFirstTimeSetup.
                    Util.applyOrientationPreference(ActivityDBType.this);

                    if (firstTimeUse) {
                        PreferenceStore
                                .putInt(ActivityDBType.this, "a43", 16);
                    }

                    // With no content view on this path, the view lookups inside return null and
                    // are absorbed by their try blocks or null checks.
                    buildCheckBoxes();
                    byte ch1[] = Util.LABEL_BYTES;

                    onContinueDictionary(null);
                }
            });

            OnDemandAssets.getInstance().remove(ActivityDBType.this, "on_demand_db");
        }

        @Override
        public final void onDownloadFailed(final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                    }

                    // The screen stays open after the error; onContinueDictionary is not called on
                    // this path.
                    Util.showAlert(ActivityDBType.this,
                            "Error while downloading  initial DB:" +
                                    e.getMessage());
                }
            });
            OnDemandAssets.getInstance().remove(ActivityDBType.this, "on_demand_db");
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}
