package jp.talvilia.reversi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/** Uses the app as a person does: the start screen, Start, the board's surface and taps. */
class Person {
    ActivityController<MainActivity> app;
    BoardView board;
    ShadowSurface.BitmapHolder surface;

    /** Opens the app, picks the level and side (1 black, 2 white) and presses Start. */
    static Person start(int level, int player) {
        Person p = new Person();
        p.app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = p.app.get();
        int[] levels = {R.id.level1, R.id.level2, R.id.level3};
        activity.findViewById(levels[level - 1]).performClick();
        activity.findViewById(player == 1 ? R.id.black : R.id.white).performClick();
        activity.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        p.board = (BoardView) content.getChildAt(0);
        p.surface = (ShadowSurface.BitmapHolder) ((ShadowSurface) Shadow.extract(p.board)).getHolder();
        p.createSurface();
        return p;
    }

    /** The host creates the board's surface, as a device does when the view is shown. */
    void createSurface() {
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
    }

    void destroySurface() {
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
    }

    /** Closes the app. */
    void close() {
        destroySurface();
        app.pause().stop().destroy();
    }

    /** Taps the screen at x, y. */
    boolean tapAt(float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        return board.dispatchTouchEvent(down);
    }

    /** Taps the centre of the cell at column col and row row, 1..6 each. */
    void tap(int col, int row) {
        int cellSize = board.getWidth() / 7;
        int boardTop = 28 * board.getHeight() / 800;
        tapAt(col * cellSize, boardTop + cellSize * (row + 0.5f));
    }

    /** Whether the last frame drawn shows text. */
    boolean shows(String text) {
        return surface.shown.contains(text);
    }

    String text(int id) {
        return board.getResources().getString(id);
    }

    /** Waits up to 10 s for what to hold. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            SystemClock.sleep(20);
        }
    }

    void waitForText(int id) {
        waitFor(text(id), () -> shows(text(id)));
    }
}
