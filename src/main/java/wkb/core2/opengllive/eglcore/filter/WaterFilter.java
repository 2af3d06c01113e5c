package wkb.core2.opengllive.eglcore.filter;

/**
 * The live captures' watermark: the recorder's filter (net.calritix.filter).
 */
public class WaterFilter extends net.calritix.filter.WaterFilter {
    public WaterFilter(int width, int height) {
        super(width, height);
    }
}
