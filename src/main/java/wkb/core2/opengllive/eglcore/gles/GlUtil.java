package wkb.core2.opengllive.eglcore.gles;

/**
 * The live captures' GL helpers: the recorder's ones (net.calritix.gles).
 */
public class GlUtil extends net.calritix.gles.GlUtil {
}
