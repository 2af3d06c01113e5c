package wkb.core2.opengllive.eglcore.filter;

/**
 * The live capture's crop: the recorder's filter (net.calritix.filter).
 */
public class CropFilter extends net.calritix.filter.CropFilter {
    public CropFilter(int width, int height) {
        super(width, height);
    }
}
