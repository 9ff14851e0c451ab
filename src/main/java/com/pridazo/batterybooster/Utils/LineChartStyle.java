/*
 * Holds the settings LineChartView reads while drawing: a list of borders, whether point marks get
 * a white centre, the x label formatter, the left margin for y labels and three colours. Setters
 * are public, while the getters and colour fields are package-private, so only code in this
 * package, such as LineChartView, reads them.
 */
package com.pridazo.batterybooster.Utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Look of a LineChartView: borders, point marks, label widths and the x label text.
 */
public class LineChartStyle {

    /**
     * Formats an x value as its axis label.
     */
    public interface LabelFormatter {
        String format(long value);
    }

    /**
     * A border line. LEFT_BOTTOM draws the two axes, BOX all four sides.
     */
    public static class Border {
        public static final int LEFT_BOTTOM = 1;
        public static final int BOX = 2;

        private int type;
        private int width;
        /**
         * Every border is drawn in gray; nothing here changes it.
         */
        private int color = Color.GRAY;

        public Border(int type, int width) {
            this.type = type;
            this.width = width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        int getType() {
            return type;
        }

        int getWidth() {
            return width;
        }

        int getColor() {
            return color;
        }
    }

    /**
     * Each added border is drawn in turn, so adding two borders draws the axes twice, the later
     * one on top.
     */
    private final List<Border> borders = new ArrayList<Border>();
    private boolean drawPointCenter = true;
    /**
     * The default label is the raw number, so 1500 prints as "1500".
     */
    private LabelFormatter xLabelFormatter = new LabelFormatter() {
        @Override
        public String format(long value) {
            return String.valueOf(value);
        }
    };
    /**
     * The chart uses this as its left edge in pixels, not dp.
     */
    private int yLabelWidth = 60;
    int lineColor = Color.parseColor("#1565C0");
    int gridColor = Color.LTGRAY;
    int labelColor = Color.DKGRAY;

    public void addBorder(Border border) {
        borders.add(border);
    }

    public void setDrawPointCenter(boolean drawPointCenter) {
        this.drawPointCenter = drawPointCenter;
    }

    public void setXLabelFormatter(LabelFormatter xLabelFormatter) {
        this.xLabelFormatter = xLabelFormatter;
    }

    public void setYLabelWidth(int yLabelWidth) {
        this.yLabelWidth = yLabelWidth;
    }

    List<Border> getBorders() {
        return borders;
    }

    boolean isDrawPointCenter() {
        return drawPointCenter;
    }

    LabelFormatter getXLabelFormatter() {
        return xLabelFormatter;
    }

    int getYLabelWidth() {
        return yLabelWidth;
    }
}
