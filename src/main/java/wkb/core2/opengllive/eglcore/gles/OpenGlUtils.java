package wkb.core2.opengllive.eglcore.gles;

/**
 * The live captures' texture helpers: the recorder's ones (net.calritix.gles).
 */
public class OpenGlUtils extends net.calritix.gles.OpenGlUtils {
}
