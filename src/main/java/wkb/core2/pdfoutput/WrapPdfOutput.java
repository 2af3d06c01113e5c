/*
 * Supplies the two hooks that BasePdfOutput calls when exporting a page to PDF. getPageEdge takes
 * the union of the PDF crop area and every action's bounds to size the output. If that box is
 * wider or taller than the configured maximum, it trims both sides equally and shifts the page's
 * translation to match. movePageAction then moves each action so the edge rectangle's top-left
 * corner lands at the origin, and scales it by fitScale.
 */
package wkb.core2.pdfoutput;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.List;

import wkb.core2.canvas.Page;
import wkb.core2.canvas.action.BaseAction;

/**
 * DESC：网格两个模式实现导出PDF功能的类
 *
 * @see BasePdfOutput
 */
public class WrapPdfOutput extends BasePdfOutput {

    public WrapPdfOutput(PdfOutputConfig pdfOutputConfig) {
        super(pdfOutputConfig);
    }

    @Override
    protected void movePageAction(int pageWidth, List<BaseAction> model, RectF rectF, float fitScale) {
        if (model != null) {
            for (int i = 0; i < model.size(); i++) {
                BaseAction baseAction = model.get(i);
                Matrix matrix = new Matrix();
                float left = rectF.left;
                float top = rectF.top;
                if (left != 0 || top != 0 || fitScale != 1.0f) {
                    matrix.postTranslate(-left, -top);
                    matrix.postScale(fitScale, fitScale);
                    baseAction.pageDrag(matrix);
                }
            }
        }
    }

    /**
     * 将所有Action、PDF加入到一个RectF中，用来判断需要的PDF的大小
     *
     * @param page 要计算的页面
     * @return 页面边界，没有PDF和Action时返回null
     */
    @Override
    protected RectF getPageEdge(Page page,boolean pdfModel,int actualPdfWidth,int actualPdfHeight) {
        float pageTx = page.getTranslateX();
        float pageTy = page.getTranslateY();
        RectF pageRect = new RectF();
        boolean isSet = false;
        // In PDF mode the PDF page rectangle (0,0)-(actualPdfWidth, actualPdfHeight) is mapped
        // through the page matrix and used as the starting bounds, so the PDF content is always
        // included.
        if (pdfModel) {
            Matrix matrix = page.getMatrix();
            RectF cropRect = new RectF();
            cropRect.left = 0;
            cropRect.top = 0;
            cropRect.right = actualPdfWidth;
            cropRect.bottom = actualPdfHeight;

            matrix.mapRect(cropRect);
            pageRect = cropRect;
            isSet = true;
        }
        List<BaseAction> drawList = page.getActionList();
        for (int i = 0; i < drawList.size(); i++) {
            BaseAction baseAction = drawList.get(i);
            RectF rectF = baseAction.getRectF();
            // While isSet is false, the first action's rectangle is copied as is. After that the
            // bounds only grow. The starting RectF's zero values are therefore never part of the
            // union.
            pageRect.left = !isSet ? rectF.left : Math.min(pageRect.left, rectF.left);
            pageRect.top = !isSet ? rectF.top : Math.min(pageRect.top, rectF.top);
            pageRect.right = !isSet ? rectF.right : Math.max(pageRect.right, rectF.right);
            pageRect.bottom = !isSet ? rectF.bottom : Math.max(pageRect.bottom, rectF.bottom);
            isSet = true;
        }

        float wDx = pageRect.right - pageRect.left;
        float hDx = pageRect.bottom - pageRect.top;

        // An oversized width is cut equally from both sides so the crop stays centred. Width 3000
        // with a maximum of 2000 gives dx = 500, moving left in by 500 and right in by 500. The
        // page's translateX is shifted by the same dx. This changes the page as a side effect.
        if (wDx > pdfOutputConfig.maxCanvasCropWidth) {
            float dx = (wDx - pdfOutputConfig.maxCanvasCropWidth) / 2;
            pageRect.left = pageRect.left + dx;
            pageRect.right = pageRect.right - dx;
            page.setTranslateX(pageTx + dx);
        }

        int maxHeight =pdfOutputConfig.maxCanvasCropHeight;
        // A positive pdfHeight in the config replaces maxCanvasCropHeight as the height limit.
        if(pdfOutputConfig.pdfHeight > 0){
            maxHeight = pdfOutputConfig.pdfHeight;
        }
        if (hDx > maxHeight) {
            float dy = (hDx - maxHeight) / 2;
            pageRect.top = pageRect.top + dy;
            pageRect.bottom = pageRect.bottom - dy;
            page.setTranslateY(pageTy + dy);
        }
        // Returns null only when the page is not in PDF mode and has no actions.
        return !isSet ? null : pageRect;
    }
}
