/*
 * Switches one whiteboard background between three renderers: a local image PDF, an animated
 * document in a WebView and an online slide view, with pdfType deciding which delegate each call
 * reaches. Each init overload sets the mode, creates its delegate on first use and then loads the
 * source; later calls reuse that delegate. Page-bitmap and load calls act only in image mode, step
 * and page navigation only in the two web modes, while translate and reset reach every mode. The
 * same PdfParams object is handed to the image renderer, so both hold one size record.
 */
package wkb.core2.canvas;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.tencent.smtt.sdk.WebView;

import java.io.File;

import wkb.core2.export.ReadyStateChangeListener;
import wkb.core2.export.Type;
import wkb.core2.listener.OnJsCompleteListener;
import wkb.core2.view.MovableFrameLayout;
import wkb.core2.view.OnlinePPTView;

/**
 * pdf的展示模式：
 * 图片pdf（IMAGEPDF，默认）、动画pdf（ANIMPDF）、在线ppt（ONLINEPDF）。
 */
public class Pdf {

    private Type pdfType = Type.IMAGEPDF;    //当前pdf模式，默认为ImagePDF
    private OnlinePPTView onlinePPTView;        //在线pdf
    private AnimPdf mAnimPdf;                  //动画pdf
    private ImagePdf mImagePdf;                //图片pdf
    private MovableFrameLayout context;   //承载pdf视图的布局
    private ReadyStateChangeListener readyStateChangeListener;
    
    /**
     * Public and passed by reference to ImagePdf; in this class only showWidth and showHeight are
     * written.
     */
    public PdfParams pdfParams;

    /**
     * An inner, non-static class, so each instance belongs to one Pdf.
     */
    public class PdfParams {
        /**总页数*/
        public int totalPage;
        /**实际宽高*/
        public int realWidth, realHeight;
        /**展示宽高*/
        public int showWidth, showHeight;
        /**宽高比（实际）*/
        public double aspectRatio;
    }
    public Pdf(MovableFrameLayout c) {
        context = c;
        pdfParams = new PdfParams();
    }

    /**
     * 初始化图片pdf
     *
     * @param file pdf文件
     * @throws Exception 加载pdf时出现的异常
     */
    public void init(File file) throws Exception {
        pdfType = Type.IMAGEPDF;
        // Created on the first image init and reused afterwards; getImageView, getPdfFile and
        // setShowSize need this to have happened.
        if (mImagePdf == null) {
            mImagePdf = new ImagePdf(context.getContext(), pdfParams);
        }
        mImagePdf.init(file);
    }

    /**
     * 初始化动画pdf
     *
     * @param url 地址
     * @param token 令牌
     */
    public void init(String url, String token) {
        pdfType = Type.ANIMPDF;
        if (mAnimPdf == null) {
            mAnimPdf = new AnimPdf(context);
            // The listener is handed over only when the delegate is created, so
            // setReadyStateChangeListener must come before the first animated init; a later change
            // does not reach an existing AnimPdf.
            mAnimPdf.setReadyStateChangeListener(readyStateChangeListener);
        }
        mAnimPdf.init(url, token);
    }

    /**
     * 初始化在线pdf格式
     *
     * @param id 资源id
     * @param url 地址
     * @param token 令牌
     */
    public void init(long id, String url, String token) {
        pdfType = Type.ONLINEPDF;
        // reset() discards this view, so the next online init builds a new one and picks up the
        // listener set at that time.
        if (onlinePPTView == null) {
            onlinePPTView = new OnlinePPTView(context);
            onlinePPTView.setReadyStateChangeListener(readyStateChangeListener);
        }
        onlinePPTView.init(id, url, token);
    }

    /**
     * 加载图片
     *
     * @param pageNum 指定加载第几页
     */
    public void load(int pageNum) {
        // Does nothing in the two web modes.
        if (pdfType == Type.IMAGEPDF) {
            mImagePdf.load(pageNum);
        }
    }

    /**
     * 根据pdf页码来加载其对应的位图
     *
     * @param pageNum 指定加载第几页
     * @return 非图片pdf模式时返回null,否则返回对应的位图
     */
    public Bitmap loadPdfPageBitmap(int pageNum) {
        if (pdfType == Type.IMAGEPDF) {
            return mImagePdf.loadPdfPageBitmap(pageNum);
        }
        return null;
    }

