/*
 * A custom view that owns A, L, D, S, FF and CC. It lays them out once from its first measured
 * size, draws them in order over a gray background, and routes each touch to whichever part was
 * pressed. It also computes depth-of-field results from their current values, while the parts read
 * its colors and reach the activity through main.
 */
package jalsaria.dofcalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DOFDisplay extends View implements View.OnTouchListener {
 
	DOF main=null;
	
	public boolean metric=true;
	
	boolean initialized=false;
	
	int width=100,height=100;
	
	int backcolor=Color.rgb(80,80,80);
	int barcolor=Color.rgb(200,200,200);
	int linecolor=Color.rgb(40,40,40);
	int textcolor=Color.rgb(40,40,40);
	int lighttextcolor=Color.rgb(100,100,100);
	int setcolor=Color.rgb(80,160,80);
	
	Aperture A=null;
	Lens L=null;
	Distance D=null;
	FormFactor FF=null;  
	Circle CC=null;
	
	Summary S=null; 
	
	boolean vertical=false;
	CanMove Target=null;
	
	public DOFDisplay(Context context) {
		super(context);
	 
		init();
	}

	public DOFDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	 
		init();
	}

	public DOFDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	 
		init();
	}
	
	public void init()
	{
		setOnTouchListener(this);
		
	}
	
	@Override
	protected void onLayout(boolean changed,int left,int top,int right,int bottom)
	{
		super.onLayout(changed,left,top,right,bottom);
		
		// Layout is computed only on the first pass, from the size at that time. For example, a
		// vertical 1080×1920 view gives quarter 270, so A sits at (20,20) sized 230×1880, with S,
		// FF and CC stacked in the fourth column; a horizontal view stacks rows from the bottom
		// and splits the top row.
		if(!initialized)
		{   
			width=getWidth();
			height=getHeight();
			
			vertical=(width<height);
			
			int quarter;
			if(vertical)
			{  quarter=width/4;
			   
			   A=new Aperture(this,20,20,quarter-40,height-40);
			   L=new Lens(this,quarter+20,20,quarter-40,height-40);
			   D=new Distance(this,quarter*2+20,20,quarter-40,height-40);
			   S=new Summary(this,quarter*3+20,20,quarter-40,height/2-40);
			   FF=new FormFactor(this,quarter*3+20,height/2+20,quarter-40,height/4-40);
			   CC=new Circle(this,quarter*3+20,height*3/4+20,quarter-40,height/4-40);
			} 
			else
			{  quarter=height/4;
			   A=new Aperture(this,20,height-quarter+20,width-40,quarter-40);
			   L=new Lens(this,20,height-quarter*2+20,width-40,quarter-40);
			   D=new Distance(this,20,height-quarter*3+20,width-40,quarter-40);
			   S=new Summary(this,20,height-quarter*4+20,width/2-40,quarter-40);
			   FF=new FormFactor(this,width*2/4+20,height-quarter*4+20,width/4-40,quarter-40);
			   CC=new Circle(this,width*3/4+20,height-quarter*4+20,width/4-40,quarter-40);
	   		}    
			
			initialized=true;
			// readDefaults needs the parts created above, and main must already have been set by
			// the activity.
			main.readDefaults();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		 Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
		  
		 p.setColor(backcolor);
		 canvas.drawRect(0,0,width,height,p);
		 
		 A.onDraw(canvas);
		 L.onDraw(canvas);
		 D.onDraw(canvas);
		 FF.onDraw(canvas);
		 CC.onDraw(canvas);
		 S.onDraw(canvas); 
		  
	}
	
	  
	@Override
	public boolean onTouch(View v, MotionEvent me)
	{     
		// Touches before layout are refused because no parts exist yet.
		if(!initialized)
		{
			return false; 
		}
		
		float sx=me.getX(); 
		float sy=me.getY();
		
		switch(me.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		
			// The first part containing the point wins, tested in this order; S is never tested.
			if(A.contains(sx,sy))
				Target=A;
			else
			if(L.contains(sx,sy))
				Target=L;
			else
			if(D.contains(sx,sy))
				Target=D;
			else
			if(FF.contains(sx,sy))
				Target=FF;
			else
			if(CC.contains(sx,sy))
				Target=CC;
		
			
			if(Target==null) return false;
			
			// Returning false from a DOWN event stops Android from delivering the rest of this
			// gesture to the view.
			if(!Target.moveto(sx,sy,false))
			{   Target=null;
				return false;
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE: 
			if(Target!=null) if(!Target.moveto(sx, sy, true))
			{   Target=null;
				return false;
			}
			
			break;
				
		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_CANCEL:
			Target=null;
			return false;   

		default:
		}
		
		return true;
	}
	
	// Near limit of the depth of field
	public double DOFmin()
	{ 
	    double f=FF.getCurrent(); 
		double c=CC.getCurrent();
		double l=L.getCurrent()*f;
		double s=D.getCurrent();
		double a=A.getCurrent()*f;
		
		// With f=1, c=0.00003, l=0.05, s=10 and a=8, |0.000012 − 0.0024| = 0.002388, so smin =
		// 0.025/(0.0025 + 0.002388) ≈ 5.11.
		double smin=f*s*l*l/(f*l*l+Math.abs(c*a*l-c*f*a*s));
		return smin;
	}
	
	// Far limit of the depth of field, never negative
	public double DOFmax()
	{ 
	    double f=FF.getCurrent(); 
		double c=CC.getCurrent();
		double l=L.getCurrent()*f;
		double s=D.getCurrent();
		double a=A.getCurrent()*f;
		
		// The same inputs give 0.025/0.000112 ≈ 223; once the abs term exceeds f·l², the result
		// turns negative and is clamped to 0 below.
		double smax=f*s*l*l/(f*l*l-Math.abs(c*a*l-c*f*a*s));
		if(smax<0) smax=0;
		return smax;
	}
	
	public double bokeh()
	{	double f=FF.getCurrent(); 
		double l=L.getCurrent()*f;
		double s=D.getCurrent();
		double a=A.getCurrent()*f;
		
		// 0.001872 is the squared diagonal of a 36x24 mm frame
		double b=2*l*l/(a*(s-l))/Math.sqrt(0.001872);
		return b;
	}
	
	public double hyperfocal()
	{   double f=FF.getCurrent(); 
		double c=CC.getCurrent();
		double l=L.getCurrent()*f;
		double a=A.getCurrent()*f;
		
		// With f=1, c=0.00003, l=0.05 and a=8, this gives 0.05·(0.05 + 0.00024)/0.00024 ≈ 10.47.
		double h=l*(f*l+c*a)/(c*f*a);  
		return h;
	}

	public double view()
	{   double f=FF.getCurrent(); 
		double l=L.getCurrent()*f;
		
		// The angle is converted to degrees by 2/π·180; with l = 0.05 this gives 2·atan(0.432) ≈
		// 46.7°.
		return Math.atan(0.0216/l)*2/Math.PI*180;
		 
	}
}
