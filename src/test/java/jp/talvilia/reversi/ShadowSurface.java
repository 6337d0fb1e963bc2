/*
 * Frames are drawn on whichever thread draws the board and read by the test thread. lockCanvas
 * opens one Frame at a time under a one-permit semaphore and snapshots the board's discs at that
 * moment. drawText then records each string, and unlockCanvasAndPost appends the frame to a
 * copy-on-write list and frees the permit. Each frame therefore pairs the texts drawn into it with
 * the discs of the board at lock time.
 */
package jp.talvilia.reversi;

// Stands in for the device's drawing surface, which Robolectric does not have: the holder is
// backed by a Bitmap made in setFixedSize, lockCanvas draws on it, and each frame posted keeps its
// texts and the discs of the board it drew, so that a test can read what the screen showed.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowSurface extends ShadowSurfaceView {
    /**
     * One holder per view, so getHolder always returns the same callbacks and frames.
     */
    private final BitmapHolder holder = new BitmapHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** What one frame showed: its texts, and the discs of the board as rows of B, W and dots. */
    static class Frame extends Canvas {
        final List<String> texts = new ArrayList<>();
        String discs = "";

        Frame(Bitmap bitmap, int[][] board) {
            super(bitmap);
            for (int row = 1; row < 7; row++) {
                for (int col = 1; col < 7; col++) {
                    // Values 0, 1 and 2 become '.', 'B' and 'W', read [col][row] from 1.
                    discs += ".BW".charAt(board[col][row]);
                }
                discs += "\n";
            }
        }

        /**
         * Whether the counts text agrees with the discs: a frame drawn while a move was made on
         * another thread may show the counts of one board and the discs of another.
         */
        boolean settled() {
            int black = discs.replaceAll("[^B]", "").length();
            int white = discs.replaceAll("[^W]", "").length();
            // For discs with 4 B and 1 W, the second text must read "B:4 - W:1"; a frame with
            // fewer than two texts is never settled.
            return texts.size() > 1 && texts.get(1).equals("B:" + black + " - W:" + white);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    class BitmapHolder extends FakeSurfaceHolder {
        Bitmap bitmap;
        /**
         * Copy-on-write, so the test thread can scan the list while the drawing thread appends to
         * it.
         */
        final List<Frame> frames = new CopyOnWriteArrayList<>();
        /**
         * One permit: a second lockCanvas waits until the open frame is posted.
         */
        private final Semaphore lock = new Semaphore(1);

        @Override
        public void setFixedSize(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            lock.acquireUninterruptibly();
            // The board shown is copied into discs now, when the frame opens, not when its texts
            // are drawn.
            return new Frame(bitmap, ((BoardView) realView).shownBoard);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames.add((Frame) canvas);
            lock.release();
        }
    }
}
