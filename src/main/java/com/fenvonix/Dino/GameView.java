/*
 * Runs a grid-based Android defence game on a SurfaceView driven by two clocks. A Handler chain
 * calls TimerProc every 50 ms to advance the game rules, while a drawing thread started in
 * surfaceCreated redraws about every 40 ms through DrawFace and then steps sprite frames in
 * RunCall. Both clocks share fixed pools of reusable slots (myJZ, myDR, mySun, myZD, myExp,
 * myBao), each scanned only up to a high-water count, and myIndex maps every cell of the 4x8 grid
 * to the JZ slot placed there. onSizeChanged must run first, because LoadPic scales the 480x320
 * design layout and builds the sprite sheets that drawing and hit tests use. A tapped stage calls
 * NewGame, which starts the tick chain; a win or loss in SubDR sets bGameSel, which ends the chain
 * and returns to stage selection.
 */
package com.fenvonix.Dino;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Implements SurfaceHolder.Callback so the surface lifecycle starts and stops the drawing thread,
 * and Runnable so the view itself is that thread's body.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	/**
	 * Pool sizes: each Add method takes the first free slot and does nothing when none is free, so
	 * these cap how many suns, effects, shots, DR and JZ entries exist at once.
	 */
	private static final int SUNMax=20;
	private static final int EXPMax=20;
	private static final int ZDMax=64;
	private static final int DRMax=32;
	private static final int JZMax=32;
	private MediaPlayer myPlayer;
	/**
	 * Written by the UI thread in surfaceDestroyed and myExit and polled by the drawing loop;
	 * volatile makes the cleared value visible so run() ends and join can return.
	 */
	private volatile boolean m_bRun;
	private Thread DraThread;  
	private int nSunyDis;
	private int m_nScreenWidth;
	private int m_nScreenHeight;
	private int nGZWidth,nGZHeight;
	private int nSunW,nSunH;
	private int nDRW,nDRH;//僵尸的宽高
	/**
	 * Base step in pixels: DR entries walk one step every fourth tick, shots and flying type-3 JZ
	 * entries move two steps per tick, and rolling carts move one step per tick.
	 */
	private int nDRMoveDis;
	private int nZDW,nZDH;
	private int nBZW,nBZH;
	private int nBaoW,nBaoH;
	private int nToolW,nToolH;
	private int nLockW,nLockH;
	/**
	 * Point that collected suns fly to, beside the money display.
	 */
	private int nSunDstx,nSunDsty;
	/**
	 * Alpha of the win or loss flash: SubDR sets it to 255 and DrawFace lowers it by 3 per frame,
	 * so it fades over 85 frames.
	 */
	private int nTrans;
	private Bitmap bitBack;
	private Bitmap bitJZ;
	private Bitmap bitSun;
	private Bitmap bitDR;
	private Bitmap bitZD;
	private Bitmap bitBZ;
	private Bitmap bitBao;
	private Bitmap bitLost;
	private Bitmap bitExp;
	private Bitmap bitExpBL;
	private Bitmap bitLock;
	private Bitmap bitSco;
	class RefreshHandler extends Handler {  
		public void handleMessage(Message msg) {// 处理消息方法  
        	TimerProc(msg.what);
		}  
    	public void sleep(int delayMillis,int nWhat) {  
    		// Every caller passes 0, so dropping pending messages with what 0 before posting keeps
    		// at most one tick queued, even when NewGame restarts the chain while an old tick
    		// waits.
    		this.removeMessages(0);//清除消息
             sendMessageDelayed(obtainMessage(nWhat), delayMillis);  
        }  
	}
	/**
	 * One record type reused by four pools with different field meanings: for mySun, dx and dy are
	 * the per-tick flight step and nFlag the motion state; for myDR, nHit is bite damage, bHit
	 * marks a slowed entry and dx is its frost overlay frame; for myJZ, nFlag is the placed type,
	 * bHit means a live DR shares its row, and a flying type-3 entry keeps its target's DR index
	 * in dy.
	 */
	class JZ {
		int nOrder;
		int nFlag;
		/**
		 * cx is the horizontal centre and cy the bottom edge of the sprite; rows are matched by
		 * comparing cy values exactly.
		 */
		int cx,cy;
		int nHP,nHP2;//血
		int dx,dy;//临时参数
		boolean bEat,bHit;//吃对方脑袋
		/**
		 * Set on a type-3 JZ while it flies at its target; DR bites skip an entry in this state.
		 */
		boolean bBian;
		int nTimer;
		int nDstx,nDsty;//转变坐标
		int nHit;//伤害值
		/**
		 * Damage overlay frame counter, cycling 0..7 and drawn as nLost>>1.
		 */
		int nLost;
		boolean bUse;
	}
	/**
	 * Used both for myExp (nFlag 0 small effect, 1 large blast) and for myZD shots (nFlag 0 plain,
	 * 1 slowing).
	 */
	class mmExp {
		int nFlag;
		int cx,cy;
		int nOrder;
		int nHit;//伤害值
		boolean bUse;
	}
	/**
	 * nRatio counts recharge progress and is -1 once ready; bEn says whether nMoney covers the
	 * slot's price.
	 */
	class mmTool {
		int nRatio;
		int nTimer;
		boolean bEn;
	}
private long lastTime; 
public DinoGame myAct;
private Paint myPaint=new Paint();
private mmExp[] myExp=new mmExp[EXPMax];
private mmExp[] myZD=new mmExp[ZDMax];
private mmTool[] myTool=new mmTool[7];
private int nMoney;
/**
 * Design-space top-left corners of the ten stage buttons, scaled once in LoadPic.
 */
private int[] mySelx=new int[10];
private int[] mySely=new int[10];
/**
 * Stage unlock flags: stage 0 starts unlocked and each win unlocks the next stage.
 */
public boolean[] mySelEn=new boolean[10];//选关
/**
 * nToolCnt halves the recharge rate; nToolSel is the selected toolbar slot or -1.
 */
private int nToolCnt,nToolSel;
private RefreshHandler myTimer=new RefreshHandler();  
private int nJZMaxNum;
private int nJZTimer;

private JZ[] myDR=new JZ[DRMax];
private int nDRMaxNum;
private int nDRCnt,nDRTimer;
private int nExpTimer;

private JZ[] myJZ=new JZ[JZMax];
private JZ[] mySun=new JZ[SUNMax];
private JZ[] myBao=new JZ[4];
private int nSUNMaxNum;
private int nZDMaxNum;
private int nEXPMaxNum;
/**
 * Price of each placeable type, also used as its recharge length: a price of 50 means 50
 * increments at one per two 50 ms ticks, so 5 seconds.
 */
private int[] myToolFe=new int[8];
/**
 * Grid cell to JZ slot index, -1 when empty; AddJZ refuses occupied cells and DR bites find their
 * victim here.
 */
private int[][] myIndex=new int[4][8];
private boolean bAd=false;
private Rect rstSrc=new Rect();
private Rect rstDst=new Rect();
private Rect rstTemp=new Rect();
/**
 * Design-space rectangles (480x320), scaled in place by LoadPic; rstGame's right and bottom are
 * then rebuilt to span exactly 8x4 cells.
 */
private Rect rstTool=new Rect(79,239,471,307);
private Rect rstGame=new Rect(17,0,465,224);
private Rect rstMoney=new Rect(12,290,67,311);
private int sndSun,sndExp1,sndHit2,sndHit3,sndVi,sndDe;
private SoundPool mySound=null;
public boolean bGamePause;
/**
 * While true, TimerProc and RunCall do nothing and taps only pick stages.
 */
private boolean bGameSel=true;  //新游戏是否显示
/**
 * 0 before any result, 1 after a win, 2 after a loss; chooses the select-screen message and the
 * flash colour.
 */
private int nGameEnd=0;
public int nStage=0;
private boolean bDlgShow;
/**
 * True until the first onSizeChanged has loaded bitmaps and sounds; run() skips drawing until
 * then.
 */
private boolean m_bLoading=true;//游戏加载模式
private boolean bMusicOK=false;
public float fVol=0.3f;
public float fVol2=fVol/4;
private AlertDialog ExitDlg;//退出对话框
private int nMakeCnt,nMakeDRCnt;
/**
 * nDRNum counts DR entries spawned and not yet removed; a win needs it at zero after the last
 * wave.
 */
