// Stand-in for com.game.tpcstld.GameActivity2048 (a 2048 game add-on started from the drawer's
// "2048" item): a 4x4 board drawn by one view. A swipe or an arrow key slides every tile that way;
// two equal tiles that meet merge once per move and add their new value to the score; after every
// move that changed the board a 2 (one time in ten a 4) appears on an empty cell. The game is over
// when no move is left; a tap then starts a new game.
package com.game.tpcstld;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class GameActivity2048 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BoardView boardView = new BoardView(this, new Board(new Random()));
        setContentView(boardView);
        boardView.requestFocus();
    }

    /** The rules: tiles, score and moves. A cell holds 0 when empty. */
    static final class Board {
        static final int SIZE = 4;
        static final int LEFT = 0;
        static final int RIGHT = 1;
        static final int UP = 2;
        static final int DOWN = 3;

        final int[][] tiles = new int[SIZE][SIZE];
        int score;
        boolean over;
        private final Random random;

        Board(Random random) {
            this.random = random;
            newGame();
        }

        void newGame() {
            for (int[] row : tiles) {
                java.util.Arrays.fill(row, 0);
            }
            score = 0;
            over = false;
            spawn();
            spawn();
        }

        /** Slides the tiles towards the given side; returns whether the board changed. */
        boolean move(int direction) {
            if (over) {
                return false;
            }
            boolean moved = false;
            for (int line = 0; line < SIZE; line++) {
                int[] merged = new int[SIZE];
                int count = 0;
                int pending = 0;
                for (int i = 0; i < SIZE; i++) {
                    int value = tiles[row(direction, line, i)][column(direction, line, i)];
                    if (value == 0) {
                        continue;
                    }
                    if (pending == value) {
                        merged[count++] = value * 2;
                        score += value * 2;
                        pending = 0;
                    } else {
                        if (pending != 0) {
                            merged[count++] = pending;
                        }
                        pending = value;
                    }
                }
                if (pending != 0) {
                    merged[count] = pending;
                }
                for (int i = 0; i < SIZE; i++) {
                    int r = row(direction, line, i);
                    int c = column(direction, line, i);
                    if (tiles[r][c] != merged[i]) {
                        tiles[r][c] = merged[i];
                        moved = true;
                    }
                }
            }
            if (moved) {
                spawn();
                over = !canMove();
            }
            return moved;
        }

        // Cell i of a line, counted from the side the tiles slide towards.
        private static int row(int direction, int line, int i) {
            switch (direction) {
                case UP:
                    return i;
                case DOWN:
                    return SIZE - 1 - i;
                default:
                    return line;
            }
        }

        private static int column(int direction, int line, int i) {
            switch (direction) {
                case LEFT:
                    return i;
                case RIGHT:
                    return SIZE - 1 - i;
                default:
                    return line;
            }
        }

        boolean canMove() {
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    if (tiles[r][c] == 0
                            || (c + 1 < SIZE && tiles[r][c] == tiles[r][c + 1])
                            || (r + 1 < SIZE && tiles[r][c] == tiles[r + 1][c])) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void spawn() {
            int empty = 0;
            for (int[] row : tiles) {
                for (int value : row) {
                    if (value == 0) {
                        empty++;
                    }
                }
            }
            if (empty == 0) {
                return;
            }
            int target = random.nextInt(empty);
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    if (tiles[r][c] == 0 && target-- == 0) {
                        tiles[r][c] = random.nextInt(10) == 0 ? 4 : 2;
                        return;
                    }
                }
            }
        }
    }

    /** Draws the score and the board, and turns swipes, arrow keys and taps into moves. */
    static final class BoardView extends View {
        private final Board board;
        private final GestureDetector gestures;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF cell = new RectF();

        BoardView(Context context, Board board) {
            super(context);
            this.board = board;
            setFocusable(true);
            setFocusableInTouchMode(true);
            setBackgroundColor(Color.rgb(250, 248, 239));
            paint.setTextAlign(Paint.Align.CENTER);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        play(velocityX > 0 ? Board.RIGHT : Board.LEFT);
                    } else {
                        play(velocityY > 0 ? Board.DOWN : Board.UP);
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (!board.over) {
                        return false;
                    }
                    board.newGame();
                    invalidate();
                    return true;
                }
            });
        }

        private void play(int direction) {
            if (board.move(direction)) {
                invalidate();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    play(Board.LEFT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    play(Board.RIGHT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    play(Board.UP);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    play(Board.DOWN);
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight() * 0.8f) * 0.92f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2 + side * 0.08f;
            float gap = side * 0.03f;
            float cellSide = (side - gap * (Board.SIZE + 1)) / Board.SIZE;

            paint.setColor(Color.rgb(119, 110, 101));
            paint.setTextSize(side * 0.07f);
            canvas.drawText("Score: " + board.score, getWidth() / 2f, top - side * 0.06f, paint);

            paint.setColor(Color.rgb(187, 173, 160));
            cell.set(left, top, left + side, top + side);
            canvas.drawRoundRect(cell, gap, gap, paint);
            for (int r = 0; r < Board.SIZE; r++) {
                for (int c = 0; c < Board.SIZE; c++) {
                    int value = board.tiles[r][c];
                    float x = left + gap + c * (cellSide + gap);
                    float y = top + gap + r * (cellSide + gap);
                    cell.set(x, y, x + cellSide, y + cellSide);
                    paint.setColor(tileColor(value));
                    canvas.drawRoundRect(cell, gap / 2, gap / 2, paint);
                    if (value != 0) {
                        String text = String.valueOf(value);
                        paint.setColor(value <= 4 ? Color.rgb(119, 110, 101) : Color.WHITE);
                        paint.setTextSize(cellSide * (text.length() <= 2 ? 0.45f : 0.8f / text.length()));
                        canvas.drawText(text, cell.centerX(), cell.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
                    }
                }
            }
            if (board.over) {
                paint.setColor(Color.argb(160, 238, 228, 218));
                cell.set(left, top, left + side, top + side);
                canvas.drawRoundRect(cell, gap, gap, paint);
                paint.setColor(Color.rgb(119, 110, 101));
                paint.setTextSize(side * 0.1f);
                canvas.drawText("Game over", cell.centerX(), cell.centerY(), paint);
                paint.setTextSize(side * 0.05f);
                canvas.drawText("Tap to play again", cell.centerX(), cell.centerY() + side * 0.09f, paint);
            }
        }

        // Empty cells are grey; tiles warm from cream towards red as their value doubles.
        private static int tileColor(int value) {
            if (value == 0) {
                return Color.rgb(205, 193, 180);
            }
            int step = Math.min(Integer.numberOfTrailingZeros(value) - 1, 10);
            return Color.rgb(238, Math.max(228 - step * 18, 40), Math.max(218 - step * 28, 0));
        }
    }
}
