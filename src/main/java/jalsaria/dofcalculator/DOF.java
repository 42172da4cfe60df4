/*
 * Hosts the calculator screen: it links the DOFDisplay back to itself, restores the display's
 * values from the "DOF" preferences when the display first lays out, and writes them back on stop.
 * It also builds the number-entry dialog that the bars use, and an options menu for help, unit
 * switching and resetting values.
 */
package jalsaria.dofcalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class DOF extends AppCompatActivity {

	public Dialog InputDialog=null;
	public EditText InputField=null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		DOFDisplay display=findViewById(R.id.dofdisplay);
		// This must be set before the display's first layout, which calls main.readDefaults() and
		// opens dialogs through main.
		display.main=this;
	}
	 
	@Override
	protected void onStop()
	{	super.onStop();
		
		saveDefaults();
	}
	 
	public void saveDefaults()
	{
		// Each value is stored as a float, so the doubles lose precision across a restart; commit
		// writes synchronously.
		SharedPreferences settings = getSharedPreferences("DOF", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    
	    DOFDisplay display=findViewById(R.id.dofdisplay);
	    
	    editor.putBoolean("metric", display.metric);
	    editor.putFloat("aperture", (float)display.A.getCurrent());
	    editor.putFloat("lens", (float)display.L.getCurrent());
	    editor.putFloat("distance",(float)display.D.getCurrent());
	    editor.putFloat("formfactor",(float)display.FF.getCurrent());
	    editor.putFloat("circle", (float)display.CC.getCurrent());

	    editor.commit();
	}
	
	 /**
	  * Called by DOFDisplay.onLayout after its bars exist; the fallbacks match the reset menu
	  * item, with the circle given in metres.
	  */
	 void readDefaults()
	 {	  SharedPreferences settings = getSharedPreferences("DOF", 0);
	 
	      DOFDisplay display=findViewById(R.id.dofdisplay);
		   
		  display.metric=settings.getBoolean("metric",true);
		  display.A.setCurrent(settings.getFloat("aperture", 8f));
		  display.L.setCurrent(settings.getFloat("lens", 0.05f));
		  display.D.setCurrent(settings.getFloat("distance",10f));
		  display.FF.setCurrent(settings.getFloat("formfactor", 1f));
		  display.CC.setCurrent(settings.getFloat("circle", 0.00003f));
		  
	 }

	 /**
	  * Each call replaces InputDialog and InputField, which the OK listeners read, so only the
	  * latest dialog's field is reachable; Cancel just dismisses the dialog.
	  */
	 public void inputDialog(String title,String defaultValue,DialogInterface.OnClickListener listener)
	 {
    	  
   	      AlertDialog.Builder builder = new AlertDialog.Builder(DOF.this);

   	      builder.setTitle(R.string.app_name)
   	             .setMessage(title);
   	  
   	      builder.setPositiveButton(android.R.string.ok,listener);
   	      builder.setNegativeButton(android.R.string.cancel,null);  
   	      
   	      builder.setView(getLayoutInflater().inflate(R.layout.dialoginput,null));
   	    
   	      
   	      InputDialog=builder.create();
   	      
   	      InputDialog.show();
   	      
   	      // The field is looked up after show(), once the dialog's inflated view is in place.
   	      InputField=InputDialog.findViewById(R.id.input);
   	      InputField.setText(defaultValue);
   	      InputField.requestFocus();
   	   
   	      
  	}
	 
	 void getInput(String text)
	 {
		 
		 
		  inputDialog("Test","default",new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int what) {
					String instr=InputField.getText().toString();
				}}
		  );
		 
	 }
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean earlier=super.onCreateOptionsMenu(menu);

		// Item ids 1 to 3 are the cases handled in onOptionsItemSelected.
		menu.add(Menu.NONE,1,Menu.NONE,R.string.help);
	
		menu.add(Menu.NONE,2,Menu.NONE,R.string.switchftm);

		menu.add(Menu.NONE,3,Menu.NONE,R.string.resetdefaults);
		
		return earlier;
	}


	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		DOFDisplay display=findViewById(R.id.dofdisplay);

		switch (item.getItemId())
		{ 

		case 1:
			//Show help
			startActivity(new Intent(this,Help.class)); 
			break;
  

		case 2:
			// The unit switch only flips the flag and redraws, leaving the stored values
			// untouched.
			display.metric=!display.metric;
			display.invalidate();
			break;
			
		case 3:
			display.metric=true;
			display.A.setCurrent(8);
			display.L.setCurrent(0.05f);
			display.D.setCurrent(10);
			display.FF.setCurrent(1);
			display.CC.setCurrent(0.00003f);
			display.invalidate();
			
			break;
		
		default:
		}

		// Every item, known or not, is reported as handled.
		return true;
	}
}
