/*
 * Renders read-only text from values the display computes: near and far limits from DOFmin/DOFmax,
 * hyperfocal distance, bokeh and field of view. onDraw picks one of four layouts by unit mode and
 * orientation. When vertical, label and value pairs run in a single line along the long axis.
 * Otherwise the four quantities form a two-by-two grid. Distances arrive in metres and pass
 * through ft when metric is off. moveto ignores touches, so the panel holds no state beyond its
 * rectangle and orientation.
 */
package jalsaria.dofcalculator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Display-only panel showing depth of field limits, hyperfocal distance, bokeh and field of view,
 * in meters or feet depending on display.metric.
 */
public class Summary implements CanMove {
    /**
     * Set once in the constructor; true when the rectangle is taller than wide, which changes both
     * the axis mapping and the layout.
     */
    boolean vertical = false;

    int X,Y,W,H;
    DOFDisplay display;

    public Summary(final DOFDisplay d, int x, int y, int w, int h) {
        X=x; Y=y; W=w; H=h; display=d;
        vertical = w<h;
    }

    float toScreenX(double x, double y){
        if(vertical)
            return (float)(X+W*y);
        else
            return (float)(X+W*x);
    }

    /**
     * In horizontal mode y is measured up from the bottom edge, so y = 0.75 is the upper row of
     * the grid and 0.25 the lower.
     */
    float toScreenY(double x, double y){
        if(vertical)
            return (float) (Y+H*x);
        else
            return (float) (Y+H-H*y);
    }

