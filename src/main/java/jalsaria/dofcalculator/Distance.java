/*
 * Draws and edits a distance slider on a logarithmic bar from 0.1 to 1000 meters. The bar shows
 * the current distance, the near and far limits from display.DOFmin() and DOFmax(), and the band
 * between them, with ticks and labels in meters or feet depending on display.metric. Positions are
 * kept in normalized coordinates, x along the bar and y across it, and toScreenX/toScreenY lay the
 * bar out horizontally or, when the area is taller than wide, vertically. The distance is always
 * stored in meters. moveto turns touches into a new distance, clamps and snaps it, and asks the
 * display to redraw.
 */
package jalsaria.dofcalculator;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Distance implements CanMove {
    boolean vertical = false;
    /**
     * Fractions of the bar length where the scale starts and ends; the strip below xmin holds the
     * large readout and the tap area for typed input, and the strip past xmax holds the infinity
     * marker.
     */
    double xmin;
    double xmax;
    /**
     * Scale range in meters; dcurrent is also in meters whatever the unit setting.
     */
    double dmin;
    double dmax;
    double dcurrent;


    int left,top,width,height;

    DOFDisplay display;

    public Distance(DOFDisplay d, int left, int top, int width, int height) {
        xmin=0.1;
        xmax=0.95;
        dmin=0.1;
        dmax=1000;
        dcurrent=10;

        this.left=left;
        this.top=top;
        this.width=width;
        this.height=height;

        display=d;

        // A taller-than-wide area switches every coordinate mapping so that the bar runs top to
        // bottom.
        vertical=width<height;
    }

    void drawLine(Canvas canvas,double x1,double y1,double x2,double y2,Paint p) {
        canvas.drawLine(toScreenX(x1,y1),toScreenY(x1,y1),toScreenX(x2,y2),
                toScreenY(x2,y2), p);
    }
    void drawString(Canvas canvas,String s,double x,double y,Paint p,float size) {
        p.setTextSize(size);
        p.setTextAlign(Paint.Align.CENTER);
        // Adding half the text size to the baseline roughly centers the text vertically on the
        // point.
        canvas.drawText(s,toScreenX(x,y),toScreenY(x,y)+size/2f,p);
    }

    double getCurrent() {
        return dcurrent;
    }
    void setCurrent(double d) {
        dcurrent=d;
    }

    // Logarithmic mapping of a distance onto the bar position.
    double distanceToX(double distance) {
        // Example: 10 m gives (ln 10 - ln 0.1)/(ln 1000 - ln 0.1) = 2/4 = 0.5, so x = 0.1 +
        // 0.5*0.85 = 0.525.
        return xmin+(Math.log(distance)-Math.log(dmin))/(Math.log(dmax)-Math.log(dmin))*(xmax-xmin);
    }
    /**
     * Exact inverse of distanceToX, so x = 0.525 maps back to 10 m; x values outside [xmin, xmax]
     * give distances outside [dmin, dmax].
     */
    double xToDistance(double x) {
        return Math.exp((x-xmin)/(xmax-xmin)*(Math.log(dmax)-Math.log(dmin))+Math.log(dmin));
    }



    String formatDistance(double d) {
        if (display.metric) {
            // Metric labels keep up to four decimals, so 0.12345 prints as 0.1235.
            return ""+(double)Math.round(d*10000)/10000;
        }
        // Feet print whole above 10 and to one decimal below, so 3.28 prints as 3.3.
        if (d>10) return ""+Math.round(d);
        else return ""+(double)Math.round(d*10)/10D;
    }

    public void onDraw(Canvas canvas) {

        Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size is a tenth of the shorter side, so labels scale with the bar thickness in
        // either orientation.
        float tsize=(float)Math.min(width,height)/10;

        p.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.BOLD));

        p.setColor(display.barcolor);
        canvas.drawRect(left,top,left+width,top+height,p);

        p.setStrokeWidth(5f);
        p.setColor(display.linecolor);
        drawLine(canvas,xmin-0.02,0.3,xmax+0.02,0.3,p);

        if (display.metric) {
            // Major ticks sit on the decades 0.1, 1, 10, 100 and 1000 m, and each is labeled.
            for (int i = -1; i <= 3; i++) {
                double d = Math.pow(10, i);
                double x = distanceToX(d);
                p.setColor(display.linecolor);
                p.setStrokeWidth(5f);
                drawLine(canvas, x, 0.3, x, 0.6, p);
                p.setColor(display.textcolor);
                drawString(canvas, formatDistance(d), x, 0.15, p,tsize);

                // The dmax bound stops the minor ticks after the last decade, because 2*1000
                // already exceeds 1000.
                for (int j = 2; j <= 9 && j * Math.pow(10, i) <= dmax; j++) {
                    d = j * Math.pow(10, i);
                    x = distanceToX(d);
                    p.setColor(display.lighttextcolor);
                    p.setStrokeWidth(3f);
                    drawLine(canvas, x, 0.3, x, 0.5, p);
                    if (j == 5) {
                        drawString(canvas, formatDistance(d), x, 0.15, p,tsize);
                    }
                }
            }
            double x = distanceToX(dcurrent);
            p.setColor(display.setcolor);
            p.setStrokeWidth(13f);
            drawLine(canvas, x, 0.3, x, 0.7, p);
            drawString(canvas, formatDistance(dcurrent), x, 0.85, p,tsize);

            p.setTextSize(Math.min(width,height)/2f);
            p.setColor(display.setcolor);
            // The large readout sits at xmin/3, inside the strip before the scale starts.
            drawString(canvas, formatDistance(dcurrent)+"m", xmin/3, 0.5,
                    p,tsize*2);

            double dofmin=display.DOFmin();
            double dofmax=display.DOFmax();

            x = distanceToX(dofmin);
            // The near limit is marked only when it lies at or above dmin, which keeps its marker
            // on the scale.
            if (x>=xmin) {
                p.setColor(display.setcolor);
                p.setStrokeWidth(11f);
                drawLine(canvas, x, 0.3, x, 0.6, p);
                // The near label shifts 0.01 left and the far label 0.01 right, so close limits do
                // not print on top of each other.
                drawString(canvas, formatDistance(snapx(dofmin)), x-0.01, 0.85, p,tsize);
            }
            // A non-positive far limit means infinity.
            boolean hyperfocal=false;
            if (dofmax<=0) {
                // An unbounded far limit is drawn 0.02 past xmax, just beyond the scale end, and
                // labeled "inf".
                dofmax = xToDistance(0.02 + xmax);
                hyperfocal=true;
            }
            x=distanceToX(dofmax);
            p.setColor(display.setcolor);
            p.setStrokeWidth(11f);
            drawLine(canvas, x, 0.3, x, 0.6, p);
            if (hyperfocal) drawString(canvas, "inf", x, 0.85, p,tsize);
            else drawString(canvas, formatDistance(snapx(dofmax)), x+0.01, 0.85, p,tsize);

            p.setColor(display.setcolor);
            p.setStrokeWidth(11f);
            // The band runs along the main line from the near marker, or from 0.02 before the
            // scale when the near limit is off the scale, to the far marker or the infinity
            // position.
            drawLine(canvas, distanceToX(dofmin) > xmin ?
                            distanceToX(dofmin) : xmin - 0.02, 0.3, hyperfocal ?(xmax + 0.02) :
                            distanceToX(dofmax),
                    0.3, p);
        }




        else {
            for (int i = -1; i <= 3; i++) {
                double x, d = Math.pow(10, i);
                // Tick positions are round numbers of feet converted to meters, so 1000 ft lands
                // at 304.8 m, while 0.1 ft (0.03 m) falls below dmin and is skipped by the range
                // test.
                x = distanceToX(feetToMeters(d));
                if (x>xmin && x<xmax) {
                    p.setColor(display.linecolor);
                    p.setStrokeWidth(5f);
                    drawLine(canvas, x, 0.3, x, 0.6, p);
                    p.setColor(display.textcolor);
                    drawString(canvas, formatDistance(d), x, 0.15, p,tsize);
                }
                for (int j = 2; j <= 9; j++) {
                    d=j*Math.pow(10,i);
                    x = distanceToX(feetToMeters(d));
                    if (x>xmin && x<xmax) {
                        p.setColor(display.lighttextcolor);
                        p.setStrokeWidth(3f);
                        drawLine(canvas, x, 0.3, x, 0.5, p);
                        if (j==5) {
                            drawString(canvas,formatDistance(d),x,0.15,p,tsize);
                        }
                    }
                }
            }
            double x=distanceToX(dcurrent);
            p.setColor(display.setcolor);
            p.setStrokeWidth(11f);
            drawLine(canvas,x,0.3,x,0.7,p);
            // dcurrent stays in meters, so it is converted only for the label text.
            drawString(canvas, formatDistance(metersToFeet(dcurrent)), x, 0.85,p,tsize);

            p.setTextSize(Math.min(width,height)/2f);
            p.setColor(display.setcolor);
            drawString(canvas, formatDistance(metersToFeet(dcurrent))+"ft", xmin/3, 0.5,
                    p,tsize*2);



            double dofmin=display.DOFmin();
            double dofmax=display.DOFmax();

            x = distanceToX(dofmin);
            if (x>=xmin) {
                p.setColor(display.setcolor);
                p.setStrokeWidth(11f);
                drawLine(canvas, x, 0.3, x, 0.6, p);
                // Rounding for the label is applied to the value in feet, not in meters.
                drawString(canvas, formatDistance(snapx(metersToFeet(dofmin))), x-0.01,0.85, p,tsize);
            }

            // A non-positive far limit means infinity.
            boolean hyperfocal=false;
            if (dofmax<=0) {
                dofmax = xToDistance(0.02 + xmax);
                hyperfocal=true;
            }
            x=distanceToX(dofmax);
            p.setColor(display.setcolor);
            p.setStrokeWidth(11f);
            drawLine(canvas, x, 0.3, x, 0.6, p);
            if (hyperfocal) drawString(canvas, "inf", x, 0.85, p,tsize);
            else drawString(canvas, formatDistance(snapx(metersToFeet(dofmax))), x+0.01, 0.85, p,tsize);

            p.setColor(display.setcolor);
            p.setStrokeWidth(11f);
            drawLine(canvas, distanceToX(dofmin) > xmin ? distanceToX(dofmin) : xmin-0.02, 0.3, hyperfocal? (xmax+0.02) :
                            distanceToX(dofmax),
                    0.3, p);
        }
    }

    float toScreenX(double x,double y) {
        // In vertical layout x runs down the screen and y runs across it from the left edge.
        if (vertical) return (float)(left+width*y);
        return (float)(left+width*x);
    }
    float toScreenY(double x,double y) {
        if (vertical) return (float)(top+height*x);
        // Horizontal y is measured upward from the bottom edge.
        return (float)(top+height-height*y);
    }
    double screenToX(float x,float y) {
        // Inverse of the along-bar mapping, giving 0 at the start of the area and 1 at its end.
        if (vertical) return (y-top)/height;
        return (x-left)/width;
    }
    double screenToY(float x,float y) {
        if (vertical) return (left-x)/width;
        return (top-y)/height;
    }

    double snap(double d, double s) {
        // Rounds to the nearest multiple of s, so snap(123, 5) = 125.
        return Math.round(d/s)*s;
    }
    /**
     * Stored distances snap to steps that grow with size: for example 7.23 m becomes 7.2 and 612 m
     * becomes 620.
     */
    double snap(double d) {
        if (display.metric) {
            if (d>500) return snap(d,20);
            if (d >100) return snap(d,5);
            if (d>50) return snap(d,2);
            if (d>10) return snap(d,0.5);
            if (d > 1) {
                return snap(d, 0.1);
            }
            if (d > 0.5) return snap(d, 0.02);

            return snap(d, 0.01);
        }



        else {
            // In feet mode the value snaps to round feet and converts back, so dcurrent stays in
            // meters but displays as a round number of feet.
            double w=metersToFeet(d);
            if (w>500) return feetToMeters(snap(w,20));
            if (w>100) return feetToMeters(snap(w,5));
            if (w>50) return feetToMeters(snap(w,2));
            if (w>10) return feetToMeters(snap(w,0.5));
            if (w>1) return feetToMeters(snap(w,0.1));
            if (w>0.5) return feetToMeters(snap(w,0.02));
            return feetToMeters(snap(w,0.01));
        }
    }
    /**
     * Label rounding is ten times finer than snap at each size, so 123.4 becomes 124.
     */
    double snapx(double d) {
        if (d>500) return snap(d,10);
        if (d > 100) return snap(d,2);
        if (d>50) return snap(d,1);
        if (d>10) return snap(d,0.1);
        if (d>1) return snap(d,0.01);
        if (d>0.5) return snap(d,0.002);
        return snap(d,0.001);
    }

    @Override
    public boolean moveto(float x, float y, boolean hasmoved) {
        double xs=screenToX(x,y);
        double ys=screenToY(x,y);

        double dcnew;
        // A tap left of the scale asks for a value.
        if (!hasmoved && xs<0.8*xmin) {
            // With xmin at 0.1, a tap whose bar position is below 0.08 opens the dialog.
            display.main.inputDialog("Enter focussed object distance\n(in meters).","",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            double d;
                            String st=display.main.InputField.getText().toString();
                            try {
                                d=Double.parseDouble(st);
                            }
                            catch(Exception e) {
                                // Input that cannot be parsed leaves the distance unchanged.
                                return;
                            }
                            double oldcurrent=dcurrent;
                            // The entered number is taken as meters and goes through the same
                            // clamping, the lower bound from display.L.getCurrent() and snapping
                            // as a drag.
                            dcurrent=Math.min(Math.max(d,dmin),dmax);
                            dcurrent=Math.max(dcurrent,display.L.getCurrent());
                            dcurrent=snap(dcurrent);
                            if (dcurrent!=oldcurrent) display.invalidate();
                        }
                    });

            return false;
        }
        // A tap right of the scale focuses at the hyperfocal distance.
        else if (!hasmoved && xs-xmax>0.2*(1-xmax)) {
            // With xmax at 0.95, only taps beyond 0.96, in the strip past the scale, reach this
            // branch.
            dcnew=display.hyperfocal();
            dcnew=Math.min(Math.max(dcnew,dmin),dmax);
            dcnew=Math.max(dcnew,display.L.getCurrent());
            dcnew=snap(dcnew);
            // The display is redrawn only when the snapped value actually changes.
            if (dcnew!=dcurrent) {
                dcurrent=dcnew;
                display.invalidate();
            }

            // Both tap branches return false; only the drag path returns true.
            return false;
        }
        else {
            // Drags, and taps on the scale, set the distance from the touch position: x = 0.525
            // gives 10 m before clamping and snapping.
            dcnew = xToDistance(xs);
            dcnew=Math.min(Math.max(dcnew,dmin),dmax);
            dcnew=Math.max(dcnew,display.L.getCurrent());
            dcnew=snap(dcnew);
            if (dcnew!=dcurrent) {
                dcurrent = dcnew;
                display.invalidate();
            }
            return true;
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // The bounds are half-open, so a point on the right or bottom edge is outside.
        return left<=x && x<left+width
                && top<=y && y<top+height;
    }
    double metersToFeet(double m) {
        // One foot is exactly 0.3048 m.
        return  m/0.3048;
    }
    double feetToMeters(double f) {
        return f*0.3048;
    }
}
