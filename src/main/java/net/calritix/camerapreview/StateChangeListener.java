package net.calritix.camerapreview;

/**
 * State changes of a camera render; no render reports any yet.
 */
public interface StateChangeListener {
}