    void drawString(Canvas canvas, String s, double x1, double y1, Paint paint, float size){
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s, toScreenX(x1,y1), toScreenY(x1,y1)+size/2, paint);
    }

    String format( double h){
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format( "%.2f", h);
    }

    String format3( double h){
        return String.format( "%.3f", h);
    }

    public void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float dtext = Math.min(W, H) / 10.0f;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));  // bold typeface

        paint.setColor(display.barcolor);

        canvas.drawRect( X, Y, X+W,Y+H, paint );

        paint.setColor(display.setcolor);

        if(display.metric) {
            if (vertical) {
                // In vertical mode the first coordinate runs along the long axis and 0.5 centres
                // the text across the short one.
                drawString(canvas, "DOF", 0.07, 0.5, paint, dtext * 2.0f);
                double min = display.DOFmin();
                double max = display.DOFmax();

                // When the limits lie within 2 cm, three decimals keep them apart: 1.231 and 1.234
                // would both show as "1.23" with two.
                if (Math.abs(max - min) < 0.02) {
                    drawString(canvas, format3(min) + "m", 0.16, 0.5, paint, dtext * 2.0f);
                    drawString(canvas, "-", 0.22, 0.5, paint, dtext * 2.0f);
                    // A far limit of zero or less is shown as "inf" instead of a distance.
                    if (max <= 0)
                        drawString(canvas, "inf", 0.28, 0.5, paint, dtext * 2.0f);
                    else
                        drawString(canvas, format3(max) + "m", 0.28, 0.5, paint, dtext * 2.0f);
                } else {
                    drawString(canvas, format(min) + "m", 0.16, 0.5, paint, dtext * 2.0f);
                    drawString(canvas, "-", 0.22, 0.5, paint, dtext * 2.0f);
                    if (max <= 0)
                        drawString(canvas, "inf", 0.28, 0.5, paint, dtext * 2.0f);
                    else
                        drawString(canvas, format(max) + "m", 0.28, 0.5, paint, dtext * 2.0f);
                }

                drawString(canvas, "HFD", 0.4, 0.5, paint, dtext * 2.0f);
                drawString(canvas, format(display.hyperfocal()) + "m", 0.49, 0.5, paint, dtext * 2.0f);
                drawString(canvas, "Bokeh", 0.61, 0.5, paint, dtext * 2.0f);
                // bokeh() is scaled by 100 for a percentage, e.g. 0.0123 prints as "1.23%".
                drawString(canvas, format(100.0 * display.bokeh()) + "%", 0.7, 0.5, paint, dtext * 2.0f);
                drawString(canvas, "FOV", 0.82, 0.5, paint, dtext * 2.0f);
                // Field of view is rounded to whole degrees and followed by the degree sign.
                drawString(canvas, (int) Math.round(display.view()) + "\u00B0", 0.91, 0.5, paint, dtext * 2.0f);

            } else {
                double min = display.DOFmin();
                double max = display.DOFmax();

                // Horizontal layout packs each quantity into one string; the DOF range takes the
                // top-left cell.
                if (Math.abs(max - min) < 0.02) {
                    if (max <= 0) {
                        drawString(canvas, "DOF " + format3(min) + "m - inf", 0.25, 0.75, paint, dtext * 2.0f);
                    } else {
                        drawString(canvas, "DOF " + format3(min) + "m - " + format(max) + "m", 0.25, 0.75, paint, dtext * 2.0f);
                    }
                } else {
                    if (max <= 0) {
                        drawString(canvas, "DOF " + format(min) + "m - inf", 0.25, 0.75, paint, dtext * 2.0f);
                    } else {
                        drawString(canvas, "DOF " + format(min) + "m - " + format(max) + "m", 0.25, 0.75, paint, dtext * 2.0f);
                    }
                }

                // Grid cells: HFD top right, bokeh bottom left, FOV bottom right.
                drawString(canvas, "HFD " + format(display.hyperfocal()) + "m", 0.75, 0.75, paint, dtext * 2.0f);
                drawString(canvas, "Bokeh " + format(100.0 * display.bokeh()) + "%", 0.25, 0.25, paint, dtext * 2.0f);
                drawString(canvas, "FOV " + (int) Math.round(display.view()) + "\u00B0", 0.75, 0.25, paint, dtext * 2.0f);
            }
        }else{
            if (vertical) {
                drawString(canvas, "DOF", 0.07, 0.5, paint, dtext * 2.0f);
                double min = display.DOFmin();
                double max = display.DOFmax();

                // The threshold applies to metres, before conversion, so it equals about 0.033 ft.
                if (Math.abs(max - min) < 0.01) {
                    drawString(canvas, format3(ft(min)) + "ft", 0.16, 0.5, paint, dtext * 2.0f);
                    drawString(canvas, "-", 0.22, 0.5, paint, dtext * 2.0f);
                    if (max <= 0)
                        drawString(canvas, "inf", 0.28, 0.5, paint, dtext * 2.0f);
                    else
                        drawString(canvas, format3(ft(max)) + "ft", 0.28, 0.5, paint, dtext * 2.0f);
                } else {
                    drawString(canvas, format(ft(min)) + "ft", 0.16, 0.5, paint, dtext * 2.0f);
                    drawString(canvas, "-", 0.22, 0.5, paint, dtext * 2.0f);
                    if (max <= 0)
                        drawString(canvas, "inf", 0.28, 0.5, paint, dtext * 2.0f);
                    else
                        drawString(canvas, format(ft(max)) + "ft", 0.28, 0.5, paint, dtext * 2.0f);
                }

                drawString(canvas, "HFD", 0.4, 0.5, paint, dtext * 2.0f);
                // The hyperfocal distance is converted like the DOF limits; bokeh and FOV have no
                // unit and are drawn the same as in metric mode.
                drawString(canvas, format(ft(display.hyperfocal())) + "ft", 0.49, 0.5, paint, dtext * 2.0f);
                drawString(canvas, "Bokeh", 0.61, 0.5, paint, dtext * 2.0f);
                drawString(canvas, format(100.0 * display.bokeh()) + "%", 0.7, 0.5, paint, dtext * 2.0f);
                drawString(canvas, "FOV", 0.82, 0.5, paint, dtext * 2.0f);
                drawString(canvas, (int) Math.round(display.view()) + "\u00B0", 0.91, 0.5, paint, dtext * 2.0f);

            } else {
                double min = display.DOFmin();
                double max = display.DOFmax();

                if (Math.abs(max - min) < 0.01) {
                    if (max <= 0) {
                        drawString(canvas, "DOF " + format3(ft(min)) + "ft - inf", 0.25, 0.75, paint, dtext * 2.0f);
                    } else {
                        drawString(canvas, "DOF " + format3(ft(min)) + "ft - " + format(ft(max)) + "ft", 0.25, 0.75, paint, dtext * 2.0f);
                    }
                } else {
                    if (max <= 0) {
                        drawString(canvas, "DOF " + format(ft(min)) + "ft - inf", 0.25, 0.75, paint, dtext * 2.0f);
                    } else {
                        drawString(canvas, "DOF " + format(ft(min)) + "ft - " + format(ft(max)) + "ft", 0.25, 0.75, paint, dtext * 2.0f);
                    }
                }

                // Same grid cells as the metric layout, with each distance converted to feet.
                drawString(canvas, "HFD " + format(ft(display.hyperfocal())) + "ft", 0.75, 0.75, paint, dtext * 2.0f);
                drawString(canvas, "Bokeh " + format(100.0 * display.bokeh()) + "%", 0.25, 0.25, paint, dtext * 2.0f);
                drawString(canvas, "FOV " + (int) Math.round(display.view()) + "\u00B0", 0.75, 0.25, paint, dtext * 2.0f);
            }
        }
    }

    @Override
    public boolean moveto(float x, float y, boolean drag) {
        // Every touch is accepted and ignored; nothing is stored and no redraw is requested.
        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        // The right and bottom edges are excluded, matching Lens.contains.
        return (x>=X)&&(x<X+W)&&(y>=Y)&&(y<Y+H);
    }

    // convert meters to feet
    double ft(double m){
        // One foot is 0.3048 m, so 3.048 m gives 10 ft.
        return m / 0.3048;
    }
}