    /**
     * 根据pdf页码来加载其对应的位图
     *
     * @param pageNum 指定加载第几页
     * @return 非图片pdf模式时返回null,否则返回对应的位图
     */
    public Bitmap loadPdfPageBitmap(int pageNum, Bitmap.Config config) {
        if (pdfType == Type.IMAGEPDF) {
            return mImagePdf.loadPdfPageBitmap(pageNum, config);
        }
        return null;
    }

    /**
     * 图片pdf：IMAGEPDF 动画pdf：ANIMPDF 在线ppt：ONLINEPDF
     *
     * @return pdf加载的模式
     */
    public Type type() {
        return pdfType;
    }

    /**
     * 下一步，仅对动画pdf和在线ppt有效
     */
    public void nextStep(OnJsCompleteListener onJsCompleteListener) {
        if (Type.ANIMPDF == pdfType) {
            mAnimPdf.nextStep(onJsCompleteListener);
        } else if (Type.ONLINEPDF == pdfType) {
            onlinePPTView.nextStep(onJsCompleteListener);
        }

    }

    /**
     * 上一步，仅对动画pdf和在线ppt有效
     */
    public void preStep(OnJsCompleteListener onJsCompleteListener) {
        if (Type.ANIMPDF == pdfType) {
            mAnimPdf.preStep(onJsCompleteListener);
        } else if (Type.ONLINEPDF == pdfType) {
            onlinePPTView.preStep(onJsCompleteListener);
        }
    }

    /**
     * 跳转到指定页码，仅对动画pdf和在线ppt有效
     *
     * @param page 指定进入第几页
     */
    public void toPage(int page, OnJsCompleteListener onJsCompleteListener) {
        if (Type.ANIMPDF == pdfType) {
            mAnimPdf.toPage(page, onJsCompleteListener);
        } else if (Type.ONLINEPDF == pdfType) {
            onlinePPTView.toPage(page, onJsCompleteListener);
        }
    }

    public ImageView getImageView() {
        return mImagePdf.getImageView();
    }

    public WebView getAnimPPTView() {
        return mAnimPdf.getAnimPPTView();
    }

    public OnlinePPTView getOnlinePPTView() {
        return onlinePPTView;
    }

    /**
     * The shown size is recorded in every mode but forwarded only to the image renderer, which
     * must already exist.
     */
    public void setShowSize(int width, int height, int marginTop, int marginLeft) {
        pdfParams.showWidth = width;
        pdfParams.showHeight = height;
        mImagePdf.setShowSize(width, height, marginTop, marginLeft);
    }

    /**
     * 重置所有pdf状态，并恢复为图片pdf模式
     */
    public void reset() {
        if (mImagePdf != null) {
            mImagePdf.reset();
        }
        if (mAnimPdf != null) {
            mAnimPdf.reset();
        }
        if (onlinePPTView != null) {
            onlinePPTView.reset();
            // Unlike the image and animated delegates, which are reset but kept for reuse, the
            // online view is dropped.
            onlinePPTView = null;
        }
        pdfType = Type.IMAGEPDF;
    }

    /**
     * 获得图片pdf加载的文件
     *
     * @return pdf 文件
     */
    public File getPdfFile() {
        return mImagePdf.getFile();
    }

    /**
     * 动画pdf返回其url，否则返回在线ppt的资源id
     *
     * @return
     */
    public String getPPTPath() {
        // Any mode other than animated reads the online view's resource id.
        if (pdfType == Type.ANIMPDF) {
            return mAnimPdf.getUrl();
        }
        return onlinePPTView.getRseourceId();
    }

    /**
     * 设置加载状态变化的监听，在初始化动画pdf或在线ppt时传入
     * @param listener
     */
    public void setReadyStateChangeListener(ReadyStateChangeListener listener) {
        this.readyStateChangeListener = listener;
    }

    /**
     * 变换pdf
     * @param m 当前平移、缩放的矩阵
     * @param reset 是否复位
     */
    public void translate(Matrix m, boolean reset) {
        // Delegates get their own copy, so they can change it without altering the caller's
        // matrix.
        Matrix matrix = new Matrix();
        matrix.set(m);
        if (pdfType == Type.IMAGEPDF) {
            mImagePdf.translate(matrix,reset);
        } else if (pdfType == Type.ANIMPDF) {
            mAnimPdf.translate(matrix, reset);
        } else {
            // Reached for ONLINEPDF and for any other type value.
            onlinePPTView.translate(matrix,reset);
        }
    }
}
