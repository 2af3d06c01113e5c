package wkb.core2.canvas.action;

import android.graphics.DashPathEffect;

import wkb.core2.WkbCore;

/**
 * Free-hand line drawn dashed whatever the dotted setting.
 */
public class DottedLine extends Line {

    public DottedLine() {
        super(100003);
    }

    @Override
    protected Line newInstance() {
        return new DottedLine();
    }

    /**
     * Dashes and gaps grow with the pen width, as in BaseAction's dotted shapes.
     */
    @Override
    protected void setPaint() {
        super.setPaint();
        float dash = WkbCore.INSTANCE.applyDimension(WkbCore.INSTANCE.applyDimension(params.getPenWidth()) + 5);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 1));
    }
}
