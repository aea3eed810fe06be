/*
 * Fetches a file through the resource cache, then on a separate thread renders each page of a PDF,
 * or a single image, into bitmaps as wide as the board and inserts each on the main thread. The
 * worker waits for each insert before rendering the next page, which keeps the pages in order. One
 * latch, counted down on load failure, after drawing, or on cancel, releases waitForDrawFinish;
 * the volatile cancelled flag is checked by the load callback, the page loop and each insert.
 */
package com.jalmetor.fudao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.resource.ResCacheLoadManager;
import com.jalmetor.util.Log;
import com.jalmetor.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Loads a resource (a PDF, or an image) and draws it onto the board, page under page, each page
 * as wide as the board. Both sides run it for the same URL, so no pixels travel.
 */
public class LoadAndDrawPdfTask {
    private final FudaoActivity activity;
    private final String url;
    private final DrawPlate drawer;
    private final ResCacheLoadManager loader = new ResCacheLoadManager();
    /**
     * A latch opens once; counting it down again does nothing, so cancel and the worker can both
     * count it.
     */
    private final CountDownLatch finished = new CountDownLatch(1);
    private volatile boolean cancelled;

    public LoadAndDrawPdfTask(FudaoActivity activity, String url, DrawPlate drawer, float xScale) {
        this.activity = activity;
        this.url = url;
        this.drawer = drawer;
    }

    public void go() {
        loader.load(url, new ResCacheLoadManager.OnResLoaderFinishedListener() {
            @Override
            public void onResLoadFinished(final String fileName, int code) {
                // A failed load shows a toast only when the task was not cancelled, and it
                // releases waiters either way.
                if (fileName == null || cancelled) {
                    if (!cancelled) {
                        ToastUtil.ShowShort(activity, "资源加载失败");
                    }
                    finished.countDown();
                    return;
                }
                // Rendering runs on its own thread; an IOException or runtime error is only
                // logged, and the latch is released in every case.
                new Thread("pdf-draw") {
                    @Override
                    public void run() {
                        try {
                            draw(new File(fileName));
                        } catch (IOException | RuntimeException e) {
                            Log.e("draw resource: " + e);
                        }
                        finished.countDown();
                    }
                }.start();
            }
        });
    }

    private void draw(File file) throws IOException {
        // At least 1, so heights and bitmap sizes never come out 0 before the board is laid out.
        int width = Math.max(1, drawer.getWidth());
        // Anything not ending in .pdf, in any letter case, is decoded as an image, and a file that
        // does not decode draws nothing.
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            Bitmap image = BitmapFactory.decodeFile(file.getPath());
            if (image != null) {
                drawPage(Bitmap.createScaledBitmap(image, width, Math.max(1, image.getHeight() * width / image.getWidth()), true));
            }
            return;
        }
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        for (int i = 0; i < renderer.getPageCount() && !cancelled; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // The height keeps the page's aspect ratio: a 612x792 page on a board 1080 wide gives
            // 1080x1397, the division dropping the fraction.
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, page.getHeight() * width / page.getWidth()),
                    Bitmap.Config.ARGB_8888);
            // A new bitmap starts transparent, so it is filled white before the page is drawn on
            // it.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            drawPage(bitmap);
        }
        renderer.close();
    }

    /** Each page is put on the board on the main thread, below the pages before it. */
    private void drawPage(Bitmap bitmap) {
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The pixels are copied out before recycle, so the bitmap is freed while the insert still
        // waits for the main thread.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        final CountDownLatch drawn = new CountDownLatch(1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    drawer.insertImage(rect, new DataWrap(pixels), false);
                }
                drawn.countDown();
            }
        });
        try {
            // Waiting here keeps the worker in step with the board: the next page is not rendered
            // until this one is inserted or skipped.
            drawn.await();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the thread's owner still sees it.
            Thread.currentThread().interrupt();
        }
    }

    /** Blocks until the resource is drawn (or failed, or was cancelled). */
    public void waitForDrawFinish() {
        try {
            finished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void cancel() {
        // The flag is set first so the page loop and pending inserts stop, then the load is
        // stopped, then waiters are released.
        cancelled = true;
        loader.terminationLoad();
        finished.countDown();
    }
}