private int nWaveCur,nWaveMax,nDRNum;//nDRNum僵尸数
/**
 * When false, TimerProc returns without rescheduling, ending the tick chain.
 */
public boolean bTimerEn;
	/**
	 * Only allocates pools and fixed tables; every size and bitmap comes later from onSizeChanged,
	 * so nothing here may depend on the screen size.
	 */
	public GameView(Context context, AttributeSet attrs) { 
		super(context, attrs);//游戏显示
		// Ten buttons in two rows of five, in 480x320 design coordinates.
		mySelx[0]=66;mySely[0]=69;mySelx[1]=141;mySely[1]=69;mySelx[2]=216;mySely[2]=69;mySelx[3]=291;mySely[3]=69;mySelx[4]=366;mySely[4]=69;
		mySelx[5]=66;mySely[5]=155;mySelx[6]=141;mySely[6]=155;mySelx[7]=216;mySely[7]=155;mySelx[8]=291;mySely[8]=155;mySelx[9]=366;mySely[9]=155;
		for(byte bi=0;bi<10;bi++)mySelEn[bi]=false;
		mySelEn[0]=true;//第一关肯定是开始的
		mySound=null;
		bGameSel=true;   //显示选关界面
		nGameEnd=0;
		nStage=0;
		m_bLoading=true;
		bMusicOK=false;
		fVol=0.3f;
		fVol2=fVol/4;
		// Every slot is allocated once and later reused by toggling bUse, so the game loops never
		// allocate.
		for(int bi=0;bi<JZMax;bi++){
			JZ Temp=new JZ();
			Temp.bUse=false;
			myJZ[bi]=Temp;
		}
		for(int bi=0;bi<DRMax;bi++){
			JZ Temp=new JZ();
			Temp.bUse=false;
			myDR[bi]=Temp;
		}
		for(int bi=0;bi<SUNMax;bi++){
			JZ Temp=new JZ();
			Temp.bUse=false;
			mySun[bi]=Temp;
		}
		for(int bi=0;bi<4;bi++){
			JZ Temp=new JZ();
			Temp.bUse=false;
			myBao[bi]=Temp;
		}
		for(int bi=0;bi<7;bi++){
			mmTool Tmp=new mmTool();
			Tmp.bEn=false;//表示是否能买
			myTool[bi]=Tmp;
		}
		for(int bi=0;bi<EXPMax;bi++){
			mmExp Tmp=new mmExp();
			Tmp.bUse=false;//爆炸
			myExp[bi]=Tmp;
		}
		for(int bi=0;bi<ZDMax;bi++){
			mmExp Tmp=new mmExp();
			Tmp.bUse=false;//子弹
			myZD[bi]=Tmp;
		}
		myToolFe[0]=50;
		myToolFe[1]=50;
		myToolFe[2]=75;
		myToolFe[3]=100;
		myToolFe[4]=100;
		myToolFe[5]=150;
		myToolFe[6]=200;
		// Slot 7 is the removal tool, which has no price and no recharge.
		myToolFe[7]=-1;
		// 建立监视挂钩  
        SurfaceHolder holder = getHolder();  
        holder.addCallback(this);  
        setFocusable(true);
        //创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so only the two buttons close it.
        builder.setMessage("你真的要退出吗?").setCancelable(false)
        //确定按钮的响应事件
        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		//退出
        		myExit();
        	}
        })
        //取消按钮的响应事件
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		// Clearing bDlgShow lets TimerProc, which kept rescheduling every 50 ms while the
        		// dialog was up, and RunCall resume.
        		dialog.cancel();
        		bDlgShow=false;
        	}
        });
        ExitDlg=builder.create();
	}
	public void ExitDlgShow(){
		// Flag is set before showing so ticks, animation and sounds freeze at once.
		bDlgShow=true;
		ExitDlg.show();
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {  
	}
	/**
	 * Clearing m_bRun ends the drawing loop before the activity closes; myAct must already be
	 * assigned.
	 */
	private void myExit() {
		//退出游戏  
		if(myPlayer!=null)myPlayer.stop();
		m_bRun=false;//表示退出了
		myAct.finish();
	}
	public void myDes(){
		if(myPlayer!=null)myPlayer.release();
		if(mySound!=null)mySound.release();
	}

	/**
	 * Each new surface gets a fresh drawing thread; m_bRun is set before start so the loop does
	 * not exit at once.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		DraThread=null;
		DraThread=new Thread(this);
		m_bRun=true;
		DraThread.start();//线程启动
	}
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only for the first size, because LoadPic scales rstTool, rstGame, rstMoney and the
		// button tables in place and a second pass would scale them again.
		if(!m_bLoading)return;
		m_nScreenWidth=w;
		m_nScreenHeight=h;
		LoadPic();
		LoadMusic();
		m_bLoading=false;
    }
	/**
	 * Handles only ACTION_DOWN, in priority order: resume from pause, stage selection, toolbar,
	 * sun pickup, then grid placement.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN) {
			if(bGamePause==true){
				bGamePause=false;//只做这个，不处理其它
				return true;
			}
			int xx=(int)event.getX();
			int yy=(int)event.getY();

			if(bGameSel==true){  //选关
				for(int bi=0;bi<10;bi++){
					if(mySelEn[bi]==true){
						// A stage's hit box is the lock image's size at that button's corner,
						// whether or not the lock is drawn.
						rstTemp.left=mySelx[bi];
						rstTemp.right=rstTemp.left+nLockW;
						rstTemp.top=mySely[bi];
						rstTemp.bottom=rstTemp.top+nLockH;
						if(rstTemp.contains(xx,yy)==true){
							//选中此关
							bGameSel=false;
							PlaySnd(1);
							nStage=bi;//选定关卡
							NewGame();
							return true;
						}
					}
				}
				return true;
			}
			// The slot index is the x offset divided by nToolW; the design sizes give 392/49 = 8
			// slots. Slot 7 toggles freely, while slots 0-6 can be selected only when affordable
			// and fully recharged (nRatio -1); tapping the selected slot again clears it.
			if(rstTool.contains(xx,yy)==true){
				int nTemp=xx-rstTool.left;
				int bi=nTemp/nToolW;
				if(bi>6){
					if(nToolSel==bi)nToolSel=-1;
					else nToolSel=bi;
				}else if(myTool[bi].bEn==true && myTool[bi].nRatio==-1){
					if(nToolSel==bi)nToolSel=-1;
					else nToolSel=bi;
				}
				return true;
			}
			// Suns are tested before the grid, so a tap on a sun collects it instead of placing.
			for(int bi=0;bi<nSUNMaxNum;bi++){
				if(mySun[bi].bUse==true){
					rstTemp.left=mySun[bi].cx-nSunW/2;
					rstTemp.right=rstTemp.left+nSunW;
					rstTemp.bottom=mySun[bi].cy;
					rstTemp.top=rstTemp.bottom-nSunH;
					if(rstTemp.contains(xx,yy)==true){
						mySun[bi].nFlag=1;
						mySun[bi].nOrder=0;
						// The step is one tenth of the distance, so a sun arrives in about ten
						// ticks; cx 300 towards nSunDstx 43 gives dx -25. A zero step becomes 1,
						// and TimerProc credits the sun once cy is no longer below nSunDsty.
						mySun[bi].dx=(nSunDstx-mySun[bi].cx)/10;
						if(mySun[bi].dx==0)mySun[bi].dx=1;
						mySun[bi].dy=(nSunDsty-mySun[bi].cy)/10;
						if(mySun[bi].dy==0)mySun[bi].dy=1;
						PlaySnd(0);
						return true;
					}
				}
			}
			// Grid taps without a selected tool do nothing.
			if(nToolSel==-1)return true;//没有选工具
			if(rstGame.contains(xx, yy)==true){
				int nTemp=xx-rstGame.left;
				// On an 800-wide screen rstGame.left is 28 and nGZWidth 93, so x 400 gives column
				// (400-28)/93 = 4.
				int Col=nTemp/nGZWidth;
				nTemp=yy-rstGame.top;
				int Row=nTemp/nGZHeight;
				AddJZ(nToolSel,Row,Col);
			}
			return true;
		}
		return true;
	}
	/**
	 * Resets every pool and counter for nStage, gives 50 money, parks one cart per row and
	 * restarts the tick chain; it needs LoadPic done because cart rows use nGZHeight.
	 */
	private void NewGame(){
		int bi,bj;
		for(bi=0;bi<4;bi++){
			// Carts wait at x 5 on each row's bottom edge with nFlag 0 until a DR touches them.
			myBao[bi].cx=5;
			myBao[bi].cy=nGZHeight*bi+nGZHeight;
			myBao[bi].nFlag=0;
			myBao[bi].bUse=true;			
		}	
		for(bi=0;bi<4;bi++){
			for(bj=0;bj<8;bj++)myIndex[bi][bj]=-1;
		}
		nSUNMaxNum=0;
		for(bi=0;bi<SUNMax;bi++)mySun[bi].bUse=false;
		nJZMaxNum=0;
		for(bi=0;bi<JZMax;bi++)myJZ[bi].bUse=false;
		for(bi=0;bi<7;bi++){
			myTool[bi].bEn=false;
			myTool[bi].nTimer=0;
			myTool[bi].nRatio=0;
		}
		nDRMaxNum=0;
		for(bi=0;bi<DRMax;bi++)myDR[bi].bUse=false;
		nEXPMaxNum=0;
		for(bi=0;bi<EXPMax;bi++)myExp[bi].bUse=false;
		nZDMaxNum=0;
		for(bi=0;bi<ZDMax;bi++)myZD[bi].bUse=false;		
		nJZTimer=0;
		nSunTimer=0;
		nDRTimer=0;
		nExpTimer=0;
		nDRCnt=0;
		nToolSel=-1;
		bGamePause=false;
		bDlgShow=false;
		// Starting nMakeCnt above 400 drops the first sky sun on the first tick; nMakeDRCnt at 100
		// delays the first wave by 301 ticks, about 15 s.
		nMakeCnt=1000;
		nMakeDRCnt=100;
		nToolCnt=0;
		nMoney=50;
		ToolEn();//工具能买与否
		
		//波数
			nWaveMax=nStage*2+5;
			nWaveCur=0;//第几波
			nDRNum=0;//僵尸数

		
		bTimerEn=true;
		myTimer.sleep(50, 0);//启动定时器
	}
	private int nSunTimer;
	/**
	 * One 50 ms game tick on the looper of the thread that built the view: recharge tools, move
	 * and expire suns, drop sky suns, run each JZ's behaviour, move shots and resolve hits, move
	 * DR entries and their bites, roll carts, spawn waves, then reschedule. Returning before the
	 * final sleep ends the chain.
	 */
	private void TimerProc(int nWhat){
		if(bGameSel==true || bTimerEn==false)return;//选关画面时不处理
		if(bGamePause==true){
			// While paused the chain keeps polling, once a second.
			myTimer.sleep(1000, 0);
			return;
		}
		if(bDlgShow==true){
			myTimer.sleep(50,0);
			return;
		}
		//游戏建筑物等物品管理
		nToolCnt++;
		// Recharge advances every second tick.
		if(nToolCnt>1){
			nToolCnt=0;
			for(int bi=0;bi<7;bi++){//ToolFe为间隔加载时间
				if(myTool[bi].nRatio!=-1){
					myTool[bi].nRatio++;
					if(myTool[bi].nRatio>=myToolFe[bi])
						myTool[bi].nRatio=-1;//表示已经加载完毕
				}
			}
		}
		for(int bi=0;bi<nSUNMaxNum;bi++){
			if(mySun[bi].bUse==true){
				// Only resting suns (nFlag -1) age; after more than 80 ticks, about 4 s, they
				// vanish uncollected.
				if(mySun[bi].nFlag==-1)mySun[bi].nTimer++;
				if(mySun[bi].nTimer>80){
					SubSun(bi);
					continue;
				}
				if(mySun[bi].nFlag==0){
					// A falling sun drops nSunyDis per tick until the grid bottom, then rests.
					if(mySun[bi].cy<rstGame.bottom){
						mySun[bi].cy+=nSunyDis;
					}else mySun[bi].nFlag=-1;
				}else if(mySun[bi].nFlag==1){
					// Each axis moves towards the target and is clamped there so it cannot
					// overshoot.
					if(mySun[bi].cx>nSunDstx){
						int nx=mySun[bi].cx+mySun[bi].dx;
						if(nx<nSunDstx)mySun[bi].cx=nSunDstx;
						else mySun[bi].cx=nx;
					}else if(mySun[bi].cx<nSunDstx){
						int nx=mySun[bi].cx+mySun[bi].dx;
						if(nx>nSunDstx)mySun[bi].cx=nSunDstx;
						else mySun[bi].cx=nx;
					}
					if(mySun[bi].cy<nSunDsty){
						int nx=mySun[bi].cy+mySun[bi].dy;
						if(nx>nSunDsty)mySun[bi].cy=nSunDsty;
						else mySun[bi].cy=nx;
					}else{
						// Each collected sun adds 25; ToolEn runs so newly affordable tools light
						// up.
						nMoney+=25;
						ToolEn();//工具能不能用
						SubSun(bi);
						continue;//阳光到达后消失
					}
				}
			}
		}
		nMakeCnt++;
		if(nMakeCnt>400){//创建一次阳光
			nMakeCnt=0;
			// Sky suns start at the top of the screen at a random x across the grid.
			int nx=(int)((rstGame.width()*Math.random()))+rstGame.left;
			AddSun(nx,0,0);
		}
		for(int bi=0;bi<nJZMaxNum;bi++){//检测到底哪一个建筑可以生产阳光或爆炸
			if(myJZ[bi].bUse==true){
				switch(myJZ[bi].nFlag){
				case 0:	//生产阳光
					// Every 200 ticks (10 s) a resting sun appears half a cell right of the JZ,
					// nSunH below the cell's top.
					myJZ[bi].nTimer++;
					if(myJZ[bi].nTimer>=200){
						myJZ[bi].nTimer=0;
						int nx=myJZ[bi].cx+nGZWidth/2;
						int ny=myJZ[bi].cy-nGZHeight;
						ny+=nSunH;
						AddSun(nx,ny,-1);
					}
					break;
				case 1:
				case 6:
					// bHit is raised by AddDR and AddJZ and cleared by SubDR when the row empties.
					// A shot leaves every 40 ticks (2 s) at the JZ's cx and cy, so its cy equals
					// that row's DR cy.
					if(myJZ[bi].bHit==true){	//本行有僵尸时定时发射子弹
						myJZ[bi].nTimer++;
						if(myJZ[bi].nTimer>=40){
							myJZ[bi].nTimer=0;
							if(myJZ[bi].nFlag==1)AddZD(0,myJZ[bi].cx,myJZ[bi].cy);
							else if(myJZ[bi].nFlag==6)AddZD(1,myJZ[bi].cx,myJZ[bi].cy);
						}
					}
					break;
				case 3:
					// A flying type-3 entry moves two steps per axis per tick with clamping; on
					// arrival it removes itself and its target DR (index kept in dy) with an
					// effect. SubJZ only clears flags, so dy is still readable after it.
					if(myJZ[bi].bBian==true){
						if(myJZ[bi].nDstx>myJZ[bi].cx){
							myJZ[bi].cx+=nDRMoveDis+nDRMoveDis;
							if(myJZ[bi].nDstx<myJZ[bi].cx)myJZ[bi].cx=myJZ[bi].nDstx;
						}else if(myJZ[bi].nDstx<myJZ[bi].cx){
							myJZ[bi].cx-=nDRMoveDis+nDRMoveDis;
							if(myJZ[bi].nDstx>myJZ[bi].cx)myJZ[bi].cx=myJZ[bi].nDstx;
						}
						if(myJZ[bi].nDsty>myJZ[bi].cy){
							myJZ[bi].cy+=nDRMoveDis+nDRMoveDis;
							if(myJZ[bi].nDsty<myJZ[bi].cy)myJZ[bi].cy=myJZ[bi].nDsty;
						}else if(myJZ[bi].nDsty<myJZ[bi].cy){
							myJZ[bi].cy-=nDRMoveDis+nDRMoveDis;
							if(myJZ[bi].nDsty>myJZ[bi].cy)myJZ[bi].cy=myJZ[bi].nDsty;
						}
						if(myJZ[bi].cx==myJZ[bi].nDstx && myJZ[bi].cy==myJZ[bi].nDsty){
							SubJZ(bi);
							SubDR(myJZ[bi].dy, true);
						}
						continue;
					}
					// Searches from one cell left to one cell right of cx within 30 px of cy. The
					// first match lifts the entry one cell and records that DR's position at this
					// moment; the target is not tracked afterwards.
					rstTemp.left=myJZ[bi].cx-nGZWidth;//查找附近的僵尸
					rstTemp.right=rstTemp.left+nGZWidth+nGZWidth;
					rstTemp.top=myJZ[bi].cy-30;
					rstTemp.bottom=rstTemp.top+60;
					for(int bj=0;bj<nDRMaxNum;bj++){
						if(myDR[bj].bUse==true && rstTemp.contains(myDR[bj].cx,myDR[bj].cy)==true){
							myJZ[bi].cy-=nGZHeight;
							myJZ[bi].nDstx=myDR[bj].cx;
							myJZ[bi].nDsty=myDR[bj].cy;
							myJZ[bi].bBian=true;
							myJZ[bi].dy=bj;
							break;
						}
					}
					break;
				case 4:	//自爆
					myJZ[bi].nTimer++;
					// After 20 ticks (1 s) the entry removes itself and takes 200 HP from each DR
					// in a box two cells wide and two cells plus 20 px tall around its bottom
					// edge; a flag-5 DR with 230 HP survives with 30, and killed entries vanish
					// without an effect.
					if(myJZ[bi].nTimer>=20){
						AddExp(1,myJZ[bi].cx,myJZ[bi].cy);
						SubJZ(bi);
						//可能伤害多个僵尸
						rstTemp.left=myJZ[bi].cx-nGZWidth;
						rstTemp.right=rstTemp.left+nGZWidth+nGZWidth;
						rstTemp.top=myJZ[bi].cy-nGZHeight-10;
						rstTemp.bottom=myJZ[bi].cy+nGZHeight+10;
						for(int bj=0;bj<nDRMaxNum;bj++){
							if(myDR[bj].bUse==true && rstTemp.contains(myDR[bj].cx,myDR[bj].cy)==true){
								myDR[bj].nHP-=200;
								if(myDR[bj].nHP<1){
									SubDR(bj,false);
								}
							}
						}
					}	
					break;
				case 5:	//食人花，吃对方脑袋
					if(myJZ[bi].bEat==true){  //正在吃，计时结束后才能再吃
						myJZ[bi].nTimer++;
						// After eating, the entry waits more than 160 ticks (8 s) before it can
						// eat again.
						if(myJZ[bi].nTimer>160){
							myJZ[bi].bEat=false;
						}
						break;
					}
					// Searches one cell wide and 40 px tall around its bottom edge; the first DR
					// inside is removed with an effect.
					rstTemp.left=myJZ[bi].cx-nGZWidth/2;
					rstTemp.right=rstTemp.left+nGZWidth;
					rstTemp.top=myJZ[bi].cy-20;
					rstTemp.bottom=rstTemp.top+40;
					for(int bj=0;bj<nDRMaxNum;bj++){
						if(myDR[bj].bUse==true && rstTemp.contains(myDR[bj].cx,myDR[bj].cy)==true){
							SubDR(bj, true);
							myJZ[bi].bEat=true;
							myJZ[bi].nTimer=0;
							break;
						}
					}
					break;
				}//switch	
			}//if
		}//for
		for(int bi=0;bi<nZDMaxNum;bi++){	//子弹移动及命中管理
			if(myZD[bi].bUse==true){
				// Shots advance two steps per tick and are dropped past the right edge.
				myZD[bi].cx+=nDRMoveDis+nDRMoveDis;//子弹移动管理
				if(myZD[bi].cx>m_nScreenWidth){
					SubZD(bi);
					continue;
				}
				for(int bj=0;bj<nDRMaxNum;bj++){	//检测到底哪一道僵尸或扣血或减速
					if(myDR[bj].bUse==true){
						// A hit needs the same row cy and cx strictly inside the DR's sprite
						// width.
						if(myDR[bj].cy!=myZD[bi].cy)continue;
						if(myZD[bi].cx>(myDR[bj].cx-(nDRW/2)) &&
						   myZD[bi].cx<(myDR[bj].cx+(nDRW/2))){//子弹击中僵尸
							if(myZD[bi].nFlag==0){	//正常子弹
								PlaySnd(2);
								// 20 damage per shot, so a flag-0 DR at 80 HP needs four hits.
								myDR[bj].nHP-=20;
								if(myDR[bj].nHP<1)SubDR(bj,true);
							}else {					//冰冻子弹
								PlaySnd(3);
								// The frost frame restarts only on the first slowing hit, but
								// nTimer resets on every one, so slowing lasts from the latest
								// hit.
								if(myDR[bj].bHit==false){
									myDR[bj].bHit=true;
									myDR[bj].dx=0;
								}
								myDR[bj].nTimer=0;
								myDR[bj].nHP-=20;
								if(myDR[bj].nHP<1)SubDR(bj,true);
							}
							// One shot hits at most one DR.
							SubZD(bi);	//子弹消失
							break;
						}
					}
				}//for
			}//if
		}//for
		nDRCnt++;
		//行为状态（吃建筑）
		if(nDRCnt>3){
			nDRCnt=0;
			for(int bi=0;bi<nDRMaxNum;bi++){
				if(myDR[bi].bUse==true){
					int nTemp;
					nTemp=-1;
					// cy is a row's bottom edge, (row+1)*nGZHeight, so 10 px are subtracted: with
					// nGZHeight 84, row 1 gives (168-10)/84 = 1 instead of 168/84 = 2.
					int ny=(myDR[bi].cy-10)/nGZHeight;
					rstTemp.left=rstGame.left;
					rstTemp.right=rstGame.right;
					rstTemp.top=rstGame.top;
					// Rect.contains excludes the bottom edge and last-row entries sit exactly on
					// rstGame.bottom, so the box is extended 20 px to keep them inside.
					rstTemp.bottom=rstGame.bottom+20;
					if(rstTemp.contains(myDR[bi].cx,myDR[bi].cy)==true){
						int nx=(myDR[bi].cx-rstGame.left)/nGZWidth;
						if(ny<4 && nx<8) nTemp=myIndex[ny][nx];
					}
					if(nTemp!=-1){
						// Flying type-3 and type-4 entries are not bitten. A flag-0 DR bites 3 per
						// move, so a 100-HP JZ falls after 34 bites, about 6.8 s.
						if(myJZ[nTemp].bBian==false && myJZ[nTemp].nFlag!=4){
							myJZ[nTemp].nHP-=myDR[bi].nHit;
							if(myJZ[nTemp].nHP<1)SubJZ(nTemp);
						}
					}else {	//走动管理
						if(myDR[bi].bHit==true){//被冰冻时减速
							// Slowed entries move half a step and recover after more than 60
							// moves, about 12 s.
							myDR[bi].cx-=nDRMoveDis/2;
							myDR[bi].nTimer++;
							if(myDR[bi].nTimer>60)myDR[bi].bHit=false;
						}else myDR[bi].cx-=nDRMoveDis;
						// Crossing the left edge removes the entry without effect, and SubDR,
						// seeing cx below 2, ends the game as lost.
						if(myDR[bi].cx<0){//失败
							SubDR(bi,false);
						}
					}
					// A DR within half a cart width of its row's cart is removed and the cart
					// starts rolling; a rolling cart keeps clearing DRs it overlaps until it
					// leaves the screen.
					if(myBao[ny].bUse==true && myDR[bi].cx<myBao[ny].cx+nBaoW/2 && myDR[bi].cx>myBao[ny].cx-nBaoW/2){
						//检测僵尸是否碰到了小车
						SubDR(bi,true);
						myBao[ny].nFlag=1;
					}
				}//if
			}//for
		}//if
		for(int bi=0;bi<4;bi++){
			if(myBao[bi].bUse==true && myBao[bi].nFlag==1){
				myBao[bi].cx+=nDRMoveDis;
				if(myBao[bi].cx>m_nScreenWidth)myBao[bi].bUse=false;
			}
		}
		//行为状态（定时出僵尸）
		nMakeDRCnt++;
		// After the first, waves come every 401 ticks, about 20 s.
		if(nMakeDRCnt>400){
			nMakeDRCnt=0;
			MakeDR();
		}//if
		myTimer.sleep(50, 0);//一定要放在最后  
	}//proc	
	/**
	 * Spawns the next wave until nWaveCur reaches nWaveMax. Wave 0 is one flag-0 entry and wave 1
	 * two entries of flag 0 or 1 in adjacent rows. Wave 2 has three entries, wave 3 six and later
	 * waves nStage/4+8, with flags random in 0..nStage and rows stepping by one from a random
	 * start, wrapping after row 3; stage 4, wave 5 gives nine entries.
	 */
	private void MakeDR(){
		if(nWaveCur<nWaveMax){
		//第一波
			if(nWaveCur==0){
				int nTemp;
				nTemp=(int)(Math.random()*4);
				AddDR(0,nTemp);//普通僵尸随机一行去刷新
				nWaveCur++;
			}else	//第二波
			if(nWaveCur==1){
				int nTemp1,nTemp2,nTemp3;
				nTemp2=(int)(Math.random()*2);
				nTemp1=(int)(Math.random()*4);
				AddDR(nTemp2,nTemp1);
				// The second entry goes in the next row, wrapping from 3 to 0.
				nTemp3=(nTemp1+1)%4;
				nTemp2=(int)(Math.random()*2);
				AddDR(nTemp2,nTemp3);
				nWaveCur++;
			}else {
				int nTemp,nTemp2,nMax;
				if(nWaveCur==2)nMax=3;//出僵尸的个数
				else if(nWaveCur==3)nMax=6;
				else nMax=nStage/4+8;
				nTemp=(int)(Math.random()*4);
				nTemp2=(int)(Math.random()*(nStage+1));
				AddDR(nTemp2,nTemp);
				//逐行放置一组随机僵尸
				for(int bi=1;bi<nMax;bi++){
					nTemp+=1;
					nTemp%=4;//行
					nTemp2=(int)(Math.random()*(nStage+1));
					AddDR(nTemp2,nTemp);
				}//for
				nWaveCur++;
			}//else
		
		}

	}//proc
	public void surfaceDestroyed(SurfaceHolder holder) {
		//停止线程,等它画完再返回,之后画布不再可用
		m_bRun=false;
		try{
			DraThread.join();
		}catch(InterruptedException e){
			e.printStackTrace();
		}
	}
	/**
	 * Frame loop aiming at one frame per 40 ms: it spins while earlier than lastTime, draws, then
	 * sleeps out the rest. Until loading finishes the canvas is still locked and posted but left
	 * undrawn. RunCall follows each frame, so animation speed follows the frame rate, not
	 * TimerProc.
	 */
	public void run() {  
		SurfaceHolder myFace=getHolder();
		Canvas c=null;
		long lTemp;
		while(m_bRun==true){
			lTemp=System.currentTimeMillis();
			if(lTemp<lastTime)continue;  
			lastTime=lTemp+40;
			try{  
				c=myFace.lockCanvas(null);//请求锁定画布。  
				synchronized(myFace){//为绘制线程加锁，防止同一时刻另外的线程进行绘制工作  
					if(m_bLoading==false)DrawFace(c);  
				}  
			}finally{
				//将修改后的绘图上下文放回surface
				if(c!=null)myFace.unlockCanvasAndPost(c);  
			}
			lTemp=System.currentTimeMillis();
			if(lastTime>lTemp){
				try{
					Thread.sleep(lastTime-lTemp);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
			RunCall();//改变状态
		}
	}
	/**
	 * Steps sprite frames; frozen on the select screen, in pause and while the exit dialog shows.
	 */
	private void RunCall(){
		//动画帧管理
		if(bGameSel==true || bGamePause==true || bDlgShow==true)return;
		nJZTimer++;
		// JZ frames advance every third frame and cycle 0-4, matching the five columns of bitJZ.
		if(nJZTimer>2){
			nJZTimer=0;
			//帧数管理
			for(int bi=0;bi<nJZMaxNum;bi++){
				if(myJZ[bi].bUse==true){
					myJZ[bi].nOrder++;
					if(myJZ[bi].nOrder>4)myJZ[bi].nOrder=0;
				}
			}
		}
		nSunTimer++;
		// Only resting suns animate, every sixth frame, over four columns.
		if(nSunTimer>5){
			nSunTimer=0;
			for(int bi=0;bi<nSUNMaxNum;bi++){
				if(mySun[bi].bUse==true){
					if(mySun[bi].nFlag==-1){
						mySun[bi].nOrder++;
						if(mySun[bi].nOrder>3)mySun[bi].nOrder=0;
					}
				}
			}
		}
		nDRTimer++;
		if(nDRTimer>5){
			nDRTimer=0;
			for(int bi=0;bi<nDRMaxNum;bi++){
				if(myDR[bi].bUse==true){
					myDR[bi].nOrder++;
					if(myDR[bi].nOrder>3)myDR[bi].nOrder=0;
				}
			}
		}
		nExpTimer++;
		// This check always passes, so effects advance every frame: flag 0 lasts 12 frames to
		// match the 12-column bitExp, flag 1 lasts 10 frames drawn at half rate over the 5-column
		// bitBZ.
		if(nExpTimer>0){
			nExpTimer=0;
			for(int bi=0;bi<nEXPMaxNum;bi++){
				if(myExp[bi].bUse==true){
					myExp[bi].nOrder++;
					if(myExp[bi].nFlag==0){
						if(myExp[bi].nOrder>11)SubExp(bi);
					}else if(myExp[bi].nFlag==1){
						if(myExp[bi].nOrder>9)SubExp(bi);
					}
				}
			}
		}
	}
	//绘图管理
	private void DrawFace(Canvas c){
		// Draws back to front: background, JZ, toolbar shading, shots, carts, DR entries, effects,
		// tool frame, suns, money, then select and pause overlays. It also advances nLost and the
		// frost frame dx, so those overlays animate once per drawn frame.
		c.drawBitmap(bitBack,0,0,null);
		for(int bi=0;bi<nJZMaxNum;bi++){
			if(myJZ[bi].bUse==true) {
				// An eating type-5 entry stays on frame 0; the source row is the JZ type, one of
				// seven rows.
				if (myJZ[bi].bEat == true) {
					rstSrc.left = 0;
				} else {
					rstSrc.left = myJZ[bi].nOrder * nGZWidth;
				}
				rstSrc.right = rstSrc.left + nGZWidth;
				rstSrc.top = myJZ[bi].nFlag * nGZHeight;
				rstSrc.bottom = rstSrc.top + nGZHeight;
				rstDst.left = myJZ[bi].cx - nGZWidth / 2;
				rstDst.right = rstDst.left + nGZWidth;
				rstDst.bottom = myJZ[bi].cy;
				rstDst.top = rstDst.bottom - nGZHeight;
				c.drawBitmap(bitJZ, rstSrc, rstDst, myPaint);
				// Below half HP a damage overlay plays four frames, each shown for two draws.
				if(myJZ[bi].nHP<myJZ[bi].nHP2){
					rstSrc.left=(myJZ[bi].nLost>>1)*nGZWidth;
					rstSrc.right=rstSrc.left+nGZWidth;
					rstSrc.top=0;
					rstSrc.bottom=nGZHeight;
					c.drawBitmap(bitLost,rstSrc,rstDst,null);
					myJZ[bi].nLost++;
					if(myJZ[bi].nLost>7)myJZ[bi].nLost=0;
				}
			}//if
		}

		for(int bi=0;bi<7;bi++){
			// Half-transparent black shades unaffordable and recharging slots.
			myPaint.setARGB(128,0,0,0);
			if(myTool[bi].bEn==false){
				rstDst.left=nToolW*bi+rstTool.left;
				rstDst.right=rstDst.left+nToolW;
				rstDst.top=rstTool.top;
				rstDst.bottom=rstTool.bottom;
				c.drawRect(rstDst,myPaint);
			}
			if(myTool[bi].nRatio!=-1){
				//从下往上的过程
				rstDst.left=nToolW*bi+rstTool.left;
				rstDst.right=rstDst.left+nToolW;
				rstDst.top=rstTool.top;
				// Shade height is proportional to the time left: price 100 with nRatio 25 shades
				// three quarters of nToolH, shrinking upward as it charges.
				int nTemp=myToolFe[bi]-myTool[bi].nRatio;
				rstDst.bottom=rstDst.top+nToolH*nTemp/myToolFe[bi];
				c.drawRect(rstDst,myPaint);
			}
		}//for
		
		for(int bi=0;bi<nZDMaxNum;bi++){
			if(myZD[bi].bUse==true){
				rstSrc.left=myZD[bi].nFlag*nZDW;
				rstSrc.right=rstSrc.left+nZDW;
				rstSrc.top=0;
				rstSrc.bottom=nZDH;
				rstDst.left=myZD[bi].cx-nZDW/2;
				rstDst.right=rstDst.left+nZDW;
				rstDst.bottom=myZD[bi].cy;
				rstDst.top=rstDst.bottom-nZDH;
				c.drawBitmap(bitZD,rstSrc,rstDst,null);
			}
		}
		for(int bi=0;bi<4;bi++){
			if(myBao[bi].bUse==true){
				rstDst.left=myBao[bi].cx-nBaoW/2;
				rstDst.top=myBao[bi].cy-nBaoH;
				// Carts are drawn by top-left corner from their centre x and bottom y.
				c.drawBitmap(bitBao,rstDst.left,rstDst.top,null);
			}
		}
		//不同的僵尸对应不同的精灵
		for(int bi=0;bi<nDRMaxNum;bi++){
			if(myDR[bi].bUse==true){
				// bitDR holds four frames by ten rows, one per flag; MakeDR keeps flags within
				// 0..nStage, at most 9.
				rstSrc.left=myDR[bi].nOrder*nDRW;
				rstSrc.right=rstSrc.left+nDRW;
				rstSrc.top=myDR[bi].nFlag*nDRH;
		        rstSrc.bottom=rstSrc.top+nDRH;
				rstDst.left=myDR[bi].cx-nDRW/2;
				rstDst.right=rstDst.left+nDRW;
				rstDst.bottom=myDR[bi].cy;
				rstDst.top=rstDst.bottom-nDRH;
				c.drawBitmap(bitDR,rstSrc,rstDst,null);				
				if(myDR[bi].bHit==true){//被冰冻时叠加冰冻效果
					// Frost overlay frame is dx>>1 across a four-column sheet.
					rstSrc.left=(myDR[bi].dx>>1)*nGZWidth;
					rstSrc.right=rstSrc.left+nGZWidth;
					rstSrc.top=0;
					rstSrc.bottom=nGZHeight;
					c.drawBitmap(bitExpBL,rstSrc,rstDst,null);
					myDR[bi].dx++;
					if(myDR[bi].dx>7)myDR[bi].dx=0;
				}
			}
		}
		for(int bi=0;bi<nEXPMaxNum;bi++){
			if(myExp[bi].bUse==true){
				if(myExp[bi].nFlag==0){
					rstSrc.left=myExp[bi].nOrder*nGZWidth;
					rstSrc.right=rstSrc.left+nGZWidth;
					rstSrc.top=0;
					rstSrc.bottom=nGZHeight;
					rstDst.left=myExp[bi].cx-nGZWidth/2;
					rstDst.right=rstDst.left+nGZWidth;
					rstDst.bottom=myExp[bi].cy;
					rstDst.top=rstDst.bottom-nGZHeight;
					c.drawBitmap(bitExp,rstSrc,rstDst,null);
				}else if(myExp[bi].nFlag==1){
					// The blast plays at half rate, centred half a cell above the entry's bottom
					// edge.
					int nTemp=myExp[bi].nOrder>>1;
					rstSrc.left=nBZW*nTemp;
					rstSrc.right=rstSrc.left+nBZW;
					rstSrc.top=0;
					rstSrc.bottom=nBZH;
					rstDst.left=myExp[bi].cx-nBZW/2;
					rstDst.right=rstDst.left+nBZW;
					nTemp=myExp[bi].cy-nGZHeight/2;
					rstDst.top=nTemp-nBZH/2;
					rstDst.bottom=rstDst.top+nBZH;
					c.drawBitmap(bitBZ,rstSrc,rstDst,null);
				}
			}
		}
		if(nToolSel!=-1){
			rstDst.left=rstTool.left+nToolSel*nToolW;
			rstDst.right=rstDst.left+nToolW;
			rstDst.top=rstTool.top;
			rstDst.bottom=rstTool.bottom;
			myPaint.setARGB(255,255,0,0);
			D4R(rstDst.left,rstDst.top,rstDst.right,rstDst.bottom,c,myPaint);
		}
		
		for(int bi=0;bi<nSUNMaxNum;bi++){ 
			if(mySun[bi].bUse==true){
				rstSrc.left=mySun[bi].nOrder*nSunW;
				rstSrc.right=rstSrc.left+nSunW;
				rstSrc.top=0;
				rstSrc.bottom=nSunH;
				rstDst.left=mySun[bi].cx-nSunW/2;
				rstDst.right=rstDst.left+nSunW;
				rstDst.bottom=mySun[bi].cy;
				rstDst.top=rstDst.bottom-nSunH;
				c.drawBitmap(bitSun,rstSrc,rstDst,null);
			}
		}
		
		myPaint.setARGB(255,255,0,0);
		String str=String.valueOf(nMoney);
		int nTemp=(int)myPaint.measureText(str);
		// Money text is centred in rstMoney; drawText's y is the baseline, so the text sits on
		// rstMoney.bottom.
		rstDst.left=(rstMoney.width()-nTemp)/2+rstMoney.left;
		rstDst.top=rstMoney.bottom;
		c.drawText(str,rstDst.left,rstDst.top,myPaint);
		if(bGameSel==true){
			
			// The select screen is drawn over the last game frame, darkened to 75 percent.
			c.drawARGB(192, 0, 0, 0);
			c.drawBitmap(bitSco,0,0,null);
			for(int bi=0;bi<10;bi++){
				if(mySelEn[bi]==false){
					
					// Locks cover locked stages at the same spot the tap test uses.
					c.drawBitmap(bitLock, mySelx[bi], mySely[bi], null);
					
				}
			}
			myPaint.setARGB(255, 255, 255, 255);
			if(nGameEnd==0){
				str="请选择要玩的关卡!";
			}else if (nGameEnd==1) {
				str="恭喜你过关了，请继续!";
			}else {
				str="游戏失败，请你多多努力!";
			}
			nTemp=(int)myPaint.measureText(str);
			c.drawText(str, (m_nScreenWidth-nTemp)/2, (m_nScreenHeight*270/320), myPaint);
			if(nGameEnd==1){
				// Win flashes white, loss black, fading by 3 alpha per frame.
				if(nTrans>0){
					c.drawARGB(nTrans, 255, 255, 255);
					nTrans-=3;
				}
			}else if(nGameEnd==2){
				if(nTrans>0){
					c.drawARGB(nTrans, 0, 0, 0);
					
					nTrans-=3;
				}
			}
		}
		if(bGamePause==true){
			c.drawARGB(192, 0, 0, 0);
			str="游戏暂停，单击屏幕继续...";
			nTemp=(int)myPaint.measureText(str);
			rstDst.left=(m_nScreenWidth-nTemp)/2;
			rstDst.top=m_nScreenHeight/2;
			c.drawText(str, rstDst.left, rstDst.top, myPaint);
		}
	}//绘面板管理
	/**
	 * Outlines a rectangle with four lines between corner (x1,y1) and the opposite corner (x2,y2).
	 */
	private void D4R(int x1,int y1,int x2,int y2,Canvas c,Paint p){
		c.drawLine(x1, y1, x1, y2, p);
		c.drawLine(x1, y1, x2, y1, p);
		c.drawLine(x2, y2, x1, y2, p);
		c.drawLine(x2, y2, x2, y1, p);
	}
	/**
	 * A slot is enabled when nMoney is at least its price; 50 money enables slots 0 and 1. Run
	 * after every spend and every collected sun.
	 */
	private void ToolEn(){//工具禁用与启用
		for(int bi=0;bi<7;bi++){//钱够才能买
			if(nMoney>myToolFe[bi]-1)myTool[bi].bEn=true;
			else myTool[bi].bEn=false;
		}
	}
	/**
	 * nFlag 0 makes a falling sun, -1 a resting one.
	 */
	private void AddSun(int cx,int cy,int nFlag){//添加一个阳光
		for(int bi=0;bi<SUNMax;bi++){
			if(mySun[bi].bUse==false){
				mySun[bi].cx=cx;
				mySun[bi].cy=cy;
				mySun[bi].nOrder=0;
				mySun[bi].nFlag=nFlag;
				mySun[bi].nTimer=0;
				mySun[bi].bUse=true;
				// A high-water count: it grows only when the free slot is exactly at the end and
				// shrinks only when the last slot is freed, so every used slot stays below it and
				// loops stop there.
				if(bi==nSUNMaxNum)nSUNMaxNum++;
				break;
			}
		}
	}
	/**
	 * Spawns just off the right edge, up to one cell further at random so a wave's entries
	 * stagger. Stats grow with the flag: flag 2 gets 140 HP and bites 9.
	 */
	private void AddDR(int nFlag,int Row){//nFlag=僵尸种类,Row=行
		for(int bi=0;bi<DRMax;bi++){
			if(myDR[bi].bUse==false){
				int nTemp=(int)(nGZWidth*Math.random());
				myDR[bi].cx=m_nScreenWidth+nTemp;
				myDR[bi].cy=nGZHeight*Row+nGZHeight;
				myDR[bi].nFlag=nFlag;
				myDR[bi].nHit=nFlag*3+3;
				myDR[bi].nHP=nFlag*30+80;//血量
				myDR[bi].nOrder=0;
				myDR[bi].bHit=false;
				myDR[bi].nTimer=0;
				myDR[bi].dx=0;
				myDR[bi].bUse=true;
				
				if(bi==nDRMaxNum)nDRMaxNum++;
				//本行的射手开始攻击
				for(int bj=0;bj<8;bj++){
					nTemp=myIndex[Row][bj];
					if(nTemp!=-1){
						if(myJZ[nTemp].nFlag==1 || myJZ[nTemp].nFlag==6){
							myJZ[nTemp].bHit=true;
						}
					}
				}
				nDRNum++;
				return;
			}
		}
	}
	/**
	 * When every slot is in use the shot is dropped.
	 */
	private void AddZD(int nFlag,int cx,int cy){
		for(int bi=0;bi<ZDMax;bi++){
			if(myZD[bi].bUse==false){
				myZD[bi].cx=cx;
				myZD[bi].cy=cy;
				myZD[bi].nFlag=nFlag;
				myZD[bi].bUse=true;
				if(bi==nZDMaxNum)nZDMaxNum++;
				break;
			}
		}
	}
	/**
	 * AddExp runs from the tick chain while SubExp runs from RunCall on the drawing thread, so
	 * both lock the view. Each effect also plays the explosion sound.
	 */
	private synchronized void AddExp(int nFlag,int cx,int cy){
		for(int bi=0;bi<EXPMax;bi++){
			if(myExp[bi].bUse==false){
				
				myExp[bi].nFlag=nFlag;
				myExp[bi].cx=cx;
				myExp[bi].cy=cy;
				myExp[bi].nOrder=0;
				myExp[bi].bUse=true;
				
				if(bi==nEXPMaxNum)nEXPMaxNum++;
				PlaySnd(1);
				break;
				
			}
		}	
	}
	/**
	 * Expects Row 0-3 and Col 0-7; types 0-6 place into an empty cell and 7 removes. Money is not
	 * checked here; the touch handler only selects affordable, recharged slots. Placing charges
	 * the price, restarts that slot's recharge and clears the selection.
	 */
	private void AddJZ(int nType,int Row,int Col){
		
		if(nType<7){
			if(myIndex[Row][Col]==-1){
				for(int bi=0;bi<JZMax;bi++){
					if(myJZ[bi].bUse==false){
						myJZ[bi].nFlag=nType;
						myJZ[bi].nOrder=0;
						myJZ[bi].cx=nGZWidth*Col+nGZWidth/2+rstGame.left;
						myJZ[bi].cy=nGZHeight*Row+nGZHeight;
						// Type 2 gets 800 HP, others 100; nHP2 keeps half as the damage overlay
						// threshold.
						if(nType==2)myJZ[bi].nHP=800;  //注意坚果墙的体力哟
						else myJZ[bi].nHP=100;
						myJZ[bi].nHP2=myJZ[bi].nHP/2;
						myJZ[bi].nLost=0;
						myJZ[bi].bBian=false;
						myJZ[bi].bEat=false;
						myJZ[bi].nTimer=0;
						myJZ[bi].bHit=false;
						myJZ[bi].bUse=true;
						myIndex[Row][Col]=bi;
						nMoney-=myToolFe[nType];
						myTool[nType].nRatio=0;
						ToolEn();
						if(bi==nJZMaxNum)nJZMaxNum++;
						nToolSel=-1;
						// A new shooter fires at once if a live DR is already in its row.
						if(nType==1 || nType==6){
							int nTemp;
							for(int bj=0;bj<nDRMaxNum;bj++){
								if(myDR[bj].bUse==true){
									nTemp=myDR[bj].cy;
									if(nTemp==myJZ[bi].cy){
										myJZ[bi].bHit=true;
										break;
									}

								}
								
							}
						}
						break;
					}
				}
			}
		}
		else{
			// Removal gives no refund.
			if(myIndex[Row][Col]!=-1){ //铲除建筑
				SubJZ(myIndex[Row][Col]);
				nToolSel=-1;
			}
		}
	}//proc
	/**
	 * Frees the cell mapped to this slot and then the slot; the slot's fields stay intact so
	 * callers can still read them.
	 */
	private void SubJZ(int nNum){
		//建筑物消失
		if(myJZ[nNum].bUse==true){
			
			boolean bTemp=false;
			for(int bi=0;bi<4;bi++){
				for(int bj=0;bj<8;bj++){
					if(myIndex[bi][bj]==nNum){
						myIndex[bi][bj]=-1;
						bTemp=true;
						break;
					}
					if(bTemp==true)break;
				}
			}
			
			myJZ[nNum].bUse=false;
			// Keeps the high-water count as in AddSun.
			if(nNum==nJZMaxNum-1)nJZMaxNum--;
		}
	}
	/**
	 * Already-freed slots are ignored, so nDRNum cannot be decremented twice. After removal,
	 * shooters in the row stop when no live DR remains there, then the result is checked: cx below
	 * 2 loses, and no live DR after the last wave wins.
	 */
	private void SubDR(int nNum,boolean bExp){	
		//僵尸消失
		if(myDR[nNum].bUse==false) return;
		if(bExp==true)AddExp(0,myDR[nNum].cx,myDR[nNum].cy);
		myDR[nNum].bUse=false;
		if(nNum==nDRMaxNum-1)nDRMaxNum--;
		boolean bTemp=false;
		
		// Reads the removed entry's cy, still intact after bUse is cleared.
		for(int bi=0;bi<nDRMaxNum;bi++){
			if(myDR[bi].bUse==true){
				if(myDR[bi].cy==myDR[nNum].cy){
					bTemp=true;
					break;
				}
			}
		}
		if(bTemp==false){
			for(int bi=0;bi<nJZMaxNum;bi++){
				if(myJZ[bi].bUse==true){
					if(myJZ[bi].cy==myDR[nNum].cy){
						myJZ[bi].bHit=false;
					}
				}
				
			}
		}
		nDRNum--;
		if(myDR[nNum].cx<2){
			nTrans=255;
			nGameEnd=2;
			bGameSel=true;
			PlaySnd(20);	
		}
		else if(nDRNum<1 && nWaveCur>=nWaveMax){
			// A win unlocks the next stage, wrapping from 9 back to 0, and saves through myAct.
			nStage++;
			nStage=nStage%10;
			mySelEn[nStage]=true;
			myAct.SavePara();//保存
			nTrans=255;
			nGameEnd=1;
			bGameSel=true;
			PlaySnd(10);
		}
	}//proc
	/**
	 * Keeps the high-water count as in AddSun.
	 */
	private void SubZD(int nNum){
		myZD[nNum].bUse=false;
		if(nNum==nZDMaxNum-1)nZDMaxNum--;
	}
	private synchronized void SubExp(int nNum){
		myExp[nNum].bUse=false;
		if(nNum==nEXPMaxNum-1)nEXPMaxNum--;
	}
	private void SubSun(int nNum){
		if(mySun[nNum].bUse==true){
			mySun[nNum].bUse=false;
			if(nNum==nSUNMaxNum-1)nSUNMaxNum--;
		}
	}
	private void LoadMusic(){
		// Up to six sounds play at once; bMusicOK then lets PlaySnd run.
		mySound=new SoundPool(6,AudioManager.STREAM_MUSIC,0);//声音最多多少，音频流类型，采样质量
		if(mySound!=null){
			sndSun=mySound.load(getContext(),R.raw.sndsun, 0);
			sndExp1=mySound.load(getContext(),R.raw.expl1, 0);
			sndHit2=mySound.load(getContext(),R.raw.hit2, 0);
			sndHit3=mySound.load(getContext(),R.raw.hit3, 0);
			sndDe=mySound.load(getContext(),R.raw.de, 0);
			sndVi=mySound.load(getContext(),R.raw.vi, 0);
		}
		bMusicOK=true;
	}
	/**
	 * Codes: 0 sun, 1 explosion, 2 plain hit, 3 slowing hit, 10 win, 20 loss; silent while paused,
	 * in the dialog or before loading.
	 */
	private void PlaySnd(int nFlag){
		if(bGamePause==true || bDlgShow==true || bMusicOK==false)return;
		if(nFlag==0){//阳光
			mySound.play(sndSun, fVol, fVol, 3, 0, 1.0f);
		}else if(nFlag==1){//爆炸
			mySound.play(sndExp1, fVol2, fVol2, 3, 0, 1.0f);
		}else if(nFlag==2){//正常子弹
			mySound.play(sndHit2, fVol2, fVol2, 3, 0, 1.0f);
		}else if(nFlag==3){//冰冻
			mySound.play(sndHit3, fVol2, fVol2, 3, 0, 1.0f);
		}else if(nFlag==10){//过关
			mySound.play(sndVi, fVol2, fVol2, 3, 0, 1.0f);
		}//游戏失败了
		else if(nFlag==20){
			mySound.play(sndDe, fVol2, fVol2, 3, 0, 1.0f);
		}
	}//proc
	/**
	 * Scales every design number by width/480 and height/320, and renders each drawable into a
	 * bitmap sized to whole multiples of its frame size so source rectangles step by frame width.
	 * On an 800x480 screen a cell is 93x84 and rstGame spans x 28 to 772.
	 */
	private void LoadPic(){
		//按480*320的设计尺寸缩放到屏幕
		Resources r=getContext().getResources();
		rstTool.left=rstTool.left*m_nScreenWidth/480;
		rstTool.right=rstTool.right*m_nScreenWidth/480;
		rstTool.top=rstTool.top*m_nScreenHeight/320;
		rstTool.bottom=rstTool.bottom*m_nScreenHeight/320;

		rstGame.left=rstGame.left*m_nScreenWidth/480;
		rstGame.top=rstGame.top*m_nScreenHeight/320;

		rstMoney.left=rstMoney.left*m_nScreenWidth/480;
		rstMoney.right=rstMoney.right*m_nScreenWidth/480;
		rstMoney.top=rstMoney.top*m_nScreenHeight/320;
		rstMoney.bottom=rstMoney.bottom*m_nScreenHeight/320;
		nGZWidth=m_nScreenWidth*56/480;
		nGZHeight=m_nScreenHeight*56/320;
		//场地正好8列4行格子,点击不会算出第9列或第5行
		rstGame.right=rstGame.left+nGZWidth*8;
		rstGame.bottom=rstGame.top+nGZHeight*4;
		//工具栏
		nToolW=m_nScreenWidth*49/480;
		nToolH=m_nScreenHeight*68/320;
		//设置画笔的锯齿效果。true是去除  
		myPaint.setAntiAlias(true);
		// Text height is 16/300 of the screen height.
		myPaint.setTextSize(m_nScreenHeight*16/300);


		nSunyDis=m_nScreenHeight*4/320;
		// Minimum steps keep suns falling and DR entries moving on tiny screens.
		if(nSunyDis<2)nSunyDis=2;
		//nDRMoveDis是僵尸移动速度
		nDRMoveDis=m_nScreenWidth*4/480;
		if(nDRMoveDis<1)nDRMoveDis=1;
		nSunDstx=m_nScreenWidth*43/480;nSunDsty=m_nScreenHeight*290/320;			
		
		for(int bi=0;bi<10;bi++){
	        mySelx[bi]=mySelx[bi]*m_nScreenWidth/480;
			mySely[bi]=mySely[bi]*m_nScreenHeight/320;
		}
		//背景
		bitBack=Bitmap.createBitmap(m_nScreenWidth, m_nScreenHeight, Bitmap.Config.RGB_565);
		Canvas can = new Canvas(bitBack);
		Drawable dra = r.getDrawable(R.drawable.m2);
		dra.setBounds(0, 0,m_nScreenWidth, m_nScreenHeight);
		dra.draw(can);
		
		//选择关卡界面
		bitSco=Bitmap.createBitmap(m_nScreenWidth, m_nScreenHeight, Bitmap.Config.ARGB_4444);
		Canvas can12 = new Canvas(bitSco);
		dra = r.getDrawable(R.drawable.sco);
		dra.setBounds(0, 0,m_nScreenWidth, m_nScreenHeight);
		dra.draw(can12);
		
		int nW,nH;
		//建筑物
		nW=nGZWidth*5;nH=nGZHeight*7;

		bitJZ=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can2 = new Canvas(bitJZ);
		
		dra = r.getDrawable(R.drawable.jz);
		dra.setBounds(0, 0,nW, nH);
		dra.draw(can2);
		
		//阳光
		nSunW=m_nScreenWidth*47/480;
		nSunH=m_nScreenHeight*48/320;

		nW=nSunW*4;nH=nSunH;
		bitSun=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can3 = new Canvas(bitSun);
		dra = r.getDrawable(R.drawable.sun);
		dra.setBounds(0,0, nW, nH);
		dra.draw(can3);
		
		//僵尸
		nDRW=m_nScreenWidth*64/480;
		nDRH=m_nScreenHeight*64/320;

		// DR sheet: four frames across, ten flags down.
		nW=nDRW*4;nH=nDRH*10;
		bitDR=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can4 = new Canvas(bitDR);
		
		dra = r.getDrawable(R.drawable.dr);
		dra.setBounds(0, 0,nW, nH);
		dra.draw(can4);
		
		//小车
		nBaoW=m_nScreenWidth*30/480;
		nBaoH=m_nScreenHeight*55/320;

		nW=nBaoW;nH=nBaoH;
		bitBao=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can5 = new Canvas(bitBao);
		dra = r.getDrawable(R.drawable.bao);
		dra.setBounds(0, 0,nW, nH);
		dra.draw(can5);
		
		//爆炸
		nW=nGZWidth*12;nH=nGZHeight;
		bitExp=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can6 = new Canvas(bitExp);
		
		dra = r.getDrawable(R.drawable.exp);
		dra.setBounds(0, 0,nW, nH);
		dra.draw(can6);
		
		//子弹
		nZDW=m_nScreenWidth*20/480;
		nZDH=m_nScreenHeight*56/320;

		nW=nZDW*2;nH=nZDH;
		bitZD=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can7 = new Canvas(bitZD);
		
		dra = r.getDrawable(R.drawable.zd);
		dra.setBounds(0, 0,nW, nH);
		dra.draw(can7);
		
		//冰冻效果
		nW=nGZWidth*4;nH=nGZHeight;
		bitExpBL=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can8 = new Canvas(bitExpBL);
		dra = r.getDrawable(R.drawable.expbl);
		dra.setBounds(0, 0,nW, nH);
		dra.draw(can8);
		
		nBZW=m_nScreenWidth*128/480;
		nBZH=m_nScreenHeight*128/320;

		nW=nBZW*5;nH=nBZH;
		bitBZ=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can9 = new Canvas(bitBZ);
			
			dra = r.getDrawable(R.drawable.bz);
			dra.setBounds(0, 0,nW, nH);
			dra.draw(can9);
		
		nW=nGZWidth*4;nH=nGZHeight;
		bitLost=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can91 = new Canvas(bitLost);
			
			dra = r.getDrawable(R.drawable.lost);
			dra.setBounds(0, 0,nW, nH);
			dra.draw(can91);
		
		nLockW=m_nScreenWidth*48/480;
		nLockH=m_nScreenHeight*58/320;

		nW=nLockW;nH=nLockH;
		
		//关卡锁
		bitLock=Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_4444);
		Canvas can92 = new Canvas(bitLock);
		
			dra = r.getDrawable(R.drawable.lock);
			dra.setBounds(0, 0,nW, nH);
			dra.draw(can92);
		
	}
   }
