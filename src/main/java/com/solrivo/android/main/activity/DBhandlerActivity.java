/*
 * Gives the dictionary screens a shared base: a navigation drawer, shared dialogs, interstitial ad
 * timing, on-demand feature installs and an in-app purchase that turns ads off. Startup runs as a
 * chain. onCreate makes the main-thread handler; a subclass then calls createTileBackground, which
 * counts starts under k106 and, 250 ms later, either starts a database update or calls
 * setupDrawer. setupDrawer fills the drawer list, starts ad loading and the service, and registers
 * the local receiver that onDestroy unregisters. Results of child screens come back through
 * onActivityResult by request code, and the BillingManager inner class runs connection, query and
 * purchase in that order.
 */
package com.solrivo.android.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.game.tpcstld.GameActivity2048;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.rey.material.app.SimpleDialog;
import com.solrivo.android.main.DictionaryApplication;
import com.solrivo.android.main.fab.FloatingActionButton;
import com.solrivo.android.main.service.DictionaryService;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppSetup;
import com.solrivo.android.main.utility.BackgroundImage;
import com.solrivo.android.main.utility.OnDemandAssets;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import adapter.DrawerItemAdapter;
import ads.AdManager;
import listener.Callback;
import callback.FeatureCallback;
import database.Database;
import listener.AdListener;
import model.OptionItem;
import model.TextPair;
import scroll.ScrollController;

/**
 * Subclasses supply the category name, word-of-day handling, ad refresh and content loading;
 * everything else is shared. Drawer items name public methods of this class and its subclasses as
 * plain strings. Renaming one of the on...Click handlers therefore breaks its drawer entry, and a
 * tap on that entry then only prints a stack trace.
 */
public abstract class DBhandlerActivity extends BottomSheetActivity {
    /**
     * Default for the k106 start counter when nothing is stored yet, so the first
     * createTileBackground call reads 0.
     */
    public static final int defaultValue = 0;
    /**
     * Two drawables over one tile bitmap, one for the drawer header and one for the bottom item.
     * Each view gets its own drawable because a drawable keeps the bounds of the view it draws in.
     * Both stay null until createTileBackground runs, and setupDrawer sets them as backgrounds.
     */
    BitmapDrawable headerTileDrawable;
    BitmapDrawable bottomTileDrawable;
    View headerLayout;
    /**
     * Drawer list adapter; null until setupDrawer runs, which is why onActivityResult and
     * applyAdFreeState check it first.
     */
    DrawerItemAdapter itemAdapter;
    /**
     * Made once in setupDrawer, then unregistered and cleared in onDestroy.
     */
    SettingsReceiver settingsReceiver;
    /**
     * Made on the first checkPurchases call and kept, so its connected flag carries over between
     * calls.
     */
    BillingManager billingManager;
    /**
     * Kept in a field so the status callback and the startInstall failure handler in
     * ensureFeatureInstalled unregister the same listener; a later install request overwrites it.
     */
    SplitInstallStateUpdatedListener installListener;
    public FloatingActionButton fab;
    protected DrawerLayout drawerLayout;
    /**
     * Main-looper handler created in onCreate. createTileBackground and scheduleStartupTask post
     * to it, so they must run after onCreate.
     */
    protected Handler mainHandler;
    protected Database database;
    /**
     * Vertical scroll distance in pixels per event that must be exceeded before the FAB hides or
     * shows.
     */
    protected int scrollThreshold = 4;
    /**
     * Guards onWindowFocusChanged so the background init thread starts only on the first focus
     * change of this instance.
     */
    boolean initialized;
    /**
     * Shared row click listener. Any exception from onItemViewClick is printed rather than passed
     * up to the framework.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                onItemViewClick(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    protected ScrollController scrollHelper;
    private SplitInstallManager installManager;

    /**
     * Opens the database type picker with request code 107; onActivityResult then reopens the
     * database and refreshes content. first_time is always true here, and updated passes on
     * whether the caller came from a database update.
     */
    static void openDbTypeSelection(DBhandlerActivity activity, boolean updated) {
        Intent intent = new Intent(activity, ActivityDBType.class);
        intent.putExtra("first_time", true);
        intent.putExtra("updated", updated);
        activity.startActivityForResult(intent, 107);
    }

    /**
     * Marks the app ad-free (a40) when a purchase is confirmed or already owned. If Util.isAdFree
     * still reports false, the k106 start counter is reset to 0, which drops it below the
     * thresholds used by finishWithAd (10) and the apology dialog (3). App setup, the subclass ad
     * views and the drawer adapter are then refreshed.
     */
    static void applyAdFreeState(DBhandlerActivity dbhandActivity) {
        PreferenceStore.putBoolean(dbhandActivity, "a40", true);
        if (!Util.isAdFree(dbhandActivity)) {
            PreferenceStore.putInt(dbhandActivity, "k106", DBhandlerActivity.defaultValue);
        }
        AppSetup.apply(dbhandActivity);
        dbhandActivity.refreshAdState();
        DrawerItemAdapter listAdapterV = dbhandActivity.itemAdapter;
        if (listAdapterV != null) {
            listAdapterV.onAdFreeEnabled();
        }
    }

    /**
     * Category key of the subclass; handleBackNavigation and onTroubleShootClick read it, and
     * handleBackNavigation treats null as no category.
     */
    protected abstract String getCategoryName();

    public final Handler getMainHandler() {
        return mainHandler;
    }

    protected abstract void onWordOfDayReceived(Intent intent);

    protected abstract void refreshAdState();

    protected abstract void refreshContent();

    protected abstract void loadContent();

    protected void onFirstStart() {
    }

    protected void onDataReady() {
    }

    protected void onDataFailed() {
    }

    /**
     * Opens the database lazily. If Util.openDatabase gives null, the field stays null, this
     * returns null, and the next call tries again.
     */
    public final Database getDatabase() {
        if (database == null) {
            reloadDatabase();
        }
        return database;
    }

    /**
     * Replaces the current database with a freshly opened one, as needed after the user picks
     * another database type.
     */
    public final void reloadDatabase() {
        database = Util.openDatabase(getApplicationContext());
    }

    // A dialog of configureDialog; its buttons answer through handleDialogAction and handleDialogResult
    protected void openDialog(final int key) {
        // The light dialog style is used unless Util reports the black theme.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(Util.isNotBlackTheme(this) ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment fragment) {
                // The selected index is read before the base handler, which dismisses the
                // fragment. For the one-item "Don't show this dialog again" lists, the index is 0
                // when the box is ticked and stays at the -1 set in configureDialog when it is
                // not.
                int which = getSelectedIndex();
                super.onPositiveActionClicked(fragment);
                handleDialogAction(key, which);
            }

