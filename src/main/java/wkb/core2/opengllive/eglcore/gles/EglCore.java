package wkb.core2.opengllive.eglcore.gles;

/**
 * The live captures' EGL context: the recorder's one (net.calritix.gles).
 */
public class EglCore extends net.calritix.gles.EglCore {
}
