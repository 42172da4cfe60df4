/*
 * Shows and edits the acceptable circle of confusion on a linear bar, using the same bar-relative
 * coordinates and screen mapping as the aperture bar. The value is held in millimetres and changed
 * either by drags or by a dialog opened with a tap left of the scale. Each change is clamped to
 * cmin..cmax and rounded to 0.01 mm, and other code gets and sets the value in metres through
 * getCurrent and setCurrent.
 */
package jalsaria.dofcalculator;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Circle implements CanMove {
	DOFDisplay display;

	int left,top,width,height;
	
	boolean vertical=false;
	
	double xmin=0.3,xmax=0.85;
	double cmin=0.005,cmax=0.06;
	double ccurrent=0.03; 
	
	public Circle(DOFDisplay display,int left,int top,int width,int height)
	{
		this.left=left;
		this.top=top;
		this.width=width;
		this.height=height;
		this.display=display;
		
		if(width<height) vertical=true;
	}

	void drawLine(Canvas canvas,double bx1,double by1,double bx2,double by2,Paint paint)
	{ 
		canvas.drawLine(toScreenX(bx1,by1),toScreenY(bx1,by1), toScreenX(bx2,by2), toScreenY(bx2,by2),paint);
	}
	
	void drawString(Canvas canvas,String str,double bx,double by,Paint paint,float textsize)
	{	paint.setTextSize(textsize);
	   	paint.setTextAlign(Paint.Align.CENTER);

	   	canvas.drawText(str, toScreenX(bx,by), toScreenY(bx,by)+textsize/2, paint);
	}

	// ccurrent is kept in mm, the current value is exchanged in m
	double getCurrent()
	{	return ccurrent/1000d;	}

	/**
	 * For example, the stored default 0.00003 becomes 0.03 here.
	 */
	void setCurrent(double x)
	{	ccurrent=x*1000d;	}

	/**
	 * The mapping is linear, so 0.03 maps to 0.3 + 0.55·(0.025/0.055) = 0.55.
	 */
	double circleToX(double a)
	{	return xmin+(xmax-xmin)*((a-cmin)/(cmax-cmin));   	}

	double xToCircle(double x)
	{	return cmin+(cmax-cmin)*((x-xmin)/(xmax-xmin));	}

	String formatc(double c)
	{  	return ""+((double)Math.round(c*100))/100;
	}


	public void onDraw(Canvas canvas) {

		Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
		float textsize=Math.min(width,height)/10.0f;

		p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));


		p.setColor(display.barcolor);
		canvas.drawRect(left, top,left+width,top+height,p); 

		p.setStrokeWidth(5);
		p.setColor(display.linecolor);
		drawLine(canvas,xmin-0.02d,0.3,xmax+0.02d,0.3,p);

		boolean odd=false;
		// The 0.061 bound allows for rounding error built up by repeatedly adding 0.01, so the
		// sixth tick near 0.06 is still drawn; only every second tick (0.02, 0.04, 0.06) gets a
		// label.
		for(double c=0.01d;c<=0.061d;c+=0.01d)
		{   
			double x=circleToX(c);

			p.setColor(display.linecolor);
			p.setStrokeWidth(5);
			drawLine(canvas,x,0.3d,x,0.6d,p); 

			p.setColor(display.textcolor);
			if(odd) drawString(canvas,formatc(c),x,0.15d,p,textsize);  
			odd=!odd;
		}  

		double x=circleToX(ccurrent);
		p.setColor(display.setcolor);
		p.setStrokeWidth(13);
		drawLine(canvas,x,0.3d,x,0.7d,p);

		drawString(canvas,formatc(ccurrent),x,0.85,p,textsize); 

		p.setTextSize(Math.min(width,height)/2.0f);
		p.setColor(display.setcolor);
		// The unit is appended only on a vertical bar.
		drawString(canvas,formatc(ccurrent)+(vertical?"mm":""),xmin/3,0.5d,p,textsize*2);

	}

	float toScreenX(double x,double y)
	{  
		if(vertical) return (float)(left+width*y);
		else return (float)(left+width*x);
	}

	float toScreenY(double x,double y)
	{  
		if(vertical) return (float)(top+height*x);
		else return (float)(top+height-height*y); 
	}

	double screenToX(float sx,float sy)
	{
		if(vertical)
			return (sy-top)/(height);
		else
			return (sx-left)/(width);
	}

	double screenToY(float sx,float sy)
	{
		if(vertical)
			return (left-sx)/(width);
		else
			return (top-sy)/(height);
	}

	@Override
	public boolean moveto(float sx, float sy, boolean drag) {

		double x=screenToX(sx,sy); 	double y=screenToY(sx,sy); 

		// A tap left of the scale opens a dialog for typing the value
		if(!drag)
		{	if(x<0.2d)
			{  display.main.inputDialog("Enter acceptable circles im mm.\n"+
					"(default is 0.03mm)","",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int d) {

							String instr=display.main.InputField.getText().toString();

							double newcc;
							try {
								newcc=Double.parseDouble(instr);
							} catch (Exception e1) {
								return;
							} 

							double oldcc=ccurrent;
							// Typed values are in mm; for example, 0.004 clamps to 0.005 and then
							// rounds to 0.01.
							ccurrent=Math.min(Math.max(newcc, cmin), cmax);

							ccurrent=((double)Math.round(ccurrent*100))/100; 

							if(ccurrent!=oldcc)
							{display.invalidate(); }
						}});

			   // Returning false ends the gesture for this bar, and the value changes only when OK
			   // is pressed with a number.
			   return false;
			}
		}

		double oldcc=ccurrent;
		ccurrent=Math.min(Math.max(xToCircle(x), cmin), cmax);
		// Two-decimal rounding makes drags snap in 0.01 mm steps, and the redraw below runs only
		// when the value changed.
		ccurrent=((double)Math.round(ccurrent*100))/100;   

		if(ccurrent!=oldcc)
		{
			display.invalidate();
		}
		return true;
	}

	@Override
	public boolean contains(float sx, float sy) {
		return ((sx>=left)&&(sx<left+width)&&
				(sy>=top)&&(sy<top+height));
	}


}
