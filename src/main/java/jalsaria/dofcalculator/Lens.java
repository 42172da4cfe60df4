/*
 * Draws a focal-length bar on a logarithmic scale from 1 to 1000 mm and lets the user set the
 * value by dragging along it or by typing it. Drawing works in bar coordinates, x along the bar
 * and y across it, both 0..1, and toScreenX/toScreenY turn these into pixels, swapping axes when
 * the panel is taller than wide. moveto runs the mapping the other way: the position goes through
 * xToLens, then is clamped to 1..1000 mm and snapped. A tap left of the scale opens an input
 * dialog instead, whose listener applies the same clamp and snap. Either path asks the display to
 * redraw only when the value actually changed.
 */
package jalsaria.dofcalculator;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Lens implements CanMove {
    /**
     * Set once in the constructor; a taller-than-wide rectangle runs the scale from top to bottom.
     */
    boolean vertical = false;

    /**
     * Bar positions of 1 mm and 1000 mm; the space left of xmin holds the large readout and the
     * tap zone for typed input.
     */
    double xmin= 0.1;
    double xmax = 0.95;

    // log scaling for focal length
    double lensmin= 1.0;
    double lensmax= 1000.0;

    /**
     * Kept in millimetres, while getCurrent/setCurrent work in units a thousand times larger, so
     * 50 mm reads as 0.05.
     */
    double lenscurrent= 50.0;  // current value in mm

    int X,Y,W,H;
    DOFDisplay display;

    public Lens(final DOFDisplay d, int x, int y, int w, int h) {
        X=x; Y=y; W=w; H=h; display=d;
        vertical = w<h;
    }

    void drawLine(Canvas canvas, double x1, double y1, double x2, double y2, Paint paint){
        canvas.drawLine( toScreenX(x1,y1), toScreenY(x1,y1), toScreenX(x2, y2), toScreenY(x2, y2), paint);
    }

    void drawString(Canvas canvas, String s, double x1, double y1, Paint paint, float size){
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        // Half the text size is added to the baseline so the label sits roughly centred on the
        // point.
        canvas.drawText(s, toScreenX(x1,y1), toScreenY(x1,y1)+size/2, paint);
    }

    double getCurrent(){
        return lenscurrent/1000.0;
    }

    void setCurrent(double v){
        lenscurrent = v*1000.0;
    }


    // convert lens focal length (in mm) to relative position on the bar
    double lensToX( double f){
        // Example: f = 10 gives a log ratio of 1/3, so x = 0.1 + 0.85/3 ≈ 0.383; f = 1000 gives
        // 0.95.
        return xmin + (Math.log(f)-Math.log(lensmin))/(Math.log(lensmax)-Math.log(lensmin))*(xmax-xmin);
    }
    double xToLens( double x){
        // Inverse of lensToX. A position outside xmin..xmax gives a focal length outside 1..1000 mm,
        // so callers clamp the result.
        return Math.exp( Math.log(lensmin) + (x-xmin)/(xmax-xmin)*(Math.log(lensmax)-Math.log(lensmin)));
    }

    String formatlens( double lensi){
        // Below 10 mm one decimal is kept, e.g. 3.25 gives "3.3"; from 10 mm up it is rounded to a
        // whole number, e.g. 52.4 gives "52".
        return lensi<10 ? ""+ Math.round(lensi*10.0)/10.0 : ""+Math.round(lensi);
    }

    public void onDraw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float dtext = Math.min(W, H) / 10.0f;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));  // bold typeface

        paint.setColor(display.barcolor);

        canvas.drawRect( X, Y, X+W,Y+H, paint );

        // horizontal line
        paint.setStrokeWidth(5);
        paint.setColor(display.linecolor);
        drawLine( canvas, xmin-0.02, 0.3, xmax+0.02, 0.3, paint);

        // mark some focal length values
        for(int i=0; i<=3; i++) {
            double f = Math.pow(10.0, i);    // 1, 10, 100, 1000

            double xx = lensToX(f);
            paint.setColor(display.linecolor);
            paint.setStrokeWidth(5);
            drawLine( canvas, xx, 0.3, xx, 0.6, paint);
            paint.setColor(display.textcolor);

            drawString( canvas, formatlens(f), xx, 0.15, paint, dtext);

            // Minor ticks at 2 to 9 times each decade stop at lensmax, so the 1000 decade gets
            // only its major tick.
            for(int j=2; j<=9 && f*j<=lensmax; j++){
                double f2 = f*j;
                double xx2 = lensToX(f2);
                paint.setColor(display.lighttextcolor);
                paint.setStrokeWidth(3);
                drawLine( canvas, xx2, 0.3, xx2, 0.5, paint);

                // Only the 5x minor ticks are labelled: 5, 50, 500.
                if (j == 5) {
                    drawString( canvas, formatlens(f2), xx2, 0.15, paint, dtext);
                }
            }
        }

        {
            // draw current focal length
            double xx = lensToX(lenscurrent);
            paint.setColor(display.setcolor);
            paint.setStrokeWidth(13);
            drawLine( canvas, xx, 0.3, xx, 0.7, paint);
            drawString( canvas, formatlens(lenscurrent), xx, 0.85, paint, dtext);
        }

        paint.setTextSize(Math.min(W,H)/2.0f);
        paint.setColor(display.setcolor);
        // The large readout sits at a third of xmin, left of the scale start.
        drawString( canvas, formatlens(lenscurrent)+"mm", xmin/3.0, 0.5, paint, 2.0f*dtext);
    }

    float toScreenX(double x, double y) {
        if(vertical)
            return (float)(X+W*y);
        else
            return (float)(X+W*x);
    }
    float toScreenY(double x, double y) {
        if(vertical)
            return (float) (Y+H*x);
        else
            return (float) (Y+H-H*y);
    }
    double screenToX(float x, float y) {
        if(vertical)
            return (y-Y)/H;
        else
            return (x-X)/W;
    }
    double screenToY(float x, float y) {
        if(vertical)
            return (X-x)/W;
        else
            return (Y-y)/H;
    }


    double snap( double x, double step){
        return Math.round(x/step)*step;
    }

    /**
     * Step size grows with the value: 57.3 snaps to 57, 123 to 125, 7.46 to 7.5, 2.33 to 2.34.
     */
    double snap( double x){
        if (x > 300)
            return snap( x, 10);
        else if (x> 100)
            return snap( x, 5);
        else if (x> 10)
            return snap( x, 1);
        else if (x> 5)
            return snap( x, 0.1);
        else if (x> 1)
            return snap( x, 0.02);
        else
            return snap( x, 0.01);
    }


    @Override
    public boolean moveto(float x, float y, boolean drag) {
        double xk = screenToX(x,y);
        double yk = screenToY(x,y);

        // clicked to the left, open input window and ask for the focal length
        // but only if not dragging
        if ((!drag)&&(xk < 0.8*xmin)) {
            display.main.inputDialog("Enter focal length of the lens\n(in mm).", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String text = display.main.InputField.getText().toString();
                    double v = 0;
                    try {
                        v = Double.parseDouble(text);
                    }catch(Exception e){
                        // Text that does not parse as a number leaves the focal length unchanged.
                        return;
                    }
                    double old = lenscurrent;
                    lenscurrent = Math.min( Math.max( v, lensmin), lensmax);
                    // Snapping after the clamp keeps both ends in place, since 1 and 1000 are
                    // multiples of their steps.
                    lenscurrent = snap( lenscurrent);

                    if (lenscurrent != old)
                        display.invalidate();
                }
            });

            return false;
        }

        double old = lenscurrent;
        // Only the along-bar coordinate matters; where the finger sits across the bar is ignored.
        double v = xToLens(xk);
        lenscurrent = Math.min( Math.max( v, lensmin), lensmax);

        lenscurrent = snap( lenscurrent);

        // Compared after snapping, so drags that stay within one snap step do not repaint.
        if (lenscurrent != old)
            display.invalidate();

        return true;
    }

    @Override
    public boolean contains(float x, float y) {
        // The right and bottom edges are excluded, so panels that share an edge do not both claim
        // a touch.
        return (x>=X)&&(x<X+W)&&(y>=Y)&&(y<Y+H);
    }
}
