/*
 * Runs the game screen. It makes the window full-screen, shows the game layout, adds a
 * HiProxyLayout into the adLayout container with this activity as its listener, and gives the
 * GameView a back-reference to this activity. Settings come from the same preferences file as the
 * menu: the shared volume is read, and ten mySelEn flags are read here and written back by
 * SavePara. Lifecycle events are passed on to the view: pausing sets its pause flag, Back opens
 * its exit dialog, and destruction calls myDes.
 */
package com.fenvonix.Dino;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obberix.HiProxyLayout;
import com.obberix.HiProxyListener;

public class DinoGame extends Activity implements HiProxyListener{

	private GameView myView;	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {   	
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Window features must be requested before setContentView adds content.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); //夫掉标题栏
        
        setContentView(R.layout.game);
        
        RelativeLayout.LayoutParams AdLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
        LinearLayout footer = this.findViewById(R.id.adLayout);
		HiProxyLayout hiADLayout = new HiProxyLayout(this);
		hiADLayout.setHiProxyListener(this);
		footer.addView(hiADLayout, AdLayoutParams);
		footer.invalidate();
        
        myView = findViewById(R.id.myGame);
        myView.myAct = this;
        
        GetPara();
    }
    
    
    @Override
	public void onReceiveAd(String name) {
	}




	@Override
	public void onFailedReceiveAd(String name) {
	}




	@Override
    protected void onPause()
    {   	
    	myView.bGamePause = true;
    	super.onPause();
    	
    }   
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {    	
    	// Back is always consumed here, so the default Back handling never finishes this activity;
    	// leaving has to go through the view's exit dialog.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{   		
    		myView.ExitDlgShow();
    		
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onDestroy()
    {  	
    	super.onDestroy();    	
    	
    	myView.myDes();
    	
        System.gc();
    }
    
    private void GetPara()
    {
    	SharedPreferences settings = getSharedPreferences("com.fenvonix.Dino", MODE_PRIVATE);  
    	
    	// Same file, key and default as Dino, so the menu's volume setting applies to the game.
    	// Stored 0..10 becomes 0.0..1.0. The default 3 gives fVol 0.3 and fVol2 0.075.
    	myView.fVol = settings.getInt("g_nVol", 3)/10.0f;    	
    	myView.fVol2 = myView.fVol/4.0f;
    	
    	for(int i = 0; i < 10; i++) 
    	{
    		myView.mySelEn[i] = settings.getBoolean("mySelEn"+String.valueOf(i), false);
    	}  
    	
    	// Slot 0 is forced on after loading, so it is enabled even on first run, when every stored
    	// flag defaults to false.
    	myView.mySelEn[0] = true;
    }
    
    public void SavePara()
    {
    	SharedPreferences settings = getSharedPreferences("com.fenvonix.Dino", MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit(); 
    	
    	for(int i = 0; i < 10; i++) 
    	{
    		// Only the ten flags are saved here; the volume key is written by the menu activity.
    		editor.putBoolean("mySelEn"+String.valueOf(i), myView.mySelEn[i]); 
    	}   
    
    	editor.commit();
    }
}
