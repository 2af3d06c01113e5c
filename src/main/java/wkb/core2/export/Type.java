package wkb.core2.export;

/**
 * How a document is shown behind the pages: rendered PDF pages, an animated HTML5 PPT, or an
 * online PPT.
 */
public enum Type {
    IMAGEPDF,
    ANIMPDF,
    ONLINEPDF
}
