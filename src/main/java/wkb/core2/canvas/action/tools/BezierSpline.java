package wkb.core2.canvas.action.tools;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class BezierSpline {

    /**
     * Adds one first and one second control point for each segment between neighbouring knots, so
     * n = knots.size() - 1 of each. With fewer than two knots, both lists are left empty.
     */
    public static void getCurveControlPoints (List<PointF> knots, ArrayList<PointF> firstControlPoints, ArrayList<PointF> secondControlPoints)
    {
        firstControlPoints.clear();
        secondControlPoints.clear();
        if (   knots == null
            || knots.size() < 2 ) {
            return;
        }

        int n = knots.size() - 1;
        if (n == 1) { // Special case: Bezier curve should be a straight line.
            PointF kp0 = knots.get(0);
            PointF kp1 = knots.get(1);

            // 3P1 = 2P0 + P3
            PointF c1p0 = new PointF();
            // Control points sit at the thirds of the line. For example, knots (0,0) and (3,3)
            // give (1,1) and (2,2).
            c1p0.x = (2*kp0.x + kp1.x) / 3;
            c1p0.y = (2*kp0.y + kp1.y) / 3;

            // P2 = 2P1 - P0
            PointF c2p0 = new PointF();
            c2p0.x = 2*c1p0.x - kp0.x;
            c2p0.y = 2*c1p0.y - kp0.y;

            firstControlPoints.add(c1p0);
            secondControlPoints.add(c2p0);
        }
        else { // Calculate first Bezier control points
               // Right hand side vector

            double[] rhs = new double[n];
            // Set right hand side X values
            for (int i = 1; i < n - 1; ++i) {
                rhs[i] = 4 * knots.get(i).x + 2 * knots.get(i + 1).x;
            }
            rhs[0] = knots.get(0).x + 2 * knots.get(1).x;
            // The last equation is halved so that it matches the 3.5 diagonal the solver uses for
            // the final row.
            rhs[n - 1] = (8 * knots.get(n - 1).x + knots.get(n).x) / 2.0;

            // Get first control points X-values
            double[] x = getFirstControlPoints(rhs);

            // Set right hand side Y values
            for (int i = 1; i < n - 1; ++i) {
                // rhs is reused for Y only after X is solved. The solver only reads rhs.
                rhs[i] = 4 * knots.get(i).y + 2 * knots.get(i + 1).y;
            }
            rhs[0] = knots.get(0).y + 2 * knots.get(1).y;
            rhs[n - 1] = (8 * knots.get(n - 1).y + knots.get(n).y) / 2.0;

            // Get first control points Y-values
            double[] y = getFirstControlPoints(rhs);

            // Fill output arrays.

            for (int i = 0; i < n; ++i) {
                // First control point
                firstControlPoints.add(new PointF((float) x[i], (float) y[i]));
                // Second control point
                if (i < n - 1) {
                    // This point mirrors the next segment's first control point through knot i+1,
                    // which keeps the curve smooth at that knot.
                    secondControlPoints.add(new PointF((float) (2 * knots.get(i + 1).x - x[i + 1]), (float) (2 * knots.get(i + 1).y - y[i + 1])));
                }
                else {
                    // For the final segment, the point lies halfway between the last knot and that
                    // segment's first control point.
                    secondControlPoints.add(new PointF((float) ((knots.get(n).x + x[n - 1]) / 2), (float) ((knots.get(n).y + y[n - 1]) / 2)));
                }
            }
        }
    }

    /**
     * Solves a tridiagonal system with 1 beside the diagonal and 2, 4, ..., 4, 3.5 on it. The
     * caller always passes at least two entries.
     */
    private static double[] getFirstControlPoints(double[] rhs)
    {
        int n = rhs.length;
        double[] x = new double[n];   // Solution vector.
        double[] tmp = new double[n]; // Temp workspace.

        double b = 2.0;
        x[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) // Decomposition and forward substitution.
        {
            tmp[i] = 1 / b;
            // tmp keeps each elimination factor for back substitution.
            b = (i < n - 1 ? 4.0 : 3.5) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            x[n - i - 1] -= tmp[n - i] * x[n - i]; // Backsubstitution.
        }

        return x;
    }
}
