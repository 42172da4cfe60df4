/*
 * Draws and edits a form-factor slider on a linear bar from 0.1 to 10, with integer ticks and the
 * current value shown as a marker and as a large readout. Like Distance, it maps normalized
 * along-bar and across-bar coordinates to pixels, horizontally or vertically. Outside callers read
 * and write the reciprocal of the stored value through getCurrent and setCurrent. moveto sets the
 * value from a drag or from typed input, clamping and rounding it before a redraw.
 */
package jalsaria.dofcalculator;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FormFactor implements CanMove {
    boolean vertical = false;
    double xmin;
    double xmax;
    double ffmin;
    double ffmax;
    double ffcurrent;

    int left, top, width, height;

    DOFDisplay display;

    public FormFactor(DOFDisplay d, int left, int top, int width, int height) {
        // The scale occupies 0.3 to 0.85 of the bar length, which leaves a wide strip before it
        // for the readout and the input tap.
        xmin=0.3;
        xmax=0.85;
        ffmin=0.1;
        ffmax=10;
        ffcurrent=1;

        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        display = d;

        vertical = width < height;
    }

    void drawLine(Canvas canvas, double x1, double y1, double x2, double y2, Paint p) {
        canvas.drawLine(toScreenX(x1, y1), toScreenY(x1, y1), toScreenX(x2, y2),
                toScreenY(x2, y2), p);
    }

    void drawString(Canvas canvas, String s, double x, double y, Paint p, float size) {
        p.setTextSize(size);
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(s, toScreenX(x, y), toScreenY(x, y) + size / 2f, p);
    }

    double getCurrent() {
        // Returns the reciprocal of the form factor, so 1.5 yields about 0.667.
        return 1/ffcurrent;
    }

    void setCurrent(double d) {
        // Zero and negative values are ignored, which avoids division by zero and a non-positive
        // form factor.
        if (d>0) ffcurrent=1/d;
    }

    double formFactorToX(double formFactor) {
        // Linear mapping: 1 maps to 0.3 + 0.9/9.9*0.55 = 0.35, and 10 maps to xmax.
        return xmin + (formFactor - ffmin) / (ffmax - ffmin) * (xmax - xmin);
    }

    double xToFormFactor(double x) {
        return  ffmin+(x-xmin)/(xmax-xmin)*(ffmax-ffmin);
    }

    String formatFormFactor(double formFactor) {
        // Rounds to two decimals, so 1.534 prints as 1.53 and 3 prints as 3.0.
        return ""+Math.round(formFactor*100)/(double)100;
    }

    public void onDraw(Canvas canvas) {

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        float tsize = (float) Math.min(width, height) / 10;

        p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        p.setColor(display.barcolor);
        canvas.drawRect(left, top, left + width, top + height, p);

        p.setStrokeWidth(5f);
        p.setColor(display.linecolor);
        drawLine(canvas, xmin - 0.02, 0.3, xmax + 0.02, 0.3, p);

        // Every integer from 1 to 10 gets a tick, but only the odd ones are labeled, so the labels
        // do not crowd.
        for (int i = 1; i <= 10; i++) {
            double x=formFactorToX(i);
            p.setColor(display.linecolor);
            p.setStrokeWidth(5f);
            drawLine(canvas, x, 0.3, x, 0.6, p);
            p.setColor(display.textcolor);
            if (i%2==1) drawString(canvas, formatFormFactor(i), x, 0.15, p, tsize);
        }

        double x=formFactorToX(ffcurrent);
        p.setColor(display.setcolor);
        p.setStrokeWidth(13f);
        drawLine(canvas, x, 0.3, x, 0.7, p);
        drawString(canvas, formatFormFactor(ffcurrent), x, 0.85, p, tsize);

        p.setTextSize(Math.min(width, height) / 2f);
        p.setColor(display.setcolor);
        // The readout gains an "x" prefix only in vertical layout.
        drawString(canvas, (vertical?"x":"")+formatFormFactor(ffcurrent), xmin / 3, 0.5,
                p, tsize * 2);

    }

    float toScreenX(double x, double y) {
        if (vertical) return (float) (left + width * y);
        return (float) (left + width * x);
    }

    float toScreenY(double x, double y) {
        if (vertical) return (float) (top + height * x);
        return (float) (top + height - height * y);
    }

    double screenToX(float x, float y) {
        if (vertical) return (y - top) / height;
        return (x - left) / width;
    }

    double screenToY(float x, float y) {
        if (vertical) return (left - x) / width;
        return (top - y) / height;
    }


    @Override
    public boolean moveto(float x, float y, boolean hasmoved) {
        double xs = screenToX(x, y);
        double ys = screenToY(x, y);

        double ffcnew;
        // A tap left of the scale asks for a value; otherwise the position sets it.
        if (hasmoved || !(xs<0.2D)) {
            double oldcurrent=ffcurrent;
            ffcnew = xToFormFactor(xs);
            ffcnew = Math.min(Math.max(ffcnew, ffmin), ffmax);
            ffcurrent=ffcnew;
            // Values below 1 round to hundredths and the rest to tenths: a drag to x = 0.5 gives
            // 0.1 + 0.2/0.55*9.9 = 3.7.
            if (ffcurrent<1) ffcurrent=Math.round(ffcurrent*100)/(double)100;
            else ffcurrent=Math.round(ffcurrent*10)/(double)10;
            if (ffcurrent!=oldcurrent) display.invalidate();
            return true;
        }
        else {
            display.main.inputDialog("Enter form factor\n(FX=1, DX=1.5, MFT=2 etc.)","",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            double ffc;
                            String st = display.main.InputField.getText().toString();
                            try {
                                ffc = Double.parseDouble(st);
                            } catch (Exception e) {
                                // Unparsable input leaves the value unchanged.
                                return;
                            }
                            double oldcurrent=ffcurrent;
                            // Typed values are clamped to 0.1 to 10 and rounded just as dragged
                            // ones are.
                            ffcurrent = Math.min(Math.max(ffc, ffmin), ffmax);
                            if (ffcurrent<1) ffcurrent=Math.round(ffcurrent*100)/(double)100;
                            else ffcurrent=Math.round(ffcurrent*10)/(double)10;
                            if (ffcurrent!=oldcurrent) display.invalidate();
                        }
                    });

            return false;
        }

    }

    @Override
    public boolean contains(float x, float y) {
        // Half-open bounds, as in Distance.contains.
        return left <= x && x < left + width
                && top <= y && y < top + height;
    }
}
