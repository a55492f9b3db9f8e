/*
 * Abstract SurfaceView whose frames are drawn on a background thread that wakes about every 16 ms.
 * surfaceCreated builds the draw-callback list and a new, unstarted RenderThread; startRendering
 * or a focus change starts it. Each frame locks the canvas, calls renderCanvas, and, while running
 * is set, also hands the elapsed time to the callbacks or to onDrawFrame before posting.
 * pauseRender and resumeRender toggle a flag under a lock shared by every instance, and
 * surfaceDestroyed ends the loop.
 */
package com.solrozo.video.model;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class RenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Set by startRendering and cleared by stopRendering; it gates only the elapsed-time drawing,
     * not renderCanvas.
     */
    private boolean running = false;

    public RenderSurfaceView(Context context) {
        this(context, null);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }


    /**
     * A static class holding the view weakly, so the thread does not keep a detached view alive.
     */
    private static class RenderThread extends Thread {

        private WeakReference<RenderSurfaceView> viewRef;
        private boolean rendering = false;
        private boolean exited = false;
        private boolean paused = false;

        public RenderThread(RenderSurfaceView view) {
            super("RenderThread");
            viewRef = new WeakReference<>(view);
        }

        public void setRendering(boolean val) {
            rendering = val;
        }

        private SurfaceHolder getHolder() {
            if (getView() != null) {
                return getView().getHolder();
            }
            return null;
        }

        private RenderSurfaceView getView() {
            return viewRef.get();
        }

        @Override
        public void run() {
            // Captured once when the thread starts, so a frame drawn 1.5 s later receives 1500.
            long time = System.currentTimeMillis();
            while (!exited) {
                // The whole frame runs under the static LOCK, so pause and resume calls from other
                // threads wait until the current frame is posted.
                synchronized (LOCK) {
                    // Block here while rendering is paused until resumeRender() notifies
                    while (paused) {
                        try {
                            LOCK.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (rendering) {
                        if (getHolder() != null && getView() != null) {
                            Canvas canvas = getHolder().lockCanvas();
                            // lockCanvas returns null when the surface cannot be drawn on; that
                            // frame is skipped.
                            if (canvas != null) {
                                getView().renderCanvas(canvas);
                                if (getView().running) {
                                    getView().dispatchDraw(canvas, System.currentTimeMillis() - time);
                                }
                                getHolder().unlockCanvasAndPost(canvas);
                            }
                        } else {
                            // Once the view has been collected, rendering stops, but the loop
                            // keeps sleeping until exited is set.
                            rendering = false;
                        }
                    }
                }
                try {
                    // 1000 / 60 is 16 in integer math, and the drawing time adds to it, so the
                    // rate stays below 60 frames per second.
                    Thread.sleep(1000 / 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private RenderThread renderThread;

    protected abstract void renderCanvas(Canvas canvas);

    protected abstract void onDrawFrame(Canvas canvas, long time);

    /**
     * Returning null sends every frame to onDrawFrame; a non-empty list replaces onDrawFrame with
     * the callbacks.
     */
    protected List<DrawCallback> createDrawCallbacks() {
        return null;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawCallbacks = createDrawCallbacks();
        // Only an empty list is rejected; null and non-empty lists are both accepted.
        if (drawCallbacks != null && drawCallbacks.isEmpty()) {
            throw new IllegalStateException();
        }
        // Each new surface gets a new thread because a Thread can be started only once; starting
        // is left to startThread.
        renderThread = new RenderThread(this);
    }

    /**
     * Static, so every instance of this view shares one lock and one pause/resume wait set.
     */
    private static final Object LOCK = new Object();

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void resumeRender() {
        synchronized (LOCK) {
            if (renderThread != null) {
                renderThread.paused = false;
                // Wakes a render thread blocked in its paused wait.
                LOCK.notifyAll();
            }
        }
    }

    public void pauseRender() {
        synchronized (LOCK) {
            if (renderThread != null) {
                renderThread.paused = true;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (LOCK) {
            // Assumes surfaceCreated has run; clearing paused and notifying wakes a paused thread
            // so it can see exited and return.
            renderThread.setRendering(false);
            renderThread.exited = true;
            renderThread.paused = false;
            LOCK.notifyAll();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Gaining focus while running resumes full drawing; in any other case the thread is still
        // started, but only renderCanvas draws until startRendering is called.
        if (hasWindowFocus && running)
            startRendering();
        else
            startThread();
    }

    private void dispatchDraw(Canvas canvas, long time) {
        if (drawCallbacks != null) {
            // Callbacks are invoked in list order with the same canvas and time.
            final int N = drawCallbacks.size();
            for (int i = 0; i < N; ++i) {
                drawCallbacks.get(i).onDrawFrame(canvas, time);
            }
        } else {
            onDrawFrame(canvas, time);
        }
    }

    public void startRendering() {
        running = true;
        startThread();
    }

    private void startThread() {
        // Acts only when not already rendering, and start is called only on a NEW thread; a
        // RuntimeException from start is caught and printed.
        if (renderThread != null && !renderThread.rendering) {
            renderThread.setRendering(true);
            try {
                if (renderThread.getState() == Thread.State.NEW) {
                    renderThread.start();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRendering() {
        running = false;
        if (renderThread != null && renderThread.rendering) {
            renderThread.setRendering(false);
            // Interrupting wakes the thread from its sleep or paused wait; it keeps looping
            // without drawing.
            renderThread.interrupt();
        }
    }

    public interface DrawCallback {
        public void onDrawFrame(Canvas canvas, long time);
    }

    private List<DrawCallback> drawCallbacks;

}
