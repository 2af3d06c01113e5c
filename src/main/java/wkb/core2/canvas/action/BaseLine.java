package wkb.core2.canvas.action;

/**
 * Base of the free-hand strokes that follow every point of the finger.
 */
public abstract class BaseLine extends BaseAction {
}
