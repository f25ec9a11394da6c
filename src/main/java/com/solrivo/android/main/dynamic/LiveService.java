/*
 * Runs a live wallpaper whose engine redraws while visible: each frame paints the background and
 * the next word with its meaning, centred on the screen, and then schedules the next frame
 * INTERVAL ms later. The engine holds the loaded words, the table they came from and an index to
 * the next word; nextWord reloads when the index passes the end or when the chosen table changes.
 * Every redraw goes through one Handler runnable that is removed before each draw and whenever the
 * surface or visibility goes away, so at most one frame is pending at a time.
 */
package com.solrivo.android.main.dynamic;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.solrivo.android.main.utility.Util;

import java.util.ArrayList;
import java.util.List;

import database.Database;
import model.TextPair;
import theme.ThemeColors;

/**
 * The live wallpaper set from the drawer (Util.openLiveWallpaperPicker). It shows the words of the
 * list chosen in its settings ("k101") one after another with their meanings, over the wallpaper
 * image, or over the theme's background colour when that image can not be read. With an empty
 * list it shows the word of the day.
 */
public class LiveService extends WallpaperService {

    // How long each word stays on the screen
    private static final long INTERVAL = 10000;

    @Override
    public Engine onCreateEngine() {
        // Each call makes a fresh engine with its own word list, index and background.
        return new WordEngine();
    }

    private final class WordEngine extends Engine {
        /**
         * Bound to the main looper, so the scheduled frames run on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private final List<TextPair> words = new ArrayList<>();
        /**
         * The table the current list was read from; each frame compares it with the current
         * setting to notice a switch.
         */
        private String loadedTable;
        /**
         * Position of the next word to show in words.
         */
        private int index;
        private boolean visible;
        private Bitmap background;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Becoming visible draws at once instead of waiting for a tick; drawFrame then
            // schedules the following frame itself.
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawTask);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The background is read again for the new height; when it can't be read it is null
            // and drawWord fills with the theme colour instead.
            background = Util.getWallpaperBitmap(LiveService.this, height);
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clearing the flag keeps any drawFrame call after this from scheduling another frame.
            visible = false;
            handler.removeCallbacks(drawTask);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawTask);
            super.onDestroy();
        }

        private void drawFrame() {
            // Removing the pending task first keeps a single scheduled frame even when drawFrame
            // is called directly from a visibility or surface change.
            handler.removeCallbacks(drawTask);
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; then nothing is drawn,
                // but the next frame is still scheduled while visible.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawWord(canvas, nextWord());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The canvas is posted back even if drawing threw, since a locked canvas that is
                // never unlocked blocks later frames.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                handler.postDelayed(drawTask, INTERVAL);
            }
        }

        // The list is read again each time it has been shown through, so new words appear, and
        // at once when another list is chosen.
        private TextPair nextWord() {
            // Example: with 3 words the index reaches 3 after the third frame, so the fourth
            // resets to 0 and reads the list again; TextUtils.equals also copes with a null table
            // name.
            if (index >= words.size() || !TextUtils.equals(loadedTable, Util.getWordTableName(LiveService.this))) {
                index = 0;
                loadWords();
            }
            // An empty list gives no word, and drawWord then paints only the background.
            if (words.isEmpty()) {
                return null;
            }
            return words.get(index++);
        }

        private void loadWords() {
            words.clear();
            Database db = Util.openDatabase(LiveService.this);
            // With no database the list stays empty; on the next frame index 0 is not below size
            // 0, so loading is tried again.
            if (db == null) {
                return;
            }
            // "k101" chooses the list; TOEFL and GRE are the quiz words of the dictionary.
            String table = Util.getWordTableName(LiveService.this);
            loadedTable = table;
            Cursor cursor;
            // No setting or "words" picks the dictionary words with speciality 1 in random order;
            // any other table is read by its word and b_meaning columns, newest ins_time first.
            if (table == null || table.equals("words")) {
                cursor = db.getWritableDatabase().query("words", new String[]{"word", "meaning"},
                        "speciality = ?", new String[]{"1"}, null, null, "RANDOM()");
            } else {
                cursor = db.getWritableDatabase().query(table, new String[]{"word", "b_meaning"},
                        null, null, null, null, "ins_time DESC");
            }
            while (cursor.moveToNext()) {
                words.add(new TextPair(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
            // The word of the day is added only when it has a word; otherwise the list stays empty
            // and only the background is drawn.
            if (words.isEmpty()) {
                TextPair wordOfTheDay = Util.getWordOfTheDay(LiveService.this, db);
                if (wordOfTheDay.getFirst() != null) {
                    words.add(wordOfTheDay);
                }
            }
        }

        private void drawWord(Canvas canvas, TextPair word) {
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, null);
            } else {
                canvas.drawColor(getResources().getColor(ThemeColors.BACKGROUND_COLORS[Util.getCurrentThemeIndex(LiveService.this)]));
            }
            if (word == null) {
                return;
            }
            // The meaning's size fits a typical meaning line to the screen width; the word is larger.
            int textSize = Util.getMeaningTextSize(LiveService.this);
            // The text block takes 90% of the width, e.g. 972 px of 1080, and is centred by the
            // translate below, here by 54 px.
            int width = canvas.getWidth() * 9 / 10;

            TextPaint wordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            wordPaint.setColor(Color.WHITE);
            wordPaint.setShadowLayer(3, 0, 0, Color.BLACK);
            wordPaint.setFakeBoldText(true);
            // The word is 1.5 times the meaning size in integer arithmetic, e.g. 40 gives 60 and
            // 41 gives 61.
            wordPaint.setTextSize(textSize * 3 / 2);
            StaticLayout wordLayout = new StaticLayout(word.getFirst(), wordPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

            TextPaint meaningPaint = new TextPaint(wordPaint);
            meaningPaint.setFakeBoldText(false);
            meaningPaint.setTextSize(textSize);
            // A missing meaning is laid out as an empty line instead of null text.
            String meaning = word.getSecond() == null ? "" : word.getSecond();
            StaticLayout meaningLayout = new StaticLayout(meaning, meaningPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1.1f, 0.0f, false);

            int gap = textSize / 2;
            // Centres the word, the gap and the meaning as one block, e.g. height 1920, word 120,
            // gap 20 and meaning 200 give top 790.
            float top = (canvas.getHeight() - wordLayout.getHeight() - gap - meaningLayout.getHeight()) / 2f;
            // save and restore undo the two translations so the canvas is left as it was found.
            canvas.save();
            canvas.translate((canvas.getWidth() - width) / 2f, top);
            wordLayout.draw(canvas);
            canvas.translate(0, wordLayout.getHeight() + gap);
            meaningLayout.draw(canvas);
            canvas.restore();
        }
    }
}
