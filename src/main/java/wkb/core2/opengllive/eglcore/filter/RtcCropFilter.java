package wkb.core2.opengllive.eglcore.filter;

/**
 * The RTC capture's crop, drawn at the capture's cut size; it crops as the live capture does.
 */
public class RtcCropFilter extends CropFilter {
    public RtcCropFilter(int cutWidth, int cutHeight) {
        super(cutWidth, cutHeight);
    }
}
