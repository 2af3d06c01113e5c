/*
 * Holds one sampled stroke point with its time, a velocity value and two control points. c1 faces
 * the previous point and c2 the next. reset reuses a point in place and collapses both controls
 * onto it. findControlPoints then spreads them using the neighbours.
 */
package wkb.core2.canvas.action.tools;

public class InkPoint {

    public float x, y;
    public long time;
    public float velocity;
    public float c1x,c1y, c2x,c2y;

    public InkPoint(float x, float y, long timems) {
        reset(x,y,timems);
    }

    public InkPoint reset(float x, float y, long timems) {
        this.x = x;
        this.y = y;
        this.time = timems;
        this.velocity = 0;
        this.c1x = this.x;
        this.c1y = this.y;
        this.c2x = this.x;
        this.c2y = this.y;
        return this;
    }

    public boolean equals(float x, float y) {
        return (   this.x == x
                && this.y == y);
    }

    public float distanceTo(InkPoint p1) {
        float dx = p1.x - this.x;
        float dy = p1.y - this.y;
        return (float) Math.sqrt(dx*dx + dy*dy);
    }

    public float velocityTo(InkPoint p1) {
        long dt = Math.abs(p1.time - this.time);
        float dx = p1.x - this.x;
        float dy = p1.y - this.y;
        float d = (float) Math.sqrt(dx*dx + dy*dy);
        // If both times are equal the divisor is zero, so the float result is Infinity, or NaN if
        // the points also coincide.
        return ((d * 1000) / (dt * Common.density));
    }

    // v1 is the previous point if exists, v2 is the next point if exists
    public void findControlPoints(InkPoint v1, InkPoint v2) {
        if(v1 == null  &&  v2 == null) {
            return;
        }

        // get control points for this point
        float r = Common.smoothingRatio;
        // With one neighbour, only the control facing it moves r/2 of the way toward it. The other
        // control keeps its value, which is the point itself after reset.
        if(v1 == null) {
            this.c2x = this.x + (v2.x - this.x) * r/2;
            this.c2y = this.y + (v2.y - this.y) * r/2;
            return;
        }
        if(v2 == null) {
            this.c1x = this.x + (v1.x - this.x) * r/2;
            this.c1y = this.y + (v1.y - this.y) * r/2;
            return;
        }

        // point a on the straight line
        this.c1x = (v1.x + this.x) / 2;
        this.c1y = (v1.y + this.y) / 2;
        // point b on the straight line
        this.c2x = (this.x + v2.x) / 2;
        this.c2y = (this.y + v2.y) / 2;

        float v0v1 = distanceTo(v1);
        float v0v2 = distanceTo(v2);
        float ratio = v0v1 / (v0v1 + v0v2);

        // m splits segment c1–c2 in proportion to the neighbour distances. Example: v1=(0,0),
        // this=(4,4), v2=(8,0) gives c1=(2,2), c2=(6,2), ratio 0.5, m=(4,2) and offset (0,2). The
        // shift then gives c1=(2+2(1-r),4) and c2=(6-2(1-r),4). So r=0 collapses both onto the
        // point.
        float m_x = this.c1x + (this.c2x - this.c1x) * ratio;
        float m_y = this.c1y + (this.c2y - this.c1y) * ratio;
        float v0dx = this.x - m_x;
        float v0dy = this.y - m_y;
        r = 1 - r;
        // apply the offset of this point, and the smoothing ratio, to the control points
        this.c1x = this.c1x + (v0dx + r * (m_x - this.c1x));
        this.c1y = this.c1y + (v0dy + r * (m_y - this.c1y));
        this.c2x = this.c2x + (v0dx + r * (m_x - this.c2x));
        this.c2y = this.c2y + (v0dy + r * (m_y - this.c2y));
    }

}
