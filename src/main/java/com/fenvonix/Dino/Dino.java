/*
 * Hosts the full-screen menu screen. It shows the layout that holds a MainView, gives that view a
 * reference to this activity and loads the stored volume into it. The volume is kept in the
 * private preferences file under g_nVol, and SavePara writes it back. Back presses close the
 * settings or help overlay first, and reach the default handling only when neither overlay is
 * open.
 */
package com.fenvonix.Dino;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class Dino extends Activity {
	private MainView myView;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Window features must be requested before setContentView adds content, so this call has
    	// to stay above it.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //夫掉标题栏
        
        setContentView(R.layout.main);
        
        myView = findViewById(R.id.myMain);   
        myView.SetAct(this);
       
        GetPara();
    }
    
    public void GetPara()
    {
    	SharedPreferences settings = getSharedPreferences("com.fenvonix.Dino", MODE_PRIVATE);  	
    	
    	myView.g_nVol = settings.getInt("g_nVol", 3); 
    }
    
    public void SavePara()
    {
    	SharedPreferences settings = getSharedPreferences("com.fenvonix.Dino", MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit(); 
    	
    	editor.putInt("g_nVol", myView.g_nVol);  
    
    	editor.commit();  
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {    	
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		// Closing settings with Back keeps the changed g_nVol in memory without saving it;
    		// only the OK button in MainView calls SavePara.
    		if(myView.bSet)
    		{
    			myView.bSet = false;
    			myView.invalidate();
    			
    			return true;
    		}  
    		else if(myView.bHelp)
    		{
    			myView.bHelp = false;
    			myView.invalidate();
    			
    			return true;
    		}
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
}
