package jp.talvilia.reversi;

// Stands in for the device's drawing surface, which Robolectric does not have: the holder is
// backed by a Bitmap made in setFixedSize, lockCanvas draws on it, and the texts of each frame
// are kept so that a test can read what the screen shows.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowSurface extends ShadowSurfaceView {
    private final BitmapHolder holder = new BitmapHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    public static class BitmapHolder extends FakeSurfaceHolder {
        Bitmap bitmap;
        /** The texts of the last frame posted. */
        volatile List<String> shown = new ArrayList<>();
        private final Semaphore lock = new Semaphore(1);

        @Override
        public void setFixedSize(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas() {
            lock.acquireUninterruptibly();
            return new FrameCanvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            shown = ((FrameCanvas) canvas).texts;
            lock.release();
        }
    }

    static class FrameCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        FrameCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }
}
