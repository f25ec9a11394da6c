package com.solrivo.android.main.service;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import model.TextPair;

/**
 * The background service of the app. It keeps the persistent notification that Util builds
 * (keep running, "b13"), shows the quick window for copied text ("k67") and the floating search
 * icon ("k108"). Util.startServiceCompat starts it while any background feature is on and stops
 * it otherwise.
 */
public class DictionaryService extends Service {

    private WindowManager windowManager;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private ImageView floatingIcon;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The quick window inflates the app's layouts with this context.
        Util.applyTheme(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipListener = new ClipListener();
        // Kept in a field so onDestroy removes the same listener instance.
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground with notification 1234 when keep running is on; removes it when off.
        Util.updateForegroundNotification(this);
        // Read on every start command, so starting the service again after the preference changes
        // shows or hides the icon.
        if (PreferenceStore.getBoolean(this, "k108", false)) {
            showFloatingIcon();
        } else {
            removeFloatingIcon();
        }
        // The system may recreate the service with a null intent; the intent is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        removeFloatingIcon();
        super.onDestroy();
    }

    private void showFloatingIcon() {
        // At most one icon: repeated start commands must not add a second window.
        if (floatingIcon != null) {
            return;
        }
        // From Android 8 (O), apps may only use TYPE_APPLICATION_OVERLAY for such windows.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        // Left edge, a third of the way down: on a 2400 px tall screen the icon starts at y = 800.
        params.y = Util.getScreenHeight(this) / 3;

        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.floating);
        icon.setOnTouchListener(new IconTouchListener(params));
        try {
            windowManager.addView(icon, params);
            // Set only after addView succeeds, so a refused window leaves the field null and a
            // later start tries again.
            floatingIcon = icon;
        } catch (Exception e) {
            // Without the "draw over other apps" permission the window is refused.
            e.printStackTrace();
        }
    }

    private void removeFloatingIcon() {
        if (floatingIcon == null) {
            return;
        }
        try {
            windowManager.removeViewImmediate(floatingIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if removal failed, so a later showFloatingIcon can add a new icon.
        floatingIcon = null;
    }

    /**
     * A copied word opens the quick window with its meaning while "k67" is on.
     */
    private final class ClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            if (!PreferenceStore.getBoolean(DictionaryService.this, "k67", false)) {
                return;
            }
            String text = Util.getClipboardText(DictionaryService.this);
            if (Util.isNonSearchableText(text)) {
                return;
            }
            Util.showFullScreenDialog(DictionaryService.this, new TextPair(text, null));
        }
    }

    /**
     * Drags the icon; on release it sticks to the nearer side of the screen. A tap opens the
     * dictionary, whose home screen shows the copied text.
     */
    private final class IconTouchListener implements View.OnTouchListener {
        private final WindowManager.LayoutParams params;
        private int startX;
        private int startY;
        private float touchX;
        private float touchY;
        private boolean moved;

        IconTouchListener(WindowManager.LayoutParams params) {
            this.params = params;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each move is measured from where the drag started, not added up per event.
                    startX = params.x;
                    startY = params.y;
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getRawX() - touchX);
                    int dy = (int) (event.getRawY() - touchY);
                    // Over 10 px on either axis makes it a drag for the rest of the gesture;
                    // smaller jitter still ends as a tap.
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                    }
                    params.x = startX + dx;
                    params.y = startY + dy;
                    windowManager.updateViewLayout(view, params);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        Intent intent = new Intent(DictionaryService.this, DictionaryActivity.class);
                        // NEW_TASK is required to start an activity from a service; CLEAR_TOP
                        // closes any screens above an existing DictionaryActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return true;
                    }
                    int screenWidth = Util.getScreenWidth(DictionaryService.this);
                    // The icon's centre picks the side: on a 1080 px screen, a 120 px icon at x =
                    // 400 (centre 460) goes to 0; at x = 500 (centre 560) it goes to 960.
                    params.x = params.x + view.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - view.getWidth();
                    windowManager.updateViewLayout(view, params);
                    return true;
                default:
                    return false;
            }
        }
    }
}
