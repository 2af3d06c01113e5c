package wkb.core2.canvas.action;

/**
 * Base of the shapes and instruments drawn from the points of a drag or of taps.
 */
public abstract class BaseShape extends BaseAction {
}
