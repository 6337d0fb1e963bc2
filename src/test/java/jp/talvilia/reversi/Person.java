/*
 * Uses the app from a test as a person would and reads back what the screen drew. start builds the
 * activity, clicks the choices and Start, and fires the surface callbacks itself. After that, set
 * writes a position into the board, tap sends touches, and mark, seen and waitForTurn poll the
 * frames that ShadowSurface records from the drawing thread.
 */
package jp.talvilia.reversi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/** Uses the app as a person does: the start screen, Start, the board's surface and taps. */
class Person {
    ActivityController<MainActivity> app;
    BoardView board;
    /**
     * The shadow's holder; its frames list grows as the board draws.
     */
    ShadowSurface.BitmapHolder surface;

    /** Opens the app, picks the level and side (1 black, 2 white), presses Start. */
    static Person start(int level, int player) {
        Person p = new Person();
        // setup takes the activity through create, start and resume, so its views and ScoreStore
        // are ready before the clicks.
        p.app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = p.app.get();
        int[] levels = {R.id.level1, R.id.level2, R.id.level3};
        activity.findViewById(levels[level - 1]).performClick();
        activity.findViewById(player == 1 ? R.id.black : R.id.white).performClick();
        activity.findViewById(R.id.start).performClick();
        // Runs whatever the clicks left on the main looper before the board is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Start replaced the content with the board, so the board is the content's only child.
        p.board = (BoardView) content.getChildAt(0);
        ShadowSurface shadow = Shadow.extract(p.board);
        p.surface = (ShadowSurface.BitmapHolder) shadow.getHolder();
        // Robolectric never creates a surface on its own, so the callbacks are fired here.
        p.createSurface();
        return p;
    }

    /** The host creates the board's surface, as a device does when the view shows. */
    void createSurface() {
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
    }

    /**
     * Calls each callback's surfaceDestroyed, as a device does when the view goes away; GameTest
     * checks that drawing stops after it.
     */
    void destroySurface() {
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
    }

    /** Closes the app. */
    void close() {
        // The surface goes first, so drawing stops before the activity is paused, stopped and
        // destroyed.
        destroySurface();
        app.pause().stop().destroy();
    }

    /** Sets a position: six rows from the top, each six of '.', 'B' and 'W'. */
    void set(String... rows) {
        for (int row = 1; row < 7; row++) {
            for (int col = 1; col < 7; col++) {
                // Writes the view's array directly, indexed [col][row] from 1: '.' gives 0, 'B' 1,
                // 'W' 2.
                board.board[col][row] = ".BW".indexOf(rows[row - 1].charAt(col - 1));
            }
        }
    }

    /** Taps the screen at x, y. */
    void tapAt(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, and that is the whole tap.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Taps the centre of the cell at column col and row row, 1..6 each. */
    void tap(int col, int row) {
        // The board begins boardTop below the top and a cell is a seventh of the width; with width
        // 700 and height 800, tap(3,2) touches (300, 278).
        int cellSize = board.getWidth() / 7;
        int boardTop = 28 * board.getHeight() / 800;
        tapAt(col * cellSize, boardTop + cellSize * (row + 0.5f));
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** How many frames have been drawn: a mark for seen(). */
    int mark() {
        return surface.frames.size();
    }

    /** The last frame drawn, or null before the first. */
    ShadowSurface.Frame last() {
        List<ShadowSurface.Frame> frames = surface.frames;
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    /** Whether the last frame drawn shows text. */
    boolean shows(String text) {
        return last() != null && last().texts.contains(text);
    }

    /** Waits for a settled frame from mark on that shows all the texts, and returns it. */
    ShadowSurface.Frame seen(int mark, String... texts) {
        // A one-slot array lets the lambda hand back the frame it found.
        ShadowSurface.Frame[] found = new ShadowSurface.Frame[1];
        waitFor(Arrays.toString(texts), () -> {
            List<ShadowSurface.Frame> frames = surface.frames;
            // Only frames from mark on are read, so a frame drawn before a tap cannot pass for its
            // result.
            for (int i = mark; i < frames.size(); i++) {
                found[0] = frames.get(i);
                // settled skips frames whose counts and discs came from different boards.
                if (found[0].settled() && found[0].texts.containsAll(Arrays.asList(texts))) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Waits until the computer has answered: the game is over and its result shows, or it is
     * player's turn and the frame shows that player's turn or pass message.
     */
    void waitForTurn(int player) {
        int[] result = {R.string.msg_bwin, R.string.msg_wwin, R.string.msg_draw};
        int turnText = player == 1 ? R.string.msg_bturn : R.string.msg_wturn;
        int passText = player == 1 ? R.string.msg_bpass : R.string.msg_wpass;
        // Both branches read only the last frame, so an older frame that showed the text does not
        // count.
        waitFor("the computer's answer", () -> board.gameOver
                ? shows(text(result[0])) || shows(text(result[1])) || shows(text(result[2]))
                : board.turn == player && (shows(text(turnText)) || shows(text(passText))));
    }

    /** Waits up to 20 s for what to hold. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms; once 20 s have passed, the assertion fails, naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