            @Override
            public void onNegativeActionClicked(com.rey.material.app.DialogFragment fragment) {
                int which = getSelectedIndex();
                super.onNegativeActionClicked(fragment);
                handleDialogResult(key, which);
            }
        };
        // configureDialog returns false for any key other than 3, 4, 9, 10 and 12, and then
        // nothing is shown.
        if (!configureDialog(key, builder)) {
            return;
        }
        // Showing can throw, for example once the activity state has been saved; the failure is
        // printed and the dialog is dropped.
        try {
            com.rey.material.app.DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the activity, first showing an interstitial only when ad slot 2 is on, k106 counts more
     * than 10 starts and an ad is already loaded. Example: with k106 at 11 and a loaded ad, the ad
     * is shown and finish waits for onAdClosed. With k106 at 10, finish runs at once.
     */
    private void finishWithAd() {
        if (!Util.isAdSlotEnabled(this, 2) || PreferenceStore.getInt(this, "k106", DBhandlerActivity.defaultValue) <= 10) {
            finish();
            return;
        }
        AdManager adManager = AdManager.getInstance();
        if (adManager == null) {
            finish();
            return;
        }
        if (!adManager.isAdLoaded()) {
            finish();
            return;
        }
        // This listener replaces any earlier one on the shared AdManager, so closing this ad is
        // what finishes the activity.
        adManager.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Object data) {
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailed() {
            }
        });
        try {
            AdManager.getInstance().showInterstitial();
        } catch (Exception ex) {
        }
    }

    /**
     * Binds the drawer RecyclerView to a new DrawerItemAdapter over the given items and keeps the
     * adapter in itemAdapter for later refreshes. Each call adds another divider decoration to the
     * same RecyclerView.
     */
    private void setupItemList(List<Object> itemList) {
        RecyclerView recyclerView = drawerLayout.findViewById(R.id.all_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        DrawerItemAdapter listAdapter = new DrawerItemAdapter(itemList, Settings.getInstance(this));
        itemAdapter = listAdapter;
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Returns true when the back press was consumed. An open drawer is closed first. Further
     * checks run only when this screen's class is the launcher activity. WordBookActivity, and a
     * CategoryActivity showing category w or no category, fall through to false. Any other
     * CategoryActivity starts a fresh CategoryActivity with no extras and consumes the press. An
     * exception counts as not consumed.
     */
    protected boolean handleBackNavigation() {
        try {
            if (closeDrawerIfOpen()) {
                return true;
            }
            String launcherActivityName = Util.getLauncherActivityName(this);
            String currentActivityName = getClass().getName();
            if (!launcherActivityName.equals(currentActivityName)) {
                return false;
            }
            if (this instanceof WordBookActivity) {
                return false;
            }
            if (this instanceof CategoryActivity) {
                String categoryType = getCategoryName();
                if (categoryType == null) {
                    return false;
                }
                if (categoryType.equals("w")) {
                    return false;
                }
                Intent intent = new Intent(this, CategoryActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Calls callback.onReady once the named split-install module is present. If the module is
     * already installed, onReady runs at once on the caller's thread. Otherwise the user is asked
     * first. On Yes, the install starts and the state listener below reports the result. Every
     * outcome reaches the callback: onReady on INSTALLED, and onError on refusal, failure,
     * cancellation or a failed startInstall.
     */
    protected final void ensureFeatureInstalled(String moduleName, FeatureCallback callback) {
        // The manager is made on first use and reused for later requests.
        if (installManager == null) {
            installManager = SplitInstallManagerFactory.create(this);
        }
        if (installManager.getInstalledModules().contains(moduleName)) {
            callback.onReady();
            return;
        }
        Util.showSimpleDialog(this, "On demand feature", "The fauture will be downloaded and added with the application", "Yes,OK", "Not Now", new Callback() {
            @Override
            public void onNegative() {
                callback.onError(new RuntimeException("selected not to install the feature"));
            }

            @Override
            public void onPositive() {
                // The progress dialog stays up until the listener sees INSTALLED, FAILED or
                // CANCELED, or until startInstall fails.
                Dialog dialog = Util.createProgressDialog(DBhandlerActivity.this, "Downloading....", "Please wait", true);
                installManager.registerListener(installListener = state -> {
                    // The requested module is installed; a failed or cancelled install ends like a
                    // refused one
                    if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                        installManager.unregisterListener(installListener);
                        // The activity may have gone by the time the status arrives, so dismissing
                        // the dialog and calling back are guarded.
                        try {
                            dialog.dismiss();
                            callback.onReady();
                        } catch (Exception exx) {
                        }
                    } else if (state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
                        // When the session needs the user's confirmation, the library shows its
                        // own dialog with request code 0. The session keeps reporting states to
                        // this listener, so the listener stays registered here.
                        try {
                            installManager.startConfirmationDialogForResult(state, DBhandlerActivity.this, 0);
                        } catch (Exception exx) {
                        }
                    } else if (state.status() == SplitInstallSessionStatus.FAILED
                            || state.status() == SplitInstallSessionStatus.CANCELED) {
                        installManager.unregisterListener(installListener);
                        try {
                            dialog.dismiss();
                        } catch (Exception exx) {
                        }
                        callback.onError(new RuntimeException("the feature was not installed, status " + state.status()));
                    }
                });
                // The request names only this module. The failure listener on its task covers
                // errors in starting the install, before any session state arrives.
                SplitInstallRequest.Builder requestBuilder = SplitInstallRequest.newBuilder();
                requestBuilder.addModule(moduleName);
                installManager.startInstall(requestBuilder.build()).addOnFailureListener(e -> {
                    if (installListener != null) {
                        installManager.unregisterListener(installListener);
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    callback.onError(e);
                });
            }
        });
    }

    /**
     * Returns true only when the drawer exists and was open, after closing it. Before setupDrawer
     * has run it returns false. The drawer handlers call it first so the drawer is closed when the
     * next screen opens.
     */
    protected final boolean closeDrawerIfOpen() {
        if (drawerLayout != null) {
            if (drawerLayout.isOpen()) {
                drawerLayout.closeDrawers();
                return true;
            }
        }
        return false;
    }

    /**
     * Posts ShowAdRunnable only when an ad is loaded, the application allows ads, Util does not
     * ask to skip them, ad slot 1 is on and more than 5 launches are counted. Example: on the
     * sixth launch getLaunchCount gives 6 and the runnable is posted with no delay; on the fifth
     * launch nothing is posted. A null AdManager instance ends it early.
     */
    public final void scheduleStartupTask() {
        AdManager adManager = AdManager.getInstance();
        if (adManager == null) {
            return;
        }
        if (!adManager.isAdLoaded()) {
            return;
        }
        if (!DictionaryApplication.getInstance().canShowAds()) {
            return;
        }
        if (Util.shouldSkipAds(this)) {
            return;
        }
        int times = Util.getLaunchCount(this);
        if (Util.isAdSlotEnabled(this, 1)) {
            if (times > 5) {
                try {
                    mainHandler.postDelayed(new ShowAdRunnable(this), 0L);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the builder for one of five dialog ids and returns true, or returns false for any
     * other id. The builder is cast to SimpleDialog.Builder, so callers must pass that type, as
     * openDialog does.
     */
    protected final boolean configureDialog(int dialogId, com.rey.material.app.Dialog.Builder builder) {
        switch (dialogId) {
            // Dialog 12 is the note about ads, shown from setupDrawer. Its OK button sets b45,
            // after which the dialog is no longer offered.
            case 12: {
                SimpleDialog.Builder builderMessage = (SimpleDialog.Builder) builder;
                builderMessage.message("We know.. But this is the only way we can earn some and support free apps.\n" +
                        "\n" +
                        "Please do not provide bad review because of ads.\n" +
                        "\n" +
                        "You kindly share the apps with your friends. If user increases, we  " +
                        "will definitely decrease the frequency of ads.");
                builderMessage.title("ADS ARE ANNOYING");
                builderMessage.positiveAction("OK, Understood");
                return true;
            }
            // Dialog 9 is the exit confirmation that onBackPressed opens while a11 is true. Both
            // buttons store a11 as "box left unticked", so ticking the box stops the dialog.
            case 9: {
                CharSequence[] items = new CharSequence[]{"Don't show this dialog again"};
                SimpleDialog.Builder builderYesNo = (SimpleDialog.Builder) builder;
                builderYesNo.items(items, -1);
                builderYesNo.title("DO YOU REALLY WANT TO EXIT " + getString(R.string.app_name) + "?");
                builderYesNo.positiveAction("EXIT");
                builderYesNo.negativeAction("CANCEL");
                return true;
            }
            // Dialog 3 explains the storage use before handleDialogAction asks for the storage
            // permissions.
            case 3: {
                SimpleDialog.Builder builderMessage = (SimpleDialog.Builder) builder;
                builderMessage.message("App does not access your media (photos, document etc). App only use Sd card " +
                        "to store word database and content necessary related to apps");
                builderMessage.title("Please provide sd card access");
                builderMessage.positiveAction("OK");
                return true;
            }
            // Dialog 4 reports a data problem: OK finishes the activity, and Try Again reloads
            // data through Util.reloadData.
            case 4: {
                SimpleDialog.Builder builderMessage = (SimpleDialog.Builder) builder;
                builderMessage.message("There is a problem with data. Please ensure that your device storage " +
                        "is not full and has some space to manipulate Application data. Please try again later. Sorry for " +
                        "the inconvenience.");
                builderMessage.title("Application data not found!!!");
                builderMessage.positiveAction("OK");
                builderMessage.negativeAction("Try Again");
                return true;
            }
            // Dialog 10 is the share prompt. SHARE opens the app share sheet, and both buttons
            // store k105 as whether the box was ticked.
            case 10: {
                CharSequence[] items = new CharSequence[]{"Don't show this dialog again"};
                SimpleDialog.Builder builderAlert = (SimpleDialog.Builder) builder;
                builderAlert.items(items, -1);
                builderAlert.title("Please share " + getString(R.string.app_name) + " with friends");
                builderAlert.positiveAction("SHARE");
                builderAlert.negativeAction("CANCEL");
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the tile used behind the drawer header and bottom item, counts this start in k106,
     * and continues startup 250 ms later. A saved background file is decoded when it exists.
     * Otherwise a noisy tile is generated from the theme color and written to that file, so later
     * starts take the file branch.
     */
    protected final void createTileBackground() {
        BitmapDrawable bitmapDrawable;
        Bitmap bitmap;
        File file = BackgroundImage.getFile(this);
        if (file != null && file.exists()) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(BackgroundImage.getFile(this).getAbsolutePath(), bitmapOptions);
        } else {
            // Each channel is lowered by 30 when adding 30 would reach 255, otherwise by 15, then
            // clamped at 0. This leaves room for the random 0 to 29 added per pixel. Example: red
            // 250 becomes 220, giving pixels 220 to 249. Red 100 becomes 85, giving 85 to 114. Red
            // 10 becomes -5, clamped to 0, giving 0 to 29.
            int currentThemeColor = Util.getThemeColor(this);
            int r = (currentThemeColor >> 16) & 0xFF;
            int g = (currentThemeColor >> 8) & 0xFF;
            int b = (currentThemeColor >> 0) & 0xFF;
            if ((r + 30) >= 255) {
                r -= 30;
            } else {
                r -= 15;
            }
            if ((g + 30) >= 255) {
                g -= 30;
            } else {
                g -= 15;
            }
            if ((b + 30) >= 255) {
                b -= 30;
            } else {
                b -= 15;
            }
            if (r < 0) {
                r = 0;
            }
            if (g < 0) {
                g = 0;
            }
            if (b < 0) {
                b = 0;
            }
            // A 100 by 40 tile with separate noise per pixel and per channel. The largest channel
            // value possible is 254 (input 255 gives 225, plus 29), so Color.rgb always gets
            // values in range.
            bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
            Random rand = new Random();
            int w = 100, h = 40;
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    int rAdd = rand.nextInt(30);
                    int gAdd = rand.nextInt(30);
                    int bAdd = rand.nextInt(30);
                    bitmap.setPixel(x, y, Color.rgb(r + rAdd, g + gAdd, b + bAdd));
                }
            }
            // Saving is best effort. A null file location skips it, and write errors are printed
            // while the tile is still used for this start. mkdirs creates the parent folders on
            // the first save.
            FileOutputStream out = null;
            try {
                File backgroundFile = BackgroundImage.getFile(this);
                if (backgroundFile != null) {
                    backgroundFile.getParentFile().mkdirs();
                    out = new FileOutputStream(backgroundFile);
                    // PNG is a lossless format, the compression factor (100) is ignored
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both drawables repeat the tile on both axes, so the small bitmap fills views of any
        // size.
        bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
        headerTileDrawable = bitmapDrawable;
        bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
        bottomTileDrawable = bitmapDrawable;
        // k106 counts calls to this method. Only on the first call (stored value 0, so count - 1
        // is -1) does AppSetup.apply run. Example: stored 0 becomes 1 and setup runs; stored 1
        // becomes 2 and it does not.
        int count = PreferenceStore.getInt(this, "k106", defaultValue);
        PreferenceStore.putInt(this, "k106", count + 1);
        if (count - 1 == -1) {
            AppSetup.apply(this);
        }
        // Runs on the main thread 250 ms later. When a43 is below 16, or missing and read as -1, a
        // DatabaseUpdateTask thread starts and setupDrawer is not called here. Otherwise the
        // drawer is built. An OutOfMemoryError from this step is swallowed.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PreferenceStore.getInt(DBhandlerActivity.this, "a43", -1) < 16) {
                        Toast.makeText(DBhandlerActivity.this, "Applicaton is updated with a new Database. Analyzing next action. Please wait", Toast.LENGTH_LONG).show();
                        new Thread(new DatabaseUpdateTask(DBhandlerActivity.this)).start();
                    } else {
                        setupDrawer();
                    }
                } catch (java.lang.OutOfMemoryError e) {
                }
            }

        }, 250);
    }

    /**
     * Opens CategoryActivity for a one-letter type (v, i, p or f in this class) with its title,
     * and afterwards may schedule an interstitial.
     */
    protected final void openCategory(String type, String title) {
        Intent intent = new Intent(this, CategoryActivity.class);
        intent.putExtra("category", type);
        intent.putExtra("title", title);
        startActivity(intent);
        scheduleStartupTask();
    }

    /**
     * Negative-button handler for openDialog. Dialog 4 (Try Again) reloads data. Dialogs 10 and 9
     * store the same checkbox state as their positive buttons, so CANCEL still records the tick.
     * Other ids do nothing.
     */
    protected final void handleDialogResult(int dialogId, int which) {
        switch (dialogId) {
            case 4:
                Util.reloadData(this, database, mainHandler);
                return;
            case 10:
                PreferenceStore.putBoolean(this, "k105", which == 0);
                return;
            case 9:
                PreferenceStore.putBoolean(this, "a11", which == -1);
                return;
            default:
                break;
        }
    }


    /**
     * True when the starting intent carries the LAUNCHER category. The exit dialog and the ads
     * note are shown only in that case.
     */
    public final boolean isLauncherIntent() {
        Intent intent = getIntent();
        Set<String> categories = intent.getCategories();
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Until k76 is set, finishes this activity and opens DemoActivity, returning true so the
     * caller can stop its own setup.
     */
    protected final boolean showDemoIfNeeded() {
        if (!PreferenceStore.getBoolean(this, "k76", false)) {
            finish();
            startActivity(new Intent(this, DemoActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Builds the drawer and starts the services of the screen. It expects createTileBackground to
     * have set the tile drawables. If the drawer layout or its stub is missing, it returns early
     * and does nothing else.
     */
    public final void setupDrawer() {
        View drawerStub;
        try {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerStub = drawerLayout.findViewById(R.id.stub_left_drawer);
            drawerStub.setVisibility(View.VISIBLE);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return;
        }
        boolean isAdFree = Util.isAdFree(this);
        TextView userNameTxt = findViewById(R.id.user_email_name);
        try {
            // The user_email_address view is reused to show the app version.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            TextView emailAddTxt = findViewById(R.id.user_email_address);
            if (emailAddTxt != null) {
                emailAddTxt.setText(getResources().getString(R.string.version) + ": " + version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (userNameTxt != null) {
            userNameTxt.setText(getString(R.string.app_name));
        }
        // The label lets a failed header lookup skip the rest of the header setup without leaving
        // the method.
        headerSetup:
        if (drawerLayout != null) {
            try {
                headerLayout = drawerLayout.findViewById(
                        R.id.left_drawer).findViewById(R.id.header_layout);
            } catch (Exception ex) {
                ex.printStackTrace();
                break headerSetup;
            }
            headerLayout.setBackground(headerTileDrawable);
            ImageView headerImg = drawerLayout.findViewById(R.id.left_header_image);
            headerImg.setVisibility(View.GONE);
            View bottomItem = drawerLayout.findViewById(
                    R.id.left_drawer).findViewById(R.id.bottom_item);
            bottomItem.setVisibility(View.VISIBLE);
            bottomItem.setBackground(bottomTileDrawable);
            drawerLayout.addDrawerListener(new DrawerStateListener(this));
        }
        // Each OptionItem holds an icon, a title and the name of a public method that takes a
        // View; onDrawerItemClick calls that method by reflection. Items behind isAdvance appear
        // only with the advanced theme.
        boolean isAdvance = Util.hasAdvancedTheme(this);
        List<Object> drawerData = new ArrayList<Object>();
        drawerData.add(new OptionItem(R.drawable.ic_search_black_24dp, getString(R.string.main), "onHomeClick"));
        // Modify Word is listed only on DictionaryActivity.
        boolean isMainActivity = this instanceof DictionaryActivity;
        if (isMainActivity) {
            drawerData.add(new OptionItem(R.drawable.ic_mode_edit_white_24dp, "Modify Word", "onAddOrEditClick"));
        }
        drawerData.add(new OptionItem(R.drawable.verb_drawer, "List of Verbs", "onVerbDrawerItemsClick"));
        drawerData.add(new OptionItem(R.drawable.idiom_and_phases_drawer, "List of Idioms", "onIdiomsClick"));
        drawerData.add(new OptionItem(R.drawable.preposition_drawer, "List of Prepositions", "onPrepositionClick"));
        // The wallpaper item is kept as an object so its title can change later.
        // updateWallpaperItem sets it now, and onActivityResult and onSetLWPClick retitle it later
        // through the adapter.
        OptionItem setWallpaperItem = new OptionItem(R.drawable.ic_wallpaper_black_24dp, "Reset Wallpaper", "onSetLWPClick");
        drawerData.add(setWallpaperItem);
        updateWallpaperItem(setWallpaperItem);
        drawerData.add(new OptionItem(R.drawable.ic_flashcard, "Flash Card", "onFlashCardClick"));
        drawerData.add(new OptionItem(R.drawable.mutiple_coice_icon, "MCQ", "onMCQClick"));
        drawerData.add(new OptionItem(R.drawable.ic_quiz_24dp, "Quiz", "onQuizClick"));
        drawerData.add(new OptionItem(R.drawable.ic_comment_white_24dp, "Quotes", "onQuoteClick"));
        drawerData.add(new OptionItem(R.drawable.ic_settings_backup_restore_white_24dp, getString(R.string.backup_restore), "onBackupAndRestoreClick"));
        drawerData.add(new OptionItem(R.drawable.word_serarch, "Word Search Game", "onWordSearchGame"));
        drawerData.add(new OptionItem(R.drawable.ic_gamepad_white_24dp, "Word Finder", "onGameClick"));
        drawerData.add(new OptionItem(R.drawable.ic_spellcheck_black_24dp, "Spell Checker", "onSpellingGameClick"));
        drawerData.add(new OptionItem(R.drawable.game_2048, "2048", "onGame2048Click"));
        drawerData.add(new OptionItem(
                R.drawable.ic_record_voice_over_white_24dp,
                "Pronunciation Test", "onGameProntestClick"));
        drawerData.add(new OptionItem(R.drawable.ic_favorite_white_24dp, "Few great apps", "onShowOurApps"));
        drawerData.add(new OptionItem(R.drawable.share_history, "Direct Share Data", "onDirectShareClick"));
        drawerData.add(new OptionItem(R.drawable.ic_grammar, "Advance Grammar", "onAdvanceGrammarClick"));

        if (isAdvance) {
            drawerData.add(new OptionItem(R.drawable.ic_share_black_18dp, getString(R.string.app_name) + " Apk", "onShareApkClick"));
            drawerData.add(new OptionItem(R.drawable.ic_manage_apps, "Manage All Apps", "onManageAppsClick"));
        }
        drawerData.add(new OptionItem(R.drawable.ic_grammar, "Grammar", "onGrammarClick"));
        drawerData.add(new OptionItem(R.drawable.ic_linear_scale_white_24dp, "Homophones", "onHomophones"));
        drawerData.add(new OptionItem(R.drawable.ic_group_work_white_24dp, "Homonyms", "onHomonym"));
        // Word Category is hidden on WordBookActivity, which onCategory opens, and on
        // CategoryActivity.
        if (!(this instanceof WordBookActivity) &&
                !(this instanceof CategoryActivity))
            drawerData.add(new OptionItem(R.drawable.commong_notification, "Word Category", "onCategory"));
        if (isAdvance) {
            drawerData.add(new OptionItem(R.drawable.ic_translate_black_24dp, "Subtitle Translator", "onTranslateClick"));
        }
        drawerData.add(new OptionItem(R.drawable.ic_library_books_black_24dp, "Study " + getString(R.string.article), "onArticleClick"));
        if (isAdvance) {
            drawerData.add(new OptionItem(R.drawable.ic_equalizer_white_24dp, "Usage Graph", "onChartClick"));
        }
        drawerData.add(new OptionItem(R.drawable.ic_settings_black_24dp, "Settings", "onSettingClick"));
        drawerData.add(new OptionItem(R.drawable.ic_highlight_off_black_24dp, "Troubleshoot", "onTroubleShootClick"));
        drawerData.add(new OptionItem(R.drawable.ic_help_outline_black_24dp, "Questions & Answers", "onFaqClick"));
        if (isAdvance) {
            drawerData.add(new OptionItem(R.drawable.ic_new_releases_black_24dp, "Change History", "onWhatsNewClick"));
        }
        // The purchase entry appears only while a40 (ad-free) is unset and the advanced theme is
        // on.
        if (!PreferenceStore.getBoolean(this, "a40", false)) {
            if (isAdvance) {
                drawerData.add(new OptionItem(R.drawable.ic_payment_black_24dp, "Ads free full version", "onFullVersionClick"));
            }
        }
        drawerData.add(new OptionItem(R.drawable.ic_help_black_24dp, getString(R.string.help), "onHelpAndFeedBackClick"));
        drawerData.add(new OptionItem(R.drawable.ic_info_black_24dp, getString(R.string.about_app), "onInfoClick"));
        setupItemList(drawerData);


        // A screen opened with the from_app extra set loads no new ad.
        if (!getIntent().getBooleanExtra("from_app", false)) {
            AdManager.create(new AdLoadCallback(this)).loadAd();
        }
        Util.startServiceCompat(this, DictionaryService.class);

        // The ads note, dialog 12, appears only when the app is not ad-free, the note has not been
        // acknowledged (b45), k106 counts more than 3 starts, and the screen came from the
        // launcher. Example: on the fourth start k106 is 4, so it appears. Pressing OK sets b45
        // and it is not shown again.
        if (!PreferenceStore.getBoolean(this, "a40", false) &&
                !PreferenceStore.getBoolean(this, "b45", false)
        ) {
            int times = PreferenceStore.getInt(this, "k106", DBhandlerActivity.defaultValue);
            if (times > 3) {
                if (isLauncherIntent()) {
                    openDialog(12);
                }
            }
        }
        // The receiver listens only on the local broadcast bus, for preference_change and
        // wordoftheday. It is created once and reused if setupDrawer runs again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("preference_change");
        filter.addAction("wordoftheday");
        if (settingsReceiver == null) {
            settingsReceiver = new SettingsReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(settingsReceiver, filter);
        onDrawerReady();
    }

    /**
     * Positive-button handler for openDialog; returns true for the ids it handles. 4 finishes. 12
     * stops the ads note. 9 stores a11 and leaves through finishWithAd. 10 stores k105 and shares
     * the app. 3 asks for the storage permissions with request code 1, which
     * onRequestPermissionsResult answers.
     */
    @RequiresApi(api = 23)
    protected final boolean handleDialogAction(int dialogId, int which) {
        switch (dialogId) {
            case 4:
                finish();
                return true;
            case 12:
                PreferenceStore.putBoolean(this, "b45", true);
                return true;
            case 9:
                PreferenceStore.putBoolean(this, "a11", which == -1);
                finishWithAd();
                return true;
            case 10:
                PreferenceStore.putBoolean(this, "k105", which == 0);
                onShareClick(null);
                return true;
            case 3:
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds an auto-hiding ScrollController with no header or footer. Downward scrolls hide the
     * FAB and upward scrolls show it. fab must be set by the subclass before scrolling starts.
     * Example: dy 10 hides it, dy -10 shows it, and dy 3 leaves it as it is.
     */
    protected final void setupScrollListener() {
        ScrollController.Builder builder = new ScrollController.Builder(5);
        builder.setHeaderView(null);
        builder.setHeaderOffset(0);
        builder.setFooterView(null);
        builder.setFooterOffset(0);
        builder.enableAutoHide();
        scrollHelper = builder.build();
        scrollHelper.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (Math.abs(dy) > scrollThreshold) {
                    if (dy > 0) {
                        fab.hide(true);
                    } else {
                        fab.show(true);
                    }
                }
            }
        });
    }

    /**
     * Sets the title to Remove Wallpaper when the app's wallpaper is set, and to Live Wallpaper
     * otherwise. Errors leave the title unchanged.
     */
    protected final void updateWallpaperItem(OptionItem wallpaperItem) {
        try {
            if (Util.isWallpaperSetByApp(this)) {
                wallpaperItem.setTitle("Remove Wallpaper");
            } else {
                wallpaperItem.setTitle("Live Wallpaper");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * From the second launch on, asks AdManager to show an ad if one is due. For example, a launch
     * count of 1 returns at once. A null instance or any failure is swallowed.
     */
    public final void showAdIfEligible() {
        int times = Util.getLaunchCount(this);
        if (times < 2) return;
        try {
            AdManager.getInstance().showIfDue();
        } catch (Exception ex) {
        }
    }

    /**
     * Starts or continues the purchase check. Before the billing connection exists, this only
     * starts it, and the success callback then queries purchases. Once connected, it queries
     * directly. When no owned purchase matches, queryPurchases opens the purchase flow.
     */
    public final void checkPurchases() {
        if (billingManager == null) {
            billingManager = new BillingManager();
        }
        if (billingManager.connected) {
            billingManager.queryPurchases();
        } else {
            billingManager.startConnection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 107 comes from the database type picker. Content is refreshed on the UI thread
        // only if a database opened.
        if (requestCode == 107) {
            database = Util.openDatabase(getApplicationContext());
            reloadDatabase();
            if (database != null) {
                runOnUiThread(new RefreshContentRunnable(this));
            }
            return;
        }
        // Request 103 comes from the settings tabs and the live wallpaper picker. Settings are
        // reloaded, and the wallpaper item is retitled and redrawn.
        if (requestCode == 103) {
            Settings.getInstance(this).reload(this);
            if (itemAdapter != null) {
                updateWallpaperItem(itemAdapter.getWallpaperItem());
                itemAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Request 10001: if the app is still not marked ad-free, checkPurchases verifies the
        // purchase and may start one. Otherwise the ad views and the drawer are updated.
        if (requestCode == 10001) {
            if (!PreferenceStore.getBoolean(this, "a40", false)) {
                checkPurchases();
                return;
            }
            refreshAdState();
            if (itemAdapter != null) {
                itemAdapter.onAdFreeEnabled();
            }
            return;
        }
        // Request 101 answers a speech data check. The three failure codes lead to an install
        // screen when online, or a toast otherwise. The a16 preference, true by default, decides
        // whether these toasts show.
        if (requestCode == 101) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA
                    || resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA
                    || resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME) {
                if (!Util.isNetworkConnected(this)) {
                    if (PreferenceStore.getBoolean(this, "a16", true)) {
                        Util.showToast(this, "You need to install text to speech engine, Please do it next time when you have network access", Toast.LENGTH_LONG);
                    }
                    return;
                }
                try {
                    Intent installIntent = new Intent();
                    installIntent.setAction(
                            TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                    if (PreferenceStore.getBoolean(this, "a16", true)) {
                        Util.showToast(this, "You need to install text to speech engine", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    if (PreferenceStore.getBoolean(this, "a16", true)) {
                        Util.showToast(this, "You need to install text to speech engine, We did not find it. Please install it manually", Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    /**
     * Runs FullVersionTask on its own thread, then passes Util.openAppOrStore a package name that
     * ends with the language name.
     */
    public void onAdsFreeClick(View v) {
        new Thread(new FullVersionTask(this)).start();
        Util.openAppOrStore("com.mobtop.android." + Util.getLanguageName(), this);
    }

    /**
     * Installs the dynamic_grmr module if needed, then starts the advanced grammar activity by
     * class name. If the grammar directory does not exist yet, the on-demand assets are downloaded
     * first. Their grammar folder is copied into that directory and the asset pack is removed, so
     * later taps go straight to the activity.
     */
    public void onAdvanceGrammarClick(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_grmr", new FeatureCallback() {
            @Override
            public void onReady() {
                File file = new File(AppConstants.getGrammarDir(DBhandlerActivity.this));
                if (file.exists()) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.tithi.android.japanese", "com.sathi.android.tool.grammar.GrammarAdvanceActivity");
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    OnDemandAssets.getInstance().download(DBhandlerActivity.this, new FeatureCallback() {
                        @Override
                        public void onReady() {
                            try {
                                // An IOException from the copy skips the launch. The asset pack is
                                // still removed afterwards.
                                File source = new File(OnDemandAssets.getInstance().getLocation(DBhandlerActivity.this).assetsPath() + "/grammar");
                                Util.copyDirectory(source, new File(AppConstants.getGrammarDir(DBhandlerActivity.this)));
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.tithi.android.japanese", "com.sathi.android.tool.grammar.GrammarAdvanceActivity");
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            OnDemandAssets.getInstance().remove(DBhandlerActivity.this, "on_demand_grammar");
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }


            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Articles open an editor activity from the dynamic_ocr module once that module is installed.
     */
    public void onArticleClick(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_ocr", new FeatureCallback() {
            @Override
            public void onReady() {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.tithi.android.japanese", "org.billthefarmer.editor.Editor");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Back handling runs in this order: handleBackNavigation first; then exit dialog 9 while a11
     * is set and the screen came from the launcher; otherwise finishWithAd.
     */
    @Override
    public void onBackPressed() {
        if (handleBackNavigation()) {
            return;
        }
        try {
            if (PreferenceStore.getBoolean(this, "a11", false)) {
                if (isLauncherIntent()) {
                    openDialog(9);
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finishWithAd();
    }

    /**
     * Backup and restore comes from the dynamic_backup module and is started for a result with
     * request code 104.
     */
    public void onBackupAndRestoreClick(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_backup", new FeatureCallback() {
            @Override
            public void onReady() {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_bckup.activity.ActivityBackupRestore");
                    startActivityForResult(intent, 104);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Word Category opens WordBookActivity.
     */
    public void onCategory(View v) {
        closeDrawerIfOpen();
        startActivity(new Intent(this, WordBookActivity.class));
    }

    public void onChartClick(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_ocr", new FeatureCallback() {
            @Override
            public void onReady() {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_ocr.activity.GraphActivity");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * The main handler is created right after the base onCreate, so subclass code placed after its
     * own super call can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Teardown order: the ad, both speech engines, the local receiver, then the on-demand asset
     * helper, all before the base class.
     */
    @Override
    protected void onDestroy() {
        try {
            AdManager.getInstance().destroy();
        } catch (Exception ex) {
        }
        releaseSpeech(textToSpeech);
        releaseSpeech(alternateTextToSpeech);
        try {
            if (settingsReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver);
                settingsReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        OnDemandAssets.getInstance().release();
        super.onDestroy();
    }

    public void onDictionarySearchClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, DictionaryActivity.class);
        startActivity(intent);
    }

    public void onDirectShareClick(View v) {
        closeDrawerIfOpen();
        startActivityForResult(new Intent(this, DataSharingActivity.class), 106);
    }

    /**
     * ActivitySettings opens on tab 1 here. The other settings entries use tabs 0, 3, 4 and 5, all
     * with request code 103.
     */
    public void onDisplaySettingClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 1);
        startActivityForResult(intent, 103);
        showAdIfEligible();
    }

    /**
     * Drawer row dispatch. The row tag holds a method name, which is looked up as a public method
     * taking one View on the running class and called with the row's description view. Example:
     * tag onQuizClick calls onQuizClick(descriptionView). A missing or non-public method, or an
     * exception inside it, is only printed.
     */
    public void onDrawerItemClick(View view) {
        try {
            Class<?> clazz = getClass();
            Method method = clazz.getMethod(view.getTag().toString(), View.class);
            method.invoke(this, view.findViewById(R.id.description));
        } catch (NoSuchMethodException noSuchMethodException) {
            noSuchMethodException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        } catch (InvocationTargetException invocationTargetException) {
            invocationTargetException.printStackTrace();
        }
    }

    public void onEarnCoinClick(View v) {
        closeDrawerIfOpen();
        Util.openUrl(this, "http://419.win.qureka.com");
    }

    public void onEmailClick(View v) {
        closeDrawerIfOpen();
        Util.sendMail(this, AppConstants.supportEmail, getString(R.string.app_name), "");
    }

    /**
     * The FAQ reuses WhatsNewActivity with type 0 and its own title.
     */
    public void onFaqClick(View v) {
        closeDrawerIfOpen();
        Intent faq = new Intent(this, WhatsNewActivity.class);
        faq.putExtra(
                "type", 0);
        faq.putExtra("title", "Frequently Asked Questions");
        startActivity(faq);
        showAdIfEligible();
    }

    public void onFlashCardClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent();
        intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.main.flashcard.FlashCardActivity");
        // The flash card screen is started by class name with request code 105.
        startActivityForResult(intent, 105);
    }

    public void onFullVersionClick(View v) {
        new Thread(new FullVersionTask(this)).start();
        Util.openAppOrStore("com.mobtop.android." + Util.getLanguageName(), this);
    }

    public void onGame2048Click(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, GameActivity2048.class);
        startActivity(intent);
    }

    public void onGameClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityWordMatching.class);
        startActivity(intent);
    }

    public void onGameProntestClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityProntest.class);
        startActivity(intent);
        showAdIfEligible();
    }

    /**
     * Follows the same flow as onAdvanceGrammarClick but opens the basic grammar activity. Both
     * use the same grammar directory, so a download made by either one serves both.
     */
    public void onGrammarClick(View view) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_grmr", new FeatureCallback() {
            @Override
            public void onReady() {
                File file = new File(AppConstants.getGrammarDir(DBhandlerActivity.this));
                if (file.exists()) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_grmr.grammar.GrammarActivity");
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    OnDemandAssets.getInstance().download(DBhandlerActivity.this, new FeatureCallback() {
                        @Override
                        public void onReady() {
                            try {
                                File source = new File(OnDemandAssets.getInstance().getLocation(DBhandlerActivity.this).assetsPath() + "/grammar");
                                Util.copyDirectory(source, new File(AppConstants.getGrammarDir(DBhandlerActivity.this)));
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_grmr.grammar.GrammarActivity");
                                    startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            OnDemandAssets.getInstance().remove(DBhandlerActivity.this, "on_demand_grammar");
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });

                }
            }


            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Toggles the drawer; does nothing before setupDrawer has found the layout.
     */
    public void onHamClick(View v) {
        if (drawerLayout == null) return;
        if (drawerLayout.isOpen()) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.open();
        }
    }

    public void onHelpAndFeedBackClick(View view) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityHelpAndFeedBack.class);
        startActivity(intent);
    }

    /**
     * Homonyms and homophones share one activity from the dynamic_ocr module; only the title extra
     * tells them apart.
     */
    public void onHomonym(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_ocr", new FeatureCallback() {
            @Override
            public void onReady() {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_ocr.activity.HomophonesActivity");
                    intent.putExtra("title", "Homonyms");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    public void onHomophones(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_ocr", new FeatureCallback() {
            @Override
            public void onReady() {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_ocr.activity.HomophonesActivity");
                    intent.putExtra("title", "Homophones");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Idioms, prepositions, verbs and favorites all go through openCategory, each with its own
     * one-letter type.
     */
    public void onIdiomsClick(View v) {
        closeDrawerIfOpen();
        openCategory("i", "Idioms & Phrases");
    }

    public void onIphoneVersionClick(View v) {
        Util.openUrl(this, "https://apps.apple.com/us/app/sample-app/id0000000000");
    }

    public void onInfoClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityAboutApp.class);
        startActivity(intent);
    }

    public void onLWPSettingsClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 3);
        startActivityForResult(intent, 103);
        showAdIfEligible();
    }

    /**
     * Share buttons on rows carry a TextPair in their tag; rows without one are ignored.
     */
    public void onListShareClick(View v) {
        TextPair pair = (TextPair) v.getTag();
        if (pair == null) return;
        shareTextPair(pair);
    }

    public void onMCQClick(View v) {
        closeDrawerIfOpen();
        startActivity(new Intent(this, MCQActivity.class));
    }

    public void onManageAppsClick(View v) {
        closeDrawerIfOpen();
        ensureFeatureInstalled("dynamic_ocr", new FeatureCallback() {
            @Override
            public void onReady() {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.tithi.android.japanese", "com.solrivo.android.module_ocr.appmgr.activity.APPManaagerActivity");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Util.showToast(DBhandlerActivity.this, "Failed to install. Please check network connection", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Speaks the first text of the TextPair on the tapped row. With b4 set, the utterance id is
     * couple: followed by the pair's second text; otherwise the id is dead_end. Without a speech
     * engine, only a toast is shown.
     */
    public void onMicClick(View v) {
        if (textToSpeech == null) {
            Util.showToast(this, "You need to install text to speech engine, Please do it to get this function working properly", Toast.LENGTH_LONG);
            return;
        }
        TextPair pair = (TextPair) v.getTag();
        if (pair == null) return;
        String text = pair.getFirst();
        if (PreferenceStore.getBoolean(this, "b4", false)) {
            speechParams.put(
                    TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "couple:" + pair.getSecond());
        } else {
            speechParams.put(
                    TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "dead_end");
        }
        speakText(text, textToSpeech, speechParams);
    }

    /**
     * Stops speech whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        super.onPause();
    }

    public void onPrepositionClick(View v) {
        closeDrawerIfOpen();
        openCategory("p", "Prepositions");
    }

    public void onQuizClick(View v) {
        closeDrawerIfOpen();
        startActivity(new Intent(this, QuizActivity.class));
    }

    public void onQuoteClick(View v) {
        closeDrawerIfOpen();
        startActivity(new Intent(this, QuotesActivity.class));
    }

    public void onRateClick(View v) {
        closeDrawerIfOpen();
        Util.openStoreListing(this);
    }

    /**
     * Request 1 comes from dialog 3. Only a first result of granted starts BackgroundInitTask.
     * Every other case, including an empty result array or another request code, shows a toast,
     * calls Util.handlePermissionDenied and finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 1) && (grantResults != null) && (grantResults.length > 0)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Thread(new BackgroundInitTask(this)).start();
            return;
        }
        Util.showToast(DBhandlerActivity.this, getString(R.string.app_name) + " will work only if you grant the storage permission", Toast.LENGTH_LONG);
        Util.handlePermissionDenied(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes the shared ad; a missing AdManager is ignored.
            AdManager.getInstance().resume();
        } catch (Exception ex) {
        }
    }


    public void onSearchClick(View v) {
        closeDrawerIfOpen();
        Util.openSearch(this);
    }

    public void onSessionClick(View v) {
        closeDrawerIfOpen();
        startActivity(new Intent(this, SessionActivity.class));
    }

    /**
     * Toggles the app's wallpaper. When it is set, the tapped view is relabelled while the
     * wallpaper is cleared on a background thread, and the item is retitled on the UI thread
     * afterwards. The tapped view is the row's description view passed in by onDrawerItemClick,
     * cast to TextView here. Otherwise the live wallpaper picker opens with request code 103,
     * which onActivityResult handles.
     */
    public void onSetLWPClick(View v) {
        if (Util.isWallpaperSetByApp(this)) {
            ((TextView) v).setText("Removing..");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WallpaperManager.getInstance(DBhandlerActivity.this).clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            itemAdapter.getWallpaperItem().setTitle("Set Wallpaper");
                            itemAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else {
            Util.openLiveWallpaperPicker(this, 103);
        }
    }

    public void onSettingClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 0);
        startActivityForResult(intent, 103);
        showAdIfEligible();
    }

    /**
     * Shares this app's installed APK with ACTION_SEND. If no app takes it, the toast shows the
     * view's tag as a place to find the file.
     */
    public void onShareApkClick(View v) {
        try {
            Util.shareFile(this,
                    Util.getApkPath(getPackageManager(), "com.tithi.android.japanese"),
                    Intent.ACTION_SEND);
        } catch (ActivityNotFoundException e) {
            Util.showToast(this, "We encountered a problem while trying to open the file. Please open it manually from " + v.getTag(), Toast.LENGTH_LONG);
        }
    }

    public void onShareClick(View v) {
        closeDrawerIfOpen();
        Util.shareApp(this);
    }

    public void onShowAdsClick(View v) {
        try {
            AdManager.getInstance().showInterstitial();
        } catch (Exception ex) {
        }
    }

    public void onShowOurApps(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivityOurApps.class);
        startActivity(intent);
    }

    public void onSpellingGameClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySpellingTest.class);
        startActivity(intent);
        showAdIfEligible();
    }

    public void onTabReorderClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 4);
        startActivityForResult(intent, 103);
        showAdIfEligible();
    }

    public void onThemeChangeClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, ActivitySettings.class);
        intent.putExtra("tab", 5);
        startActivityForResult(intent, 103);
        showAdIfEligible();
    }

    public void onTranslateClick(View v) {
        closeDrawerIfOpen();
        openSubtitleActivity();
        showAdIfEligible();
    }

    /**
     * Tells TroubleShootActivity where it came from: source 1 from WordBookActivity, source 2 plus
     * the category from CategoryActivity, and no source otherwise. This screen then finishes.
     */
    public void onTroubleShootClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, TroubleShootActivity.class);
        if (this instanceof WordBookActivity) {
            intent.putExtra("source", 1);
        } else if (this instanceof CategoryActivity) {
            intent.putExtra("source", 2);
            intent.putExtra("category", getCategoryName());
        }
        startActivity(intent);
        showAdIfEligible();
        finish();
    }

    public void onVerbDrawerItemsClick(View v) {
        closeDrawerIfOpen();
        openCategory("v", "Verbs");
    }

    public void openSubtitleActivity() {
        startActivity(new Intent(this, ActivitySubtitle.class));
    }

    /**
     * Searches the web for the tapped view's tag with define in front. Example: tag apple searches
     * define apple.
     */
    public void onWebSearchClick(View v) {
        String key;
        try {
            key = "define " + v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Util.webSearch(key, this);
    }

    public void onWhatsNewClick(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, WhatsNewActivity.class);
        intent.putExtra("title", "Whats New");
        intent.putExtra("data_type", 2);
        startActivity(intent);
        showAdIfEligible();
    }

    /**
     * The first focus change, not onCreate, starts BackgroundInitTask, and only once per activity
     * instance.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!initialized) {
            initialized = true;
            new Thread(new BackgroundInitTask(this)).start();
        }
    }

    public void onWordSearchGame(View v) {
        closeDrawerIfOpen();
        Intent intent = new Intent(this, WordSearchActivity.class);
        intent.putExtra("title", "Word Search");
        startActivity(intent);
    }

    /**
     * Also uses request code 107, but without the first_time extra that openDbTypeSelection adds.
     */
    public void onDataResetClick(View v) {
        startActivityForResult(new Intent(this, ActivityDBType.class), 107);
    }

    public void onFavClick(View v) {
        openCategory("f", "Favorites");
    }

    public void onHideBottomSheet(View v) {
        hideBottomSheet();
    }

    public void onHomeClick(View v) {
        startActivity(new Intent(this, DictionaryActivity.class));
    }

    /**
     * Declared final so subclasses cannot override onStart.
     */
    @Override
    protected final void onStart() {
        super.onStart();
    }

    public void openOrDownload(View v) {
        Util.openOrDownload(this);
    }

    /**
     * Handles the single in-app product whose id is the package name plus .ra. The order is fixed:
     * startConnection builds the client with this object as listener, and a successful setup sets
     * connected and queries owned purchases. If none matches, launchPurchaseFlow starts the
     * purchase. Results of that flow come back through onPurchasesUpdated.
     */
    public final class BillingManager implements com.android.billingclient.api.PurchasesUpdatedListener {
        com.android.billingclient.api.SkuDetails productDetails = null;
        private BillingClient billingClient;
        String productId;
        boolean connected = false;

        /**
         * State 1 is PURCHASED in the billing library; pending and other states do nothing. An
         * unacknowledged purchase is acknowledged, and the ad-free state is applied right away
         * without waiting for that answer.
         */
        final void handlePurchase(Purchase purchase) {
            if (purchase.getPurchaseState() == 1) {
                if (!purchase.isAcknowledged()) {
                    com.android.billingclient.api.AcknowledgePurchaseParams.Builder akp = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder();
                    akp.setPurchaseToken(purchase.getPurchaseToken());
                    com.android.billingclient.api.AcknowledgePurchaseParams ackParams = akp.build();
                    billingClient.acknowledgePurchase(ackParams, new AcknowledgeListener());
                }
                DBhandlerActivity.applyAdFreeState(DBhandlerActivity.this);
            }
        }

        /**
         * Must run before queryPurchases or launchPurchaseFlow, both of which use billingClient.
         * Only response 0 (OK) marks the manager connected. Any other setup result, or a
         * disconnect, leaves it unconnected, so the next checkPurchases starts a new connection.
         */
        public final void startConnection() {
            productId = getPackageName() + ".ra";
            try {
                billingClient = BillingClient.newBuilder(DBhandlerActivity.this)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
                billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            connected = true;
                            queryPurchases();
                        }
                    }

                    public void onBillingServiceDisconnected() {
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Purchase flow results. 7 (item already owned) applies the ad-free state at once. 0 (OK)
         * handles the first purchase that contains productId. 1 (user canceled) is ignored. 5
         * (developer error) and any other code are logged.
         */
        public final void onPurchasesUpdated(@NonNull @NotNull com.android.billingclient.api.BillingResult billingResult,
                            @Nullable @org.jetbrains.annotations.Nullable List<Purchase> purchases) {
            switch (billingResult.getResponseCode()) {
                case 7:
                    applyAdFreeState(DBhandlerActivity.this);
                    break;
                case 0:
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getSkus().contains(productId)) {
                                handlePurchase(purchase);
                                return;
                            }
                        }
                    } else {
                        Log.d("com.solrivo.android.main.activity.ActivityWordMatching", "Null Purchase List Returned from OK response!");
                    }
                    break;
                case 1:
                    break;
                case 5:
                    Log.e("com.solrivo.android.main.activity.ActivityWordMatching", "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The SKU product ID must match and the APK you " +
                            "are using must be signed with release keys."
                    );
                    break;
                default:
                    Log.d("com.solrivo.android.main.activity.ActivityWordMatching", "BillingResult [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
                    break;
            }
        }

        /**
         * Requests details for productId as an in-app product and starts the purchase screen with
         * the first result. An empty or null list does nothing.
         */
        public final void launchPurchaseFlow() {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(productId);
            com.android.billingclient.api.SkuDetailsParams.Builder params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(
                    params.build(), new com.android.billingclient.api.SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> list) {
                            if (list != null && list.size() != 0) {
                                productDetails = (com.android.billingclient.api.SkuDetails) list.get(0);

                                BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
                                billingFlowParamsBuilder.setSkuDetails(productDetails);
                                BillingFlowParams billingFlowParams = billingFlowParamsBuilder.build();
                                billingClient.launchBillingFlow(DBhandlerActivity.this, billingFlowParams);
                            }
                        }
                    }
            );
        }

        /**
         * Looks up owned in-app purchases. A matching one is handled and ends the check. When none
         * matches, the purchase flow opens, so on an install without the purchase this call always
         * leads to the purchase screen.
         */
        public final void queryPurchases() {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                    new com.android.billingclient.api.PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull com.android.billingclient.api.BillingResult billingResult, @NonNull List<Purchase> list) {
                            if (list != null) {
                                for (Purchase purchase : (java.util.List<Purchase>) list) {
                                    if (purchase.getSkus().contains(productId)) {
                                        handlePurchase(purchase);
                                        return;
                                    }
                                }
                            }
                            launchPurchaseFlow();
                        }
                    }
            );
        }
    }

    /**
     * Local broadcast handler registered in setupDrawer. preference_change shows a toast, finishes
     * this screen and restarts the app. wordoftheday is passed to the subclass.
     */
    private final class SettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if (intent.getAction() == null) return;
            if (intent.getAction().equals("preference_change")) {
                Toast.makeText(context, "Adjusting restored apps preferene", Toast.LENGTH_LONG).show();
                finish();
                Util.restartApp(DBhandlerActivity.this);
            } else if (intent.getAction().equals("wordoftheday")) {
                onWordOfDayReceived(intent);
            }
        }
    }
}
