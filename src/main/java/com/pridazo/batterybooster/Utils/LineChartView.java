/*
 * Draws the points as a polyline with dots. The smallest and largest x span the plot width, and y
 * runs from 0 at the bottom to the largest y at the top. Setting the style, the points or the grid
 * unit triggers a redraw, and onDraw recomputes the ranges each time. firstGridX, which subclasses
 * override, picks where the vertical grid lines start; grid lines and x labels appear only when
 * the grid unit is positive.
 */
package com.pridazo.batterybooster.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of (x, y) points in x order, with vertical grid lines every x grid unit, x labels
 * under them and y labels at 0 and the largest y.
 */
public class LineChartView extends View {

    /**
     * One chart point.
     */
    public static class Point {
        public final long x;
        public final long y;

        public Point(long x, long y) {
            this.x = x;
            this.y = y;
        }
    }

    private LineChartStyle style;
    /**
     * A private copy of the caller's list, so later changes to that list do not show until
     * setPoints is called again.
     */
    private List<Point> points = new ArrayList<Point>();
    /**
     * Zero, the default, or any negative value turns off the grid lines and x labels.
     */
    private long manualXGridUnit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChartView(Context context, LineChartStyle style) {
        super(context);
        this.style = style;
        density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (200 * density));
    }

    public void setStyle(LineChartStyle style) {
        this.style = style;
        invalidate();
    }

    public void setManualXGridUnit(long unit) {
        manualXGridUnit = unit;
        invalidate();
    }

    public void setPoints(List<Point> points) {
        this.points = new ArrayList<Point>(points);
        invalidate();
    }

    /**
     * The first grid line at or after minX; subclasses align it (dates: to midnight).
     */
    protected long firstGridX(long minX, long unit) {
        // Rounds minX up to the next multiple of unit. With unit 10, minX 25 gives 25 % 10 = 5 and
        // (10 - 5) % 10 = 5, so 30; minX 20 stays 20 because of the outer modulo; minX -5 gives 0.
        return minX + ((unit - minX % unit) % unit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        // maxY starts at 0, so the y scale always includes 0 and negative y values plot below the
        // bottom edge.
        long minX = Long.MAX_VALUE, maxX = Long.MIN_VALUE, maxY = 0;
        for (Point p : points) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        // A single x value, or no positive y, would make a divisor below zero; widening the range
        // by one puts the points on the left or bottom edge instead.
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == 0) {
            maxY = 1;
        }
        float textSize = 12 * density;
        // The left margin is the style's width in pixels. The top and right margins are one text
        // height each, and the bottom leaves two for the x labels.
        float left = style.getYLabelWidth(), top = textSize, right = getWidth() - textSize;
        float bottom = getHeight() - 2 * textSize;
        float w = right - left, h = bottom - top;
        paint.setTextSize(textSize);

        paint.setStrokeWidth(1);
        paint.setColor(style.gridColor);
        if (manualXGridUnit > 0) {
            for (long x = firstGridX(minX, manualXGridUnit); x <= maxX; x += manualXGridUnit) {
                // Maps x linearly onto the plot width: left 60, w 200, an x range of 0 to 100 and
                // x 50 give 160.
                float px = left + w * (x - minX) / (maxX - minX);
                paint.setColor(style.gridColor);
                canvas.drawLine(px, top, px, bottom, paint);
                paint.setColor(style.labelColor);
                String label = style.getXLabelFormatter().format(x);
                canvas.drawText(label, px - paint.measureText(label) / 2, bottom + 1.5f * textSize, paint);
            }
        }
        paint.setColor(style.labelColor);
        canvas.drawText("0", 0, bottom, paint);
        canvas.drawText(String.valueOf(maxY), 0, top + textSize, paint);

        for (LineChartStyle.Border border : style.getBorders()) {
            paint.setColor(border.getColor());
            paint.setStrokeWidth(border.getWidth());
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
            // Any other border type draws only the left and bottom lines above.
            if (border.getType() == LineChartStyle.Border.BOX) {
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(right, top, right, bottom, paint);
            }
        }

        Path path = new Path();
        paint.setColor(style.lineColor);
        paint.setStrokeWidth(3 * density);
        paint.setStyle(Paint.Style.STROKE);
        // The path joins the points in list order; nothing here sorts them by x.
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            float px = left + w * (p.x - minX) / (maxX - minX);
            float py = bottom - h * p.y / maxY;
            if (i == 0) {
                path.moveTo(px, py);
            } else {
                path.lineTo(px, py);
            }
        }
        canvas.drawPath(path, paint);
        // Switches back to FILL so the dots are solid; when the style asks for centres, a white
        // 2dp circle over the 4dp dot leaves a ring.
        paint.setStyle(Paint.Style.FILL);
        for (Point p : points) {
            float px = left + w * (p.x - minX) / (maxX - minX);
            float py = bottom - h * p.y / maxY;
            paint.setColor(style.lineColor);
            canvas.drawCircle(px, py, 4 * density, paint);
            if (style.isDrawPointCenter()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, 2 * density, paint);
            }
        }
    }
}
