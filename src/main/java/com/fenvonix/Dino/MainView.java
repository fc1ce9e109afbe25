/*
 * Draws and drives the start menu, using coordinates designed for 480x320 and scaled to the real
 * view size. The first onSizeChanged scales every hit rectangle and pre-renders the background,
 * help, volume panel and bar drawables into bitmaps, which onDraw then only copies. On the main
 * screen a touch marks a button as selected. A delayed handler message then acts on that
 * selection: it opens help, starts DinoGame or opens settings. While the help or volume overlay is
 * open, touches work that overlay instead. g_nVol is shared with the Dino activity, which loads it
 * at start and saves it when OK is tapped.
 */
package com.fenvonix.Dino;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MainView extends View {
	private RefreshHandler myTimer = new RefreshHandler();
	private Bitmap bitBack;////背景图
	private Bitmap bitVol;////音量调节图
	private Bitmap bitHelp;//帮助图
	
	private Bitmap bitBar;//音量进度图
	
	private int m_nScreenWidth;
	private int m_nScreenHeight;
	private Rect rstStart=new Rect(375, 113, 474, 159);//开始按钮
	private Rect rstSet=new Rect(374, 189, 471, 235);//设置按钮
	private Rect rstHelp=new Rect(374, 261, 471, 307);//帮助按钮
	private Rect rstOK=new Rect(194, 195, 284, 228);//设置对话框确认按钮
	private Rect rstSub=new Rect(132, 137, 187, 184);//音量减按钮
	private Rect rstAdd=new Rect(293, 137, 348, 184);//音量加按钮
	private Rect rstBar=new Rect(190, 155, 290, 165);//音量进度显示
	private int nVolWidth;//完整音量图宽度
	private int nVolHeight;//完整音量图高度
	private Paint myPaint=new Paint();
	private boolean bLoad=true;
	public boolean bSet=false;
	public boolean bHelp=false;
	private int m_nSel=-1;
	private int nVolx,nVoly;
	private Dino myAct;
	public int g_nVol = 3;
    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    class RefreshHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
        	TimerProc(msg.what);
        }
        
        /**
         * Removing pending messages with what 0 before posting means a second tap within the delay
         * replaces the first; every caller passes 0, so this always matches.
         */
        public void sleep(int delayMillis, int nWhat)
        {
        	removeMessages(0);
            sendMessageDelayed(obtainMessage(nWhat), delayMillis);
        }
    };
    private void TimerProc(int nFlag)
    {
    	// nFlag is ignored; the action comes from m_nSel, set by the last button tap, and
    	// resetting it to -1 below clears the red highlight on the next draw.
    	if(m_nSel==0)//开发帮助界面
    		bHelp=true;
    	else if(m_nSel==1)//开始游戏
    	{    		
    		Intent my= new Intent();  		 	
    		my.setClassName("com.fenvonix.Dino", "com.fenvonix.Dino.DinoGame");
    		myAct.startActivity(my);    		
    	}
    	else if(m_nSel==2)//设置
    		bSet=true;
    	m_nSel=-1;
    	invalidate();
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Runs only once because the rectangles are scaled in place; a second pass would scale
        // values that are already scaled.
        if(bLoad)
        {
	        m_nScreenWidth=w;
	       	m_nScreenHeight=h;       	
	       
	       	LoadPic();
	       	bLoad=false;
        }
    }
    private void LoadPic()//读取图片
    {
        Resources r = this.getContext().getResources();
        myPaint.setAntiAlias(true);
        
        // The 240x160 panel drawn at 120,80 leaves equal margins on the 480x320 design
        // (120+240+120, 80+160+80), so these offsets centre it.
        nVolx=m_nScreenWidth*120/480;
		nVoly=m_nScreenHeight*80/320;  
       
        // Multiplying before dividing keeps integer precision; on an 800-wide view rstHelp.left
        // 374 becomes 374*800/480 = 623.
        rstHelp.left=rstHelp.left*m_nScreenWidth/480;
		rstHelp.right=rstHelp.right*m_nScreenWidth/480;
		rstHelp.top=rstHelp.top*m_nScreenHeight/320;
		rstHelp.bottom=rstHelp.bottom*m_nScreenHeight/320;  
		
		rstStart.left=rstStart.left*m_nScreenWidth/480;
		rstStart.right=rstStart.right*m_nScreenWidth/480;
		rstStart.top=rstStart.top*m_nScreenHeight/320;
		rstStart.bottom=rstStart.bottom*m_nScreenHeight/320;  
		
		rstSet.left=rstSet.left*m_nScreenWidth/480;
		rstSet.right=rstSet.right*m_nScreenWidth/480;
		rstSet.top=rstSet.top*m_nScreenHeight/320;
		rstSet.bottom=rstSet.bottom*m_nScreenHeight/320;  
		
		rstOK.left=rstOK.left*m_nScreenWidth/480;
		rstOK.right=rstOK.right*m_nScreenWidth/480;
		rstOK.top=rstOK.top*m_nScreenHeight/320;
		rstOK.bottom=rstOK.bottom*m_nScreenHeight/320;  
		
		rstSub.left=rstSub.left*m_nScreenWidth/480;
		rstSub.right=rstSub.right*m_nScreenWidth/480;
		rstSub.top=rstSub.top*m_nScreenHeight/320;
		rstSub.bottom=rstSub.bottom*m_nScreenHeight/320;  
		
		rstAdd.left=rstAdd.left*m_nScreenWidth/480;
		rstAdd.right=rstAdd.right*m_nScreenWidth/480;
		rstAdd.top=rstAdd.top*m_nScreenHeight/320;
		rstAdd.bottom=rstAdd.bottom*m_nScreenHeight/320; 
		
		// right is not scaled because onDraw sets it from the scaled left plus the current bar
		// width each time settings are drawn.
		rstBar.left=rstBar.left*m_nScreenWidth/480;
		rstBar.top=rstBar.top*m_nScreenHeight/320;
		rstBar.bottom=rstBar.bottom*m_nScreenHeight/320;  
                
        // RGB_565 has no alpha channel, which the full-screen background does not need; the
        // overlay bitmaps below use ARGB_4444 to keep transparency.
        bitBack=Bitmap.createBitmap(m_nScreenWidth,m_nScreenHeight,Bitmap.Config.RGB_565);   
        Canvas can=new Canvas(bitBack);
        Drawable dra=r.getDrawable(R.drawable.main); 
        dra.setBounds(0, 0, m_nScreenWidth, m_nScreenHeight);  
        dra.draw(can);
              
        bitHelp=Bitmap.createBitmap(m_nScreenWidth, m_nScreenHeight, Bitmap.Config.ARGB_4444);
        Canvas can7=new Canvas(bitHelp);
        dra=r.getDrawable(R.drawable.help);//帮助
        dra.setBounds(0, 0, m_nScreenWidth, m_nScreenHeight);
        dra.draw(can7);
        
        int nW=m_nScreenWidth*240/480;
		int nH=m_nScreenHeight*160/320;
		bitVol=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
	    Canvas can1=new Canvas(bitVol);
	    dra=r.getDrawable(R.drawable.end);//调节音量界面背景图
	    dra.setBounds(0, 0, nW, nH);
	    dra.draw(can1);
	    
	    nVolWidth=m_nScreenWidth*100/480;//完整音量图宽度
 		nVolHeight=m_nScreenHeight*10/320;//完整音量图高度    	
         
     	nW=nVolWidth;
     	nH=nVolHeight;
     	
     	bitBar=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
        Canvas can2=new Canvas(bitBar);
        dra=r.getDrawable(R.drawable.hp1);
        dra.setBounds(0, 0, nW, nH);
        dra.draw(can2);        
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);         
        canvas.drawBitmap(bitBack, 0, 0, null);
        // The highlight stays on screen for the 300 ms between the tap and the delayed action.
        if(m_nSel==0)
        {
        	myPaint.setARGB(128, 255, 0, 0);
			canvas.drawRect(rstHelp, myPaint);
        }
        else if(m_nSel==1)
        {
        	myPaint.setARGB(128, 255, 0, 0);
			canvas.drawRect(rstStart, myPaint);
        }
        else if(m_nSel==2)
        {
        	myPaint.setARGB(128, 255, 0, 0);
			canvas.drawRect(rstSet, myPaint);
        }   
        if(bSet)
        {
        	// Dims everything drawn so far, including any highlight, before the panel is drawn on
        	// top.
        	canvas.drawARGB(192, 0, 0, 0);//黑暗处理;
            
            canvas.drawBitmap(bitVol, nVolx, nVoly, null);  
    	    
    	    Rect rstSrc=new Rect();
    	   
    	    // Bar length is proportional to volume 0..10; on an 800-wide view nVolWidth is 166, so
    	    // volume 3 gives 166*3/10 = 49 pixels.
    	    int nW=nVolWidth*g_nVol/10;
    	    rstSrc.top=0;
    	    rstSrc.bottom=nVolHeight;
    	    rstSrc.left=0;
    	    rstSrc.right=nW;
    	    
    	    rstBar.right=rstBar.left+nW;
    	    
    	    // Copying only the left nW source columns into a destination of the same width crops
    	    // the bar image instead of stretching it.
    	    canvas.drawBitmap(bitBar, rstSrc, rstBar, null);
        }
        
        // Help is drawn last, so it covers the settings panel if both flags are set.
        if(bHelp)
        {
        	canvas.drawARGB(192, 0, 0, 0);//黑暗处理;
            
            canvas.drawBitmap(bitHelp, 0, 0, null);  
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)//按键消息
    {
    	int xx,yy;
    	int nCode=event.getAction();
		
		// Only the press is handled; moves and releases fall through to return true, which keeps
		// the view receiving the rest of the gesture.
		if(nCode==MotionEvent.ACTION_DOWN)
		{					
			xx=(int)event.getX();
			yy=(int)event.getY();
			// While help is shown, a press anywhere just closes it.
			if(bHelp)
			{
				bHelp=false;
				invalidate(); 
			}
			else
			{
				if(bSet)//设置界面
				{
					if(rstOK.contains(xx, yy))
					{
						// Only OK saves the volume; minus and plus change g_nVol in memory,
						// clamped to 0..10.
						myAct.SavePara();
						bSet=false;
						invalidate(); 
					}
					else if(rstSub.contains(xx, yy))
					{
						g_nVol--;
						if(g_nVol<0)
							g_nVol=0;
						invalidate(); 
					}
					else if(rstAdd.contains(xx, yy))
					{
						g_nVol++;
						if(g_nVol>10)
							g_nVol=10;
						invalidate(); 
					}
				}
				else
				{
					if(rstHelp.contains(xx, yy))
					{
						m_nSel=0;
						invalidate(); 
						myTimer.sleep(300, 0);//打开帮助以后响应要延迟执行
					}
					else if(rstStart.contains(xx, yy))
					{
						m_nSel=1;
						invalidate(); 
						myTimer.sleep(300, 0);//响应要延迟执行
					}
					else if(rstSet.contains(xx, yy))
					{
						m_nSel=2;
						invalidate(); 
						myTimer.sleep(300, 0);//响应要延迟执行
					}
				}
			}
		}
		return true;
    }
    public void SetAct(Dino act)
    {
    	myAct=act;
    }
}
