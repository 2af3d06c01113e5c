package wkb.core2.export;

/**
 * A point from an external writing board: a MotionEvent action code, the position in canvas
 * pixels and the pen pressure.
 */
public class WritingBoardEvent {
    private final int action;
    private final float x;
    private final float y;
    private final int pressure;

    public WritingBoardEvent(int action, float x, float y, int pressure) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.pressure = pressure;
    }

    public int getAction() {
        return action;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getPressure() {
        return pressure;
    }
}
