/*
 * Renders pages of a PDF file to bitmaps with Pdfium and shows one of them in an ImageView. init
 * opens the file and writes the page count and page size into the shared PdfParams. load then
 * renders the requested page on the calling thread and queues its neighbors on a single background
 * worker. Bitmaps go into a heap-sized LRU cache keyed by file name, page and bitmap config, and
 * the synchronized loader keeps the two threads out of Pdfium at the same time. reset closes the
 * document and empties the cache.
 */
package wkb.core2.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.ParcelFileDescriptor;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ixrono.utils.common.CustomAnimation;

import wkb.core2.WkbCore;

public class ImagePdf {
    private File pdfFile = null;
    private ParcelFileDescriptor mPfd = null;
    private PdfiumCore mPdfCore = null;
    private PdfDocument mPdfDoc = null;
    private CustomAnimation customAnimation;

    private Pdf.PdfParams pdfParams;

    private ExecutorService preLoadPageWorker = null;
    private LruCache<String, Bitmap> memoryCache = null;

    private ImageView mImageView;

    public ImagePdf(@NonNull Context context, @NonNull Pdf.PdfParams pdfParams) {
        this.mImageView = new ImageView(context);
        this.mImageView.setScaleType(ImageView.ScaleType.FIT_START);

        this.pdfParams = pdfParams;

        this.preLoadPageWorker = Executors.newSingleThreadExecutor();

        // The budget is a quarter of the maximum heap, counted in bytes like sizeOf. A 256 MB heap
        // gives 64 MB, about eight 1920x1080 ARGB_8888 pages of 8,294,400 bytes each.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = maxMemory / 4;

        this.memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap b) {
                return b.getByteCount();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Only evicted entries are recycled. reset removes entries one by one rather than
                // evicting them, so pages still shown or held elsewhere stay usable.
                if (evicted && oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };

        this.customAnimation =  new CustomAnimation();
    }

    /**
     * Must run before any page load; until it does, pdfFile is null and loading returns null.
     * Failures while opening or parsing reach the caller.
     */
    public void init(@NonNull File file) throws Exception {
        this.pdfFile = file;
        mPfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        mPdfCore = new PdfiumCore(WkbCore.INSTANCE.getContext());
        mPdfDoc = mPdfCore.newDocument(mPfd);
        this.pdfParams.totalPage = mPdfCore.getPageCount(mPdfDoc);

        // open the first page to read its size
        mPdfCore.openPage(mPdfDoc, 0);

        pdfParams.realWidth = mPdfCore.getPageWidth(mPdfDoc, 0);
        pdfParams.realHeight = mPdfCore.getPageHeight(mPdfDoc, 0);
        // Width over height of page 0; for example, 612 by 792 gives about 0.773.
        pdfParams.aspectRatio = (float) pdfParams.realWidth / pdfParams.realHeight;

        customAnimation.clearMatrix();
    }

    /**
     * The requested page is shown at once, from the cache or rendered synchronously. Neighbors are
     * only warmed into the cache, and an edge neighbor such as -1 just yields null.
     */
    public void load(int pageNum) {
        Bitmap bitmap = loadPageIfNeed(pageNum);
        mImageView.setImageBitmap(bitmap);
        preLoadPageWorker.submit(new Runnable() {
            @Override
            public void run() {
                loadPageIfNeed(pageNum + 1);
                loadPageIfNeed(pageNum - 1);
            }
        });
    }

    public Bitmap loadPdfPageBitmap(int pageNum) {
        return loadPageIfNeed(pageNum);
    }

    public Bitmap loadPdfPageBitmap(int pageNum, Bitmap.Config config) {
        return loadPageIfNeed(pageNum, config);
    }

    public ImageView getImageView() {
        return this.mImageView;
    }

    /**
     * Synchronized because the UI thread and the preload worker both call it and share one Pdfium
     * document.
     */
    private synchronized Bitmap loadPageIfNeed(int pageNum, Bitmap.Config config) {
        if (this.pdfFile == null || mPdfCore == null) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(this.pdfFile.getName() + pageNum + config.ordinal());
        // A recycled cached bitmap counts as a miss and is rendered again.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }

        if (pageNum >= 0 && pageNum < this.pdfParams.totalPage) {
            mPdfCore.openPage(mPdfDoc, pageNum);
            // The bitmap takes pdfParams.showWidth and showHeight, so these must be positive
            // before loading; createBitmap throws for zero.
            bitmap = Bitmap.createBitmap(this.pdfParams.showWidth, pdfParams.showHeight, config);
            mPdfCore.renderPageBitmap(mPdfDoc, bitmap, pageNum, 0, 0, this.pdfParams.showWidth, pdfParams.showHeight);
            memoryCache.put(this.pdfFile.getName() + pageNum + config.ordinal(), bitmap);
            return bitmap;
        } else {
            return null;
        }
    }

    private Bitmap loadPageIfNeed(int pageNum) {
        return loadPageIfNeed(pageNum, Bitmap.Config.ARGB_8888);
    }

    public File getFile() {
        return pdfFile;
    }

    /**
     * Clearing mPdfCore and pdfFile makes later loads return null until init runs again.
     */
    public synchronized void reset() {
        if (mPdfCore != null && mPdfDoc != null) {
            mPdfCore.closeDocument(mPdfDoc);
            mPdfCore = null;
        }
        if (mPfd != null) {
            try {
                mPfd.close();
                mPfd = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.pdfFile = null;
        // Iterating a snapshot lets entries be removed without changing the map being walked.
        for (String key : memoryCache.snapshot().keySet()) {
            memoryCache.remove(key);
        }
    }

    public void translate(@NonNull Matrix postMatrix, boolean reset) {
        if (reset) {
            customAnimation.resetMatrix(postMatrix);
        } else {
            customAnimation.setMatrix(postMatrix);
        }
        mImageView.setAnimation(customAnimation);
    }

    public void setShowSize(int width, int height) {
        setShowSize(width, height, 0, 0);
    }

    /**
     * The ImageView must already sit in a FrameLayout with layout params set, since they are cast
     * and changed in place. The argument order puts the top margin before the left margin.
     */
    public void setShowSize(int width, int height, int topMargin, int leftMargin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        mImageView.setLayoutParams(lp);
    }
}
