/*
 * Turns a list of screen points into a smoothed cubic Bézier path, then draws it as a stroked line
 * and as a filled area down to a rectangle's bottom edge. buildCurve must run first: it stores the
 * points, rebuilds curvePath and loads it into the PathMeasure. draw then copies the measured path
 * out of that measure on every call. Until buildCurve runs, draw does nothing, and an empty point
 * list yields a zero-length path, so nothing is drawn.
 */
package com.caldazo.walkr.math;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.List;

class CurvePathHelper {
    /**
     * Kept by reference, not copied; draw reads the first and last x from it to close the fill
     * area.
     */
    private List<Point> points;
    /**
     * Holds curvePath after buildCurve; its full length is what draw copies out.
     */
    private PathMeasure measure;
    private Path linePath;
    private Path curvePath;
    private int top = 0;
    private int bottom = 0;

    CurvePathHelper() {
        measure = new PathMeasure();
        linePath = new Path();
        curvePath = new Path();
    }

    public void draw(Canvas canvas, Paint linePaint, Paint fillPaint, RectF limitRect) {
        if (points == null) return;

        // Reset, then add a zero-length segment at the origin before getSegment appends the curve
        // to it as a new contour.
        linePath.reset();
        linePath.rLineTo(0, 0);
        float currentLength = measure.getLength();

        // getSegment returns false for a zero-length path, such as no points or a single point, so
        // neither paint is used then. The stroke is drawn before the path is extended, so the
        // outline never includes the edges added for the fill.
        if (measure.getSegment(0, currentLength, linePath, true)) {
            canvas.drawPath(linePath, linePaint);
            // Drops from the last point to limitRect's bottom, then runs along the bottom to the
            // first point's x; close() joins that back to the curve start, enclosing the area
            // under the curve.
            linePath.lineTo(points.get(points.size() - 1).x, limitRect.top + limitRect.height());
            linePath.lineTo(points.get(0).x, limitRect.top + limitRect.height());
            linePath.close();
            canvas.drawPath(linePath, fillPaint);
        }
    }

    /**
     * Walks the points with a sliding window of four (previousPrevious, previous, current, next)
     * and adds one segment per point after the first. Missing neighbours at the ends are replaced
     * by the nearest point itself, so the first segment uses point 0 twice and the last uses the
     * final point as its own next.
     */
    public void buildCurve(List<Point> points, int top, int bottom) {
        this.points = points;
        this.top = top;
        this.bottom = bottom;
        curvePath.reset();

        int n = this.points.size();
        float previousPreviousX = Float.NaN;
        float previousPreviousY = Float.NaN;
        float previousX = Float.NaN;
        float previousY = Float.NaN;
        float currentX = Float.NaN;
        float currentY = Float.NaN;
        float nextX;
        float nextY;
        // Tension: each control point moves 20% of the chord between the neighbours around its
        // end.
        float r = 0.2f;

        for (int i = 0; i < n; i++) {
            // Only the first pass finds these NaN, and then all three are seeded from point 0;
            // every later pass receives them from the shift at the bottom of the loop.
            if (Float.isNaN(currentX)) {
                Point point = this.points.get(i);
                currentX = point.x;
                currentY = point.y;
            }

            if (Float.isNaN(previousX)) {
                if (i > 0) {
                    Point point = this.points.get(i - 1);
                    previousX = point.x;
                    previousY = point.y;
                } else {
                    previousX = currentX;
                    previousY = currentY;
                }
            }

            if (Float.isNaN(previousPreviousX)) {
                if (i > 1) {
                    Point point = this.points.get(i - 2);
                    previousPreviousX = point.x;
                    previousPreviousY = point.y;
                } else {
                    previousPreviousX = previousX;
                    previousPreviousY = previousY;
                }
            }

            if (i < n - 1) {
                Point point = this.points.get(i + 1);
                nextX = point.x;
                nextY = point.y;
            } else {
                nextX = currentX;
                nextY = currentY;
            }

            // set control point
            if (i == 0) {
                // first point
                curvePath.moveTo(currentX, currentY);
            } else {
                // Example with previousPrevious=(0,100), previous=(0,100), current=(10,50) and
                // next=(20,80): control1=(0+10*0.2, 100-50*0.2)=(2,90) and control2=(10-20*0.2,
                // 50+20*0.2)=(6,54).
                float control1X = previousX + (currentX - previousPreviousX) * r;
                float control1Y = previousY + (currentY - previousPreviousY) * r;
                float control2X = currentX - (nextX - previousX) * r;
                float control2Y = currentY - (nextY - previousY) * r;

                // Fall back to a straight line when a control point leaves the vertical bounds
                if (control1Y > bottom || control1Y < top
                        || control2Y > bottom || control2Y < top) {
                    curvePath.lineTo(currentX, currentY);
                } else {
                    curvePath.cubicTo(control1X, control1Y, control2X, control2Y, currentX, currentY);
                }
            }

            // Shift the window one point forward; next becomes current for the following pass.
            previousPreviousX = previousX;
            previousPreviousY = previousY;
            previousX = currentX;
            previousY = currentY;
            currentX = nextX;
            currentY = nextY;
        }

        // forceClosed is false, so the measured length covers only the open curve and not a return
        // edge to the start.
        measure.setPath(curvePath, false);
    }
}
