/*
 * Draws and edits the f-number on a bar of its DOFDisplay, which supplies the colors, the dialog
 * host and redraws. Points are worked in bar-relative coordinates, with x along the scale and y
 * across it, and toScreenX/toScreenY map them to pixels, swapping axes when the bar is taller than
 * wide. Taps and drags reach moveto, which maps them back to an aperture on a log scale, clamps it
 * to apmin..apmax and rounds it with setAperture before a redraw.
 */
package jalsaria.dofcalculator;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Aperture implements CanMove {
	DOFDisplay display;

	int left,top,width,height;
	
	boolean vertical=false;
	
	/**
	 * The scale occupies x 0.1 to 0.95 of the bar, and moveto and the dialog clamp values to
	 * apmin..apmax.
	 */
	double xmin=0.1,xmax=0.95;
	double apmin=0.4,apmax=96;
	
	double apcurrent=8;
	
	public Aperture(DOFDisplay display,int left,int top,int width,int height)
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
	
	double getCurrent()
	{	return apcurrent;	}
	
	void setCurrent(double x)
	{	apcurrent=x;	}
	
	// Logarithmic scale between apmin and apmax
	double apertureToX(double a)
	{	return xmin+(xmax-xmin)*((Math.log(a)-Math.log(apmin))/(Math.log(apmax)-Math.log(apmin)));   	}
	
	/**
	 * Inverse of apertureToX: F8 sits at x ≈ 0.1 + 0.85·ln(20)/ln(240) ≈ 0.565, and 0.565 maps
	 * back to about 8.
	 */
	double xToAperture(double x)
	{	return Math.exp(Math.log(apmin)+(Math.log(apmax)-Math.log(apmin))*(x-xmin)/(xmax-xmin));	}
	
	/**
	 * Whole values and values above 8 print without decimals, 1 to 8 with one decimal, and the
	 * rest in 0.05 steps: 5.6 gives "F5.6", 12.4 gives "F12" and 0.5 gives "F0.5".
	 */
	String formatap(double ap)
	{	if((ap==Math.round(ap))||(ap>8))
			return "F"+Math.round(ap); 
		else
		if(ap>1)
			return "F"+((double)Math.round(ap*10))/10;
		else
			return "F"+((double)Math.round(ap*20))/20;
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
		 
		 // Labeled ticks at powers of two from 0.5 to 64, evenly spaced on the log scale.
		 for(int i=-1;i<=6;i++)
		 {   double ap=Math.pow(2d,i);
			 double x=apertureToX(ap);
			 
			 p.setColor(display.linecolor);
			 p.setStrokeWidth(5);
			 drawLine(canvas,x,0.3d,x,0.6d,p); 
			 
			 p.setColor(display.textcolor);
			 drawString(canvas,formatap(ap),x,0.15d,p,textsize); 
		 }
		 
		 // Shorter unlabeled ticks at √2 times each power fall halfway between the labeled ones.
		 for(int i=-1;i<=6;i++)
		 {   double ap=Math.pow(2d,i+0.5);
			 double x=apertureToX(ap);
			 
			 p.setColor(display.lighttextcolor);
			 p.setStrokeWidth(3);
			 drawLine(canvas,x,0.3d,x,0.5d,p); 
		 }
			 
	 
		 double x=apertureToX(apcurrent);
		 p.setColor(display.setcolor);
		 p.setStrokeWidth(13);
		 drawLine(canvas,x,0.3d,x,0.7d,p);
		 
		 drawString(canvas,formatap(apcurrent),x,0.85,p,textsize); 
		
		 p.setTextSize(Math.min(width,height)/2.0f);
		 p.setColor(display.setcolor);
		 drawString(canvas,formatap(apcurrent),xmin/3,0.5d,p,textsize*2);
		  
	}
	
	float toScreenX(double x,double y)
	{  
		
		   // A vertical bar runs the scale downward with y across its width, while a horizontal
		   // one counts y up from its bottom edge.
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
	
	public void getAperture(final Aperture aperture)
	{   
		   
		display.main.inputDialog("Enter Aperture (F-Number)","",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int d) {
				
				String instr=display.main.InputField.getText().toString();
				
				double newap;
				try {
					newap=Double.parseDouble(instr);
				} catch (Exception e1) {
					return;
				}

				// This is reached only with a parsed number, because unparsable input returns
				// early; the value is clamped, rounded by setAperture, and redrawn only if it
				// changed.
				double oldap=apcurrent;
				newap=Math.min(Math.max(newap, apmin), apmax);
				
				aperture.setAperture(newap);
				
				if(aperture.apcurrent!=oldap)
				{display.invalidate(); }
			}});
	}
	
	// Rounds to a step that grows with the aperture value
	public void setAperture(double newap)
	{
		// Steps are 4 above 64, 2 above 32, 1 above 8, 0.2 above 4, 0.1 above 1 and 0.05
		// otherwise, so 5.63 becomes 5.6, 45 becomes 46 and 0.93 becomes 0.95.
		if(newap>64) 
			apcurrent=Math.round(newap/4)*4;
		else
		if(newap>32) 
			apcurrent=Math.round(newap/2)*2;
		else
		if(newap>8) 
			apcurrent=Math.round(newap);
		else
		if(newap>4) 
			apcurrent=Math.round(newap*5)/5.0;
		else
		if(newap>1)
			apcurrent=((double)Math.round(newap*10))/10;
		else
			apcurrent=((double)Math.round(newap*20))/20;
	}
	  
	@Override
	public boolean moveto(float sx, float sy, boolean drag) {
    
		double x=screenToX(sx,sy); 	double y=screenToY(sx,sy); 
		
		// A tap left of the scale opens a dialog for typing the value
		if(!drag)
		{	if(x<xmin*0.8d)
			{  getAperture(this);
			   // Returning false makes DOFDisplay drop this bar as its target and ignore the rest
			   // of the gesture.
			   return false;
			}
		}
		
		double oldap=apcurrent;
		apcurrent=Math.min(Math.max(xToAperture(x), apmin), apmax);
		setAperture(apcurrent);
		 
		
		if(apcurrent!=oldap)
		{
			display.invalidate();
		}
		// Returning true keeps this bar receiving the gesture's moves.
		return true;
	}

	@Override
	public boolean contains(float sx, float sy) { 
	   return ((sx>=left)&&(sx<left+width)&&
			   (sy>=top)&&(sy<top+height));
	}
	

}
