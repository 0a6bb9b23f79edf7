/*
 * Hosts the main screen of a listening and reading app: a content area stacking a play list, a
 * book view, a search view and a title view, plus a slide-up settings menu, a volume bar and an ad
 * strip. onCreate reads channel and version data from the package, wires the views and starts
 * LoadData, which either uses the cached configuration or fetches it on a worker thread and then
 * hands back to doAfterLoadConfig on the main thread. A single Handler drives the periodic jobs: a
 * 10-second timer that can end the app, a 1-second UI refresh, and the timeouts that close the
 * progress dialog. Static fields such as s_MainActivity and mMainHandler let other classes reach
 * this activity; they are valid only between onCreate and onDestroy.
 */
package com.ts.ysdw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.base.HttpDownloader;
import com.base.HttpDownloader.OnDownLoadFinish;
import com.base.OnFinishListener;
import com.base.umengutility;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.norvania.dianjin.nomoney.DianJinDemo;
import com.jinbi.YoumiAd;
import com.mbook.TTSEngine;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengConstants;
import com.ts.lrwb.R;
import com.ts.ysdw.utility.LoadCallBack;
import com.tts.ChapterReaderActivity;
import com.tts.SettingActivity;
import com.ui.ButtonEx;
import com.ui.MenuDialog;
import com.ui.MoxiangResMgr;
import com.ui.MxSearchView;
import com.ui.PlayListView;
import com.ui.TxtBookView;
import com.ui.localAdView;
import com.ui.mainMenuView;
import com.ui.progressbase;
import com.ui.titleReaderView;

import java.io.File;

public class mainActivity extends Activity
{
	/**
	 * Timeout in milliseconds (20 seconds), public so callers can pass it as the DelayTime of
	 * ShowProgressDlg.
	 */
	public static final int LOADTIMEOUT = 20000;
	/**
	 * Set in onCreate and cleared in onDestroy; ShowMessage, showNotification and the size helpers
	 * all check or use it, so it is null while no instance is alive.
	 */
	public static mainActivity s_MainActivity  = null;
	static int sMaxWindowsHeight = 0;	//设备分辨率的最大值
	public static int sVersionCode = 1;
	/**
	 * These four channel flags hold their defaults only until initMedia overwrites them from the
	 * package meta-data.
	 */
	public static boolean sbIsHimarket = true;
	public static boolean sbIsNormal = true;
	public static boolean sbIsAndroid = false;
	public static boolean sbIsGfan    = false;
	public static int s_contextHeight = 480;
	/**
	 * False from onCreate (and LoadData) until onDestroy sets it back to true.
	 */
	public static boolean s_bIsDestroy = true;
	public static boolean mbIsBackground = false;
	public static String s_strServer = "";
	/**
	 * Points to mHandler once LoadData runs, giving other classes a way to post to the main
	 * thread.
	 */
	public static Handler mMainHandler = null;
	public static boolean mNeedUpload   = false;
	public static boolean s_bIsVideoDBInit = false;
	/**
	 * Hours between configuration fetches; LoadData clamps the stored preference into 72..720.
	 */
	static int s_nReflashInterval = 1;
	static String sVersion = "lrwb";
	/**
	 * LoadData appends sVersion to this, and the result is the preference key that stores the last
	 * successful fetch time in seconds.
	 */
	static String strConfigName = "LastReadConfigFile";
	
	boolean sIsShowfa = false;
	PlayListView mPlayListView = null;
	titleReaderView mTitleView = null;
	MxSearchView mTxtSearchView = null;
	TxtBookView mTxtBookView = null;
	ViewGroup mContentView = null;
	mainMenuView mmainMenuView = null;
	ViewGroup mTitleBarView=null; 
	ViewGroup mToolBarView=null;
	RelativeLayout mMenuViewGroup = null;
	RelativeLayout msearchViewGroup = null;
	
	public  MenuDialog mMenuDialog = null;
	int mnLastNotify = 0;
	localAdView mLocalAdView = null;
    /**
     * The downloader calls this when a download completes. The view update is posted to the play
     * list's own queue so it runs on the UI thread, and it is skipped entirely while the play list
     * is hidden.
     */
    OnDownLoadFinish mDownLoadFinish = new OnDownLoadFinish() {			
		@Override
		public int OnFinish(final TitleInfo info) {
			if(mPlayListView != null && mPlayListView.getVisibility() == View.VISIBLE)
			{
				mPlayListView.post(new Runnable()
				{
				public void run() 
					{
						mPlayListView.OnDownLoadFinish(info);
					}
				});
			}
			
			return 0;
		}
	};

	ViewGroup mAdViewLayout = null;
	
	int s_contextWidth = 320;
	
    ViewGroup mControlBar = null;
    ViewGroup mSoundControlBar = null;
    SeekBar mVolumeBar = null;

	ButtonEx mBtAutoStop = null;
    ButtonEx mBtAutoPlayNext = null;
    ButtonEx mBtDownLoadPlay = null;
    ButtonEx mBtLocalSearch = null;
    ButtonEx mBtLoopPlay = null;
    ButtonEx mBtClearDB = null;
	ButtonEx mBtAbout = null;
	ButtonEx mBtQuit = null;
	ButtonEx mBtLoopFav = null;
	ButtonEx mBtAskFree = null;
	View mBtBack = null;
	View mAdshowfa = null;
	public final int MSG_TOGLECONTROL            = 21;
	static final int MSG_CHANGEADVIEW = 20;
	static final int TOGLECONTROL_TIME = 10000;//毫秒
	public static final int MSG_ONLOADCITYFINISH = 3;
	public static final int MSG_ONLOADCONFIG = 1;
	public static final int MSG_ONLOADHTTPFINISH = 2;
	public static final int MSG_SEEK = 19;
	public static final int MSG_TIMEOUT = 14;
	public static final int MSG_LOADCONFIGTIMEOUT = 15;
	public static final int MSG_TIMER = 16;
	public static final int MSG_WAITFORLOADAD = 17;
	public static final int MSG_UPDATEUI = 18;
    ProgressDialog mProgressDialog = null;
    /**
     * Closes the progress dialog and drops the pending MSG_TIMEOUT, so a late timeout cannot
     * dismiss a later dialog or show the timeout toast. It does nothing when no dialog is open.
     */
    public OnFinishListener mOnFinish2 = new OnFinishListener() {			
		@Override
		public int OnFinish(videodata video) {
			if(mProgressDialog != null)
			{
				mHandler.removeMessages(MSG_TIMEOUT);
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			return 0;
		}
	};
	
    /**
     * Same behaviour as mOnFinish2: cancel MSG_TIMEOUT, then dismiss and clear the dialog.
     */
    public OnFinishListener mOnFinish = new OnFinishListener() {			
		@Override
		public int OnFinish(videodata video) {
			if(mProgressDialog != null)
			{
				mHandler.removeMessages(MSG_TIMEOUT);
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			return 0;
		}
	};
	/**
	 * Runs on the thread that constructs the activity, the main thread, so every case here may
	 * touch views. MSG_TIMER and MSG_UPDATEUI reschedule themselves, and onDestroy removes them.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				case MSG_TIMEOUT:
				{
					// Removes any duplicate timeout that is still queued, so a second
					// ShowProgressDlg cannot fire twice.
					mHandler.removeMessages(MSG_TIMEOUT);
					if(mProgressDialog != null)
					{
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					if(utility.sbIsShowTimeOut)
					{
						Toast.makeText(mainActivity.this, "超时", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				case MSG_WAITFORLOADAD://等待广告直到广告等待超时
				{
					mHandler.removeMessages(MSG_WAITFORLOADAD);
					if(mProgressDialog != null)
					{
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				break;
				case MSG_LOADCONFIGTIMEOUT:
				{
					mHandler.removeMessages(MSG_LOADCONFIGTIMEOUT);
					if(mProgressDialog != null)
					{
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					Toast.makeText(mainActivity.this, "链接服务器超时", Toast.LENGTH_SHORT).show();
					// Even on a configuration timeout, loading continues with whatever data is
					// already stored.
					doAfterLoadConfig();
				}
				break;
				// Checked every 10 seconds. When MenuDialog reports that the auto-stop time has
				// passed, the activity finishes and the start time is reset to 0 so the check does
				// not trigger again.
				case MSG_TIMER:
					if(MenuDialog.NeedAutoStop())//时间到退出程序
					{
						mainActivity.this.finish();
						MenuDialog.sSysStartTime = 0;
					}
					hideAdview();
					// Rescheduling here keeps the loop alive; the first message is sent from
					// onCreate.
					mHandler.sendEmptyMessageDelayed(MSG_TIMER, 10000);
				break;
				case MSG_UPDATEUI:
				{
					UpdataUI();
					// Repeats every second after InitToolbar queues the first message.
					mHandler.sendEmptyMessageDelayed(MSG_UPDATEUI, 1000);
				}break;
				// The only action is to clear pending copies; the seek and volume listeners use it
				// as a 10-second marker.
				case MSG_TOGLECONTROL:
					mHandler.removeMessages(MSG_TOGLECONTROL);
				break;
			}
		}
	};

	
	void hideAdview(){
	}
	
	/**
	 * Sets up the analytics library: a session continues if the app returns within 30 000 ms,
	 * update checks run at most once per 86 400 000 ms (24 hours) and only over Wi-Fi, and online
	 * configuration is refreshed at start.
	 */
	void InitUmeng(){
		MobclickAgent.setDebugMode( false );
		MobclickAgent.setSessionContinueMillis(30 * 1000);
		// 错误统计的调用函数
		MobclickAgent.onError(this);
		MobclickAgent.setAutoLocation(false);
		UmengConstants.enableCacheInUpdate = false;

		// 意见反馈以弹框方式提示新回复
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);

		MobclickAgent.setUpdateOnlyWifi(true);
		MobclickAgent.update(this, 24 * 60 * 60 * 1000L);

		MobclickAgent.setDefaultReportPolicy(this, 1); 
		MobclickAgent.updateOnlineConfig(this);
	} 
 	/**
 	 * Reads the channel name from the UMENG_CHANNEL meta-data and the versionCode, compares the
 	 * package name with the expected one, and then derives the channel flags. If the package
 	 * lookup throws, the flags keep their defaults (himarket and normal true).
 	 */
 	private void initMedia(){
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null){
				Bundle bundle = ai.metaData; 
				String myApiKey = "";
				if (bundle != null){
					myApiKey = bundle.getString("UMENG_CHANNEL");
				}
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				if(pInfo != null)
				{
					sVersionCode = pInfo.versionCode;
				}
				// The expected package name is built from three parts and then compared with the
				// installed package name.
				String strName = "com.";
				strName += "ts.";
				strName += "lrwb";
				// On a mismatch, both dialog buttons only finish the activity; the toast appears
				// first because the dialog is modal.
				if(pInfo != null && pInfo.packageName != null && !(pInfo.packageName.equals(strName)))
				{
					Toast.makeText(this, "该版本为盗版，请到himarket下载正版的。", Toast.LENGTH_LONG).show();
					new AlertDialog.Builder(this)    
					.setTitle("提示")    
					.setMessage("该软件是盗版版本，请到himarket市场下载正版，是否马上下载？")    
					.setNegativeButton("确定",    
							new DialogInterface.OnClickListener() {    
						public void onClick(DialogInterface dialog, int which) {    
							mainActivity.this.finish();
						}    
					} 
					).setPositiveButton("以后再说", new DialogInterface.OnClickListener() 
					{    
						public void onClick(DialogInterface dialog, int whichButton) 
						{    
							mainActivity.this.finish();
						}    
					}).show();
				}
				// All flags are cleared before classification, so exactly the matching ones end up
				// true.
				sbIsNormal   = false;
				sbIsAndroid  = false;
				sbIsGfan = false;
				sbIsHimarket = false;
				// Normal means the key matches none of the three substrings. A missing bundle
				// leaves the key as "", which counts as normal; a bundle without the key gives
				// null, which leaves every flag false.
				if(myApiKey != null && myApiKey.contains("himarket") == false 
						&& myApiKey.contains("gfan") == false
						&& myApiKey.contains("android") == false)
				{
					sbIsNormal   = true;
				}
				// The first match wins. A key containing the first and the second substring sets
				// sbIsHimarket only, and the "android" match also sets sbIsHimarket.
				if(myApiKey != null && myApiKey.contains("himarket"))
				{
					sbIsHimarket = true;
				}
				//安卓市场也认为是himarket
				else if(myApiKey != null && myApiKey.contains("android"))
				{
					sbIsAndroid = true;
					sbIsHimarket = true;
				}
				else if(myApiKey != null && myApiKey.contains("gfan"))
				{
					sbIsGfan = true;
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}  
	}        
  /**
   * The order matters: initMedia sets the channel flags before InitMenu reads sbIsNormal; utility
   * gets the activity before LoadData uses it; and setContentView must come before any
   * findViewById.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
  	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
  	s_bIsDestroy = false;
  	initMedia();
	
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	utility.Instance().setActivity(this);
  	progressbase.instance();
	MoxiangResMgr.instance().init(this);
	InitUmeng();
	umengutility.instance().init(this);
	YoumiAd.instance().setContext(this,mHandler);
	YoumiAd.instance().InitAd(this,mHandler);
  	// Published before the layout is built, so static helpers such as getMaxAdHeight can already
  	// use this instance during view construction.
  	s_MainActivity = this;
  	
	setContentView(R.layout.mainactivity);
	config.setAutoStop(false);
  	// LoadData may call doAfterLoadConfig synchronously, before mTitleView exists, which is why
  	// the load callback checks mTitleView for null.
  	LoadData(this);
  	
	mContentView = (ViewGroup)findViewById(R.id.content);
	mTitleBarView = (ViewGroup)findViewById(R.id.titlebar);
	mToolBarView = (ViewGroup)findViewById(R.id.toolbar);
    mMenuDialog = new MenuDialog(this,R.layout.pop_context_menu_dialog);
	mTitleView = new titleReaderView(this);
	mPlayListView = new PlayListView(this);
	mTxtSearchView = new MxSearchView(this);
	mTxtBookView = new TxtBookView(this);
	mmainMenuView = new mainMenuView(this, R.layout.playmenu);
	mMenuViewGroup = (RelativeLayout)findViewById(R.id.contextmenu);
	msearchViewGroup = (RelativeLayout)findViewById(R.id.localsearch);
    mMenuViewGroup.addView(mmainMenuView);
    
    // The cast works because mMenuViewGroup is a RelativeLayout, so addView gave the menu
    // RelativeLayout params; pinning it to the bottom lets it slide up from the edge.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mmainMenuView.getLayoutParams();
    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mmainMenuView.setLayoutParams(lp);
    // A tap on the dimmed area around the menu closes it.
    mMenuViewGroup.setOnClickListener(new View.OnClickListener() 
	{
	@Override
		public void onClick(View v) 
		{
			CloseMainMenu();
		}
	});
	mMenuViewGroup.setVisibility(View.GONE);
    int nDelayTime = 3000;
	ImageView img=(ImageView)mTitleBarView.findViewById(R.id.showfa);
	mAdshowfa=findViewById(R.id.adshowfa);
	// When sIsShowfa is false the banner is hidden at once; otherwise it shows and is hidden after
	// nDelayTime, which is 3000 ms.
	if(sIsShowfa)
	{
		img.setImageResource(R.drawable.shoufa);
		img.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String strUrl="http://m.sc.hiapk.com/himarket?srcCode=80031&clientType=81002";
					Intent intent = new Intent(Intent.ACTION_VIEW);
			        intent.setData(Uri.parse(strUrl));
			        startActivity(intent);
				}
			});
		mHandler.postDelayed(new Runnable()
		{
		public void run() 
			{
				if(mAdshowfa!=null)
					mAdshowfa.setVisibility(View.GONE);
			}
		}, nDelayTime);
	}
	else
	{
		if(mAdshowfa!=null)
			mAdshowfa.setVisibility(View.GONE);
	}
    
	// The order in which views are added sets their z-order: mTitleView is added last and draws
	// above the other three. Only the play list stays visible at start.
	mContentView.addView(mPlayListView);
	mContentView.addView(mTxtBookView);
	mContentView.addView(mTxtSearchView);
	mContentView.addView(mTitleView);
	mTitleView.setrootView(findViewById(R.id.root), mPlayListView, mTxtSearchView, mTxtBookView);
	
	mTxtSearchView.setVisibility(View.GONE);
	mTxtBookView.setVisibility(View.GONE);
	mTitleView.setVisibility(View.GONE);
	
	mContentView.setBackgroundColor(0x10004080);
    // Before the first layout pass these sizes can be 0; getContextHeight and getContextWidth read
    // them again later when they look too small.
    s_contextHeight = ((View)mContentView.getParent()).getHeight();
    s_contextWidth  = ((View)mContentView.getParent()).getWidth();
    InitToolbar();
    
    // The listener is registered before the download starts so that no completion is missed;
    // onDestroy clears it.
    HttpDownloader.Instance().setFinishListener(mDownLoadFinish);
    HttpDownloader.Instance().StartDownLoad(null);
    
    nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    // Removes a notification left by an earlier TasktoBackground.
    nm.cancel(notification_id);
    	
    // The top container is used only when sbIsBuildQQ is true; otherwise the ad goes to the adView
    // container.
    mAdViewLayout = (ViewGroup)findViewById(R.id.topadView);
    if(!umengutility.sbIsBuildQQ)
    {
    	mAdViewLayout = (ViewGroup)findViewById(R.id.adView);
    }
    mLocalAdView = new localAdView(this, 0, 0, true);
    mAdViewLayout.addView(mLocalAdView);
    mAdViewLayout.setBackgroundColor(0x30000000);
    
    mHandler.sendEmptyMessageDelayed(MSG_TIMER, 10000);
	// In debug modes below 2, the autoboot preference set to 1 opens playerAcitivity straight
	// away.
	if(utility.DEBUG_MODE < 2)
	{
		int flag = utility.Instance().getIntPreferencesValue(this, "autoboot", 0);
		if(flag == 1){
			  Intent intent = new Intent();
			  intent.setClass(this, playerAcitivity.class);
			  startActivity(intent);
		}
	}
	resumeChapter();
  }
  
  /**
   * If the chapter reader still holds a live instance and is reading, it is brought back to the
   * front. Each open mode first checks that its own data is present: a non-empty file name, a
   * current title, or a title info. Called from both onCreate and onResume.
   */
  void resumeChapter(){
	  if(ChapterReaderActivity.s_MainActivity != null && ChapterReaderActivity.sIsReadering){
		  if(ChapterReaderActivity.sOpenMode == ChapterReaderActivity.OPENMODE_TXT && ChapterReaderActivity.sLocalTxtName != null && ChapterReaderActivity.sLocalTxtName.length() > 0){
			  Intent in = new Intent();
			  in.setClass(this, ChapterReaderActivity.class);
			  startActivity(in);
		  }
		  if(ChapterReaderActivity.sOpenMode == ChapterReaderActivity.OPENMODE_WEB && ChapterReaderActivity.sCurTitle != null){
			  Intent in = new Intent();
			  in.setClass(this, ChapterReaderActivity.class);
			  startActivity(in);
		  }
		  if(ChapterReaderActivity.sOpenMode == ChapterReaderActivity.OPENMODE_TITLE && ChapterReaderActivity.sTitleInfo != null){
			  Intent in = new Intent();
			  in.setClass(this, ChapterReaderActivity.class);
			  startActivity(in);
		  }
	  }
  }
	/**
	 * Uses the currently focused view's window token to hide the keyboard.
	 */
	public void HideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	}

	/**
	 * Stores the longer side of the display, so the value does not depend on orientation; for
	 * example 480x800 gives 800.
	 */
	static void initMaxWindowsHeight()
	{
		if(s_MainActivity != null)
		{
			WindowManager windowManager = s_MainActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			sMaxWindowsHeight = Math.max(width, height);
		}
	}

	/**
	 * Picks an ad height by density bucket and returns 81 if no activity exists. For example,
	 * density 1.5 gives 75 and density 2.0 gives 100. The call to initMaxWindowsHeight refreshes
	 * sMaxWindowsHeight as a side effect only.
	 */
	public static int getMaxAdHeight()
	{
		int mnsuitableHeight = 81;
		
		if(s_MainActivity == null)
			return(mnsuitableHeight);
		initMaxWindowsHeight();
		DisplayMetrics dm = s_MainActivity.getResources().getDisplayMetrics();
		float mfdensity = dm.density;
		if(mfdensity <= 0.75)
		{
			mnsuitableHeight = 38;
		}
		else if(mfdensity <= 1)
		{
			mnsuitableHeight = 50;
		}
		else if(mfdensity <= 1.5)
		{
			mnsuitableHeight = 75;
		}
		else
		{
			mnsuitableHeight = 100;
		}
		
		return(mnsuitableHeight);
	}

	/**
	 * Re-measures lazily. The cached value from onCreate can be 0, and anything below half the
	 * display height is treated as not yet laid out and read again from the parent view.
	 */
	public int getContextHeight()
	{
		if(s_contextHeight < this.getWindowManager().getDefaultDisplay().getHeight()/2)
		{
			s_contextHeight = ((View)mContentView.getParent()).getHeight();
		}
		return(s_contextHeight);
	}

	public int getContextWidth()
	{
		if(s_contextWidth < this.getWindowManager().getDefaultDisplay().getWidth()/2)
		{
			s_contextWidth = ((View)mContentView.getParent()).getWidth();
		}
		return(s_contextWidth);
	}


	/**
	 * Copies the stored settings into the menu buttons' selected state. The defaults (true for
	 * autoplaynext, false for downloadplay) match those in IsAutoPlayNext and IsPlayDownload.
	 */
	void ReflashMenuStat()
	{
		mBtAutoStop.setSelected(config.IsAutoStop());
		mBtAutoPlayNext.setSelected(utility.Instance().getBoolPreferencesValue(this, 
				"autoplaynext", true));
		mBtDownLoadPlay.setSelected(utility.Instance().getBoolPreferencesValue(this, 
				"downloadplay", false));
		mBtLoopFav.setSelected(config.isLoopFav());
	}
	/**
	 * Requires mmainMenuView to be inflated already, since every button is looked up inside it;
	 * the listeners toggle a button and save the new state.
	 */
	void InitMenu()
	{
		mBtAutoStop = (ButtonEx)mmainMenuView.findViewById(R.id.autostop);
		mBtAutoPlayNext = (ButtonEx)mmainMenuView.findViewById(R.id.autoplay);
		mBtDownLoadPlay = (ButtonEx)mmainMenuView.findViewById(R.id.downloadplay);
		mBtAskFree = (ButtonEx)mmainMenuView.findViewById(R.id.askfree);
		
		mBtClearDB = (ButtonEx)mmainMenuView.findViewById(R.id.cleardb);
		mBtAbout = (ButtonEx)mmainMenuView.findViewById(R.id.about);
		mBtLoopPlay = (ButtonEx)mmainMenuView.findViewById(R.id.playbookmark);
		mBtQuit  = (ButtonEx)mmainMenuView.findViewById(R.id.btquit);
		mBtLoopFav  = (ButtonEx)mmainMenuView.findViewById(R.id.loopfav);
		// For the normal channel, the whole row around this button (its grandparent) is hidden.
		if(sbIsNormal && mBtAskFree.getParent() != null && mBtAskFree.getParent().getParent() != null)
			((View)mBtAskFree.getParent().getParent()).setVisibility(View.GONE);		
		mBtAskFree.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent in = new Intent(mainActivity.this, DianJinDemo.class);
				startActivity(in);
			}
		});
		mBtClearDB.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				OnClearDB();
				CloseMainMenu();
			}
		});
		
		
		mBtQuit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mainActivity.this.back(true);
				CloseMainMenu();
			}
		});
		// In debug modes below 2, the about entry becomes a shortcut to the player screen.
		if(utility.DEBUG_MODE < 2)
		{
			((View)mBtAbout.getParent().getParent()).setVisibility(View.VISIBLE);
			((View)mBtAbout.getParent()).setVisibility(View.VISIBLE);
			mBtAbout.setVisibility(View.VISIBLE);
			mBtAbout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					intent.setClass(mainActivity.this, playerAcitivity.class);
					startActivity(intent);	    				    	   
					CloseMainMenu();	    			
				}
			});			
		}
		// Selection states are loaded before the toggle listeners below start reading them.
		ReflashMenuStat();
		mBtLoopFav.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mBtLoopFav.setSelected(!mBtLoopFav.isSelected());
				config.SaveLoopFav(mBtLoopFav.isSelected());
				if(mBtLoopFav.isSelected()){
					Toast.makeText(mainActivity.this, "启动循环播放书签列表！", Toast.LENGTH_SHORT).show();
					CloseMainMenu();
				}
				else{
					Toast.makeText(mainActivity.this, "停止循环播放书签列表！", Toast.LENGTH_SHORT).show();
				}
				CloseMainMenu();
			}
		});
		// In debug modes below 2 this button opens AnalyzeActivity. Otherwise it toggles
		// auto-stop, and turning it on opens the stop-time dialog.
		mBtAutoStop.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(utility.DEBUG_MODE < 2)
				{
					Intent intent = new Intent();
					intent.setClass(mainActivity.this, AnalyzeActivity.class);
					startActivity(intent);
					CloseMainMenu();
				}
				else
				{
					mBtAutoStop.setSelected(!mBtAutoStop.isSelected());
					config.setAutoStop(mBtAutoStop.isSelected());
					if(mBtAutoStop.isSelected())
					{
						Toast.makeText(mainActivity.this, "启动定时关闭功能！",
	    	    				Toast.LENGTH_SHORT).show();
	    	    	
	    	    		mMenuDialog.setPosition(0, 0, null, MenuDialog.MENUTYPE_STOPTIME);
	    	    		
	    	    		mMenuDialog.show();
	    	    		CloseMainMenu();
					}
					else
					{
						Toast.makeText(mainActivity.this, "取消定时关闭功能！",
	    	    				Toast.LENGTH_SHORT).show();
					}
					CloseMainMenu();
				}
			}
		});
		
		// The new state is saved right away, so IsAutoPlayNext sees it on its next read.
		mBtAutoPlayNext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mBtAutoPlayNext.setSelected(!mBtAutoPlayNext.isSelected());
				utility.Instance().SaveBoolPreference(null, "autoplaynext", 
						mBtAutoPlayNext.isSelected());
				if(mBtAutoPlayNext.isSelected())
				{
					Toast.makeText(mainActivity.this, "自动播放下一章节！",
	    	    				Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(mainActivity.this, "取消自动播放下一章节！",
		    	    			Toast.LENGTH_SHORT).show();
				}
				CloseMainMenu();
			}
		});
		
		mBtDownLoadPlay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				mBtDownLoadPlay.setSelected(!mBtDownLoadPlay.isSelected());
				utility.Instance().SaveBoolPreference(null, "downloadplay", 
						mBtDownLoadPlay.isSelected());
				if(mBtDownLoadPlay.isSelected())
				{
					Toast.makeText(mainActivity.this, "自动启动边下载边听！",
	    	    			 Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(mainActivity.this, "取消自动边下载边听！",
	    	    			 Toast.LENGTH_SHORT).show();
				}
				CloseMainMenu();
			}
		});
	}
	/**
	 * Reads the same key the menu button writes, and defaults to true when the key has never been
	 * saved.
	 */
	public static boolean IsAutoPlayNext()
	{
		return(utility.Instance().getBoolPreferencesValue(null,
				"autoplaynext", true));
	}
	/**
	 * True only when the setting is on and DownloadData.canRecord(true) also agrees.
	 */
	public static boolean IsPlayDownload()
	{
		return(utility.Instance().getBoolPreferencesValue(null,
				"downloadplay", false) && DownloadData.canRecord(true));
	}
	/**
	 * The volume bar uses a fixed 0..100 scale that is mapped to the stream's own range when the
	 * user lets go. mAudioManager is obtained here, before the volume keys or UpdataVolume need
	 * it.
	 */
	void InitToolbar()
	{
		View Setting = findViewById(R.id.setting);
		if(Setting != null)
		{
			Setting.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent in = new Intent();
					in.setClass(mainActivity.this, SettingActivity.class);
					startActivity(in);
				}
			});
		}
    	if(mAudioManager == null)
    		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	mSoundControlBar = ( ViewGroup)findViewById(R.id.audiocontrolbar);
    	mVolumeBar = (SeekBar)mSoundControlBar.findViewById(R.id.vol_seekbar);
    	mVolumeBar.setMax(100);
    	mVolumeBar.setOnSeekBarChangeListener(mOnVolumeChangeListener);
		
		mBtBack = mToolBarView.findViewById(R.id.back);
		 mBtBack.setOnClickListener(new OnClickListener()
		 {
			@Override
			public void onClick(View v) 
			{
				mainActivity.this.back(false);
			}
		 });
		InitMenu();
		// Starts the one-second MSG_UPDATEUI loop.
		mHandler.sendEmptyMessageDelayed(MSG_UPDATEUI, 1000);
		View view=findViewById(R.id.askfree);
		if(sbIsHimarket)
		{
			umengutility.instance().IsShowqq();
		}
		
		view.setVisibility(View.GONE);
		if(view != null)
		{
			view.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent in = new Intent(mainActivity.this, DianJinDemo.class);
					startActivity(in);
				}
			});
		}
	}
	/**
	 * Returns true when the back press was handled by closing the menu or by showing the exit
	 * dialog. Views return true from back() while they still have a level to go back; a false
	 * result means they are at the root, so the exit dialog appears. With bForceQuit the view
	 * navigation is skipped, the dialog always shows, and the method returns false.
	 */
	boolean back(boolean bForceQuit)
	{
		boolean bIsNotRoot = true; 
		if(bForceQuit == false)
		{
			if(CloseMainMenu())
				return(true);
			if(mTxtBookView != null && mTxtBookView.getVisibility() == View.VISIBLE)
			{
				bIsNotRoot = mTxtBookView.back();
			}
			else if(mTxtSearchView != null && mTxtSearchView.getVisibility() == View.VISIBLE)
			{
				bIsNotRoot = mTxtSearchView.back();
			}
			else if(mPlayListView != null && mPlayListView.getVisibility() == View.VISIBLE)
			{
				bIsNotRoot = mPlayListView.back();
			}
			else
			{
				bIsNotRoot = false;
			}
		}
		// Cancel does nothing; Hide moves the app to the background and posts a notification;
		// Confirm finishes the activity.
		if(bIsNotRoot == false || bForceQuit)
		{	
		new AlertDialog.Builder(this)    
		.setTitle("提示")    
		.setMessage("确定要退出？")    
		.setNegativeButton("取消",    
	    null    
		).setNeutralButton("隐藏", new DialogInterface.OnClickListener() 
			{    
				public void onClick(DialogInterface dialog, int whichButton) 
					{    
					TasktoBackground();    
					}    
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() 
				{    
					public void onClick(DialogInterface dialog, int whichButton) 
						{    
						mainActivity.this.finish();
						}    
				}).show();
		}
		return(!bIsNotRoot);
	}

    /**
     * The volume keys, and also keys 1 and 2, change the music stream one step and sync the bar.
     * Back always goes through back(false) and is always consumed, so the system never finishes
     * the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_1) {  
			if (mAudioManager != null) {  
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,  
						AudioManager.FLAG_ALLOW_RINGER_MODES);  
				UpdataVolume();
			}  
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_2) {  
			if (mAudioManager != null) {  
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  
						AudioManager.FLAG_ALLOW_RINGER_MODES);  
				UpdataVolume();
			}  
		} 
		//返回键
		else if (keyCode == KeyEvent.KEYCODE_BACK){
			back(false);
		}else {  
			bRet = super.onKeyDown(keyCode, event);  
		} 
		return(bRet);
	}
	
	/**
	 * Any open dialog is replaced first, then DelayMsg is queued as its timeout; for example
	 * MSG_TIMEOUT with LOADTIMEOUT gives up after 20 seconds unless mOnFinish removes it sooner.
	 */
	public void ShowProgressDlg(String title, String message, int DelayMsg, int DelayTime)
	{
		if(mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ProgressDialog.show(this, title, message);
		mHandler.sendEmptyMessageDelayed(DelayMsg, DelayTime);
	}
    /**
     * Stops the downloader and the speech engine, clears the static references and queued
     * messages, and then ends the whole process with System.exit after super.onDestroy.
     */
    @Override
    protected void onDestroy() 
    {
    	HttpDownloader.Instance().StopThread();
    	TTSEngine.getInstance().Destroy();
    	if(mLocalAdView != null)
		{
			mLocalAdView.onDestroy();
		}
    	HttpDownloader.Instance().setFinishListener(null);
    	s_bIsDestroy = true;
    	s_MainActivity = null;
    	mHandler.removeMessages(MSG_ONLOADCONFIG);
    	mHandler.removeMessages(MSG_ONLOADHTTPFINISH);
    	mHandler.removeMessages(MSG_ONLOADCITYFINISH);
    	mHandler.removeMessages(MSG_TIMER);
    	mHandler.removeMessages(MSG_TIMEOUT);
    	mHandler.removeMessages(MSG_WAITFORLOADAD);
    	mHandler.removeMessages(MSG_CHANGEADVIEW);
    	mHandler.removeMessages(MSG_UPDATEUI);
       	mHandler.removeMessages(MSG_SEEK);

		utility.Instance().OnDestroy();
    	super.onDestroy();   
    	
    	System.exit(0); 
    }
     
    @Override  
    protected void onPause() 
	{  
		// Forgets the last position, so the next screen starts without a stale value.
		mLastPosition = -1;
		if(mLocalAdView != null )
		{
			mLocalAdView.OnPause();
		}
        super.onPause();  
		MobclickAgent.onPause(this);		
	} 
     
    @Override  
    protected void onResume() 
	{   
		// Returning to the activity removes the background notification and may send the user back
		// into the chapter reader.
		nm.cancel(notification_id);
		if(mLocalAdView != null )
		{
			mLocalAdView.OnResume();
		}
        super.onResume();  
		MobclickAgent.onResume(this);
		resumeChapter();
	} 
	
    /**
     * Returns 0 for null info, a null path, a missing file or an unreadable file. The length is
     * cast to int, so for files of 2 GiB or more only the low 32 bits are kept.
     */
    public static int getLocalFileSize(TitleInfo info)
    {
    	int nLocalSize = 0;
    	if(info == null || info.mStrLocalUrl == null)
    		return(nLocalSize);
    	File localFile = new File(info.mStrLocalUrl);
    	if(localFile == null || localFile.exists() == false || localFile.canRead() == false)
    	{
    		return(nLocalSize);
    	}
    	nLocalSize = (int)localFile.length();
    	return(nLocalSize);
    }
    /**
     * Every change stamps mStartSeekTime, which pauses UpdataUI for 2 seconds. On release, the
     * previous MSG_SEEK is removed and a new one is queued 500 ms later, so quick drags produce a
     * single seek.
     */
    SeekBar.OnSeekBarChangeListener mOnControlChangeListener = new SeekBar.OnSeekBarChangeListener() 
	{ 
	 @Override 
	 public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	 {
		 mStartSeekTime = System.currentTimeMillis();
	 } 

	 @Override 
	 public void onStartTrackingTouch(SeekBar seekBar) 
		 { 
	     	mStartSeekTime = System.currentTimeMillis();
	     	mHandler.removeMessages(MSG_TOGLECONTROL);
			mHandler.sendEmptyMessageDelayed(MSG_TOGLECONTROL, TOGLECONTROL_TIME);
	 } 

	 @Override 
	 public void onStopTrackingTouch(SeekBar seekBar) 
	 { 
     	mHandler.removeMessages(MSG_TOGLECONTROL);
		mHandler.sendEmptyMessageDelayed(MSG_TOGLECONTROL, TOGLECONTROL_TIME);
		mStartSeekTime = System.currentTimeMillis();
      	mHandler.removeMessages(MSG_SEEK);
      	mHandler.sendEmptyMessageDelayed(MSG_SEEK, 500);
	 } 
	 };
    /**
     * The stream volume is applied only when the finger lifts. For example, progress 50 with a
     * stream maximum of 15 gives 50*15/100 = 7.
     */
    SeekBar.OnSeekBarChangeListener mOnVolumeChangeListener = new SeekBar.OnSeekBarChangeListener() 
	{ 
	 @Override 
	 public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	 {
	 } 

	 @Override 
	 public void onStartTrackingTouch(SeekBar seekBar) 
	 { 
		 mHandler.removeMessages(MSG_TOGLECONTROL);
		 mHandler.sendEmptyMessageDelayed(MSG_TOGLECONTROL, TOGLECONTROL_TIME);
	 } 

	 @Override 
	 public void onStopTrackingTouch(SeekBar seekBar) 
	 { 
		 mHandler.removeMessages(MSG_TOGLECONTROL);
		 mHandler.sendEmptyMessageDelayed(MSG_TOGLECONTROL, TOGLECONTROL_TIME);
		 int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 int nVolume = mVolumeBar.getProgress() * mMaxVolume / 100;
		 mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume, AudioManager.FLAG_PLAY_SOUND);
	 } 
	 };
	    AudioManager mAudioManager = null;
	    /**
	     * Converts the stream volume back to the 0..100 bar scale; for example, 7 out of 15 gives
	     * 700/15 = 46, because integer division truncates.
	     */
	    void UpdataVolume()
	    {
	    	int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	int mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    	int progress = mCurVolume * 100 / mMaxVolume;
	    	mVolumeBar.setProgress(progress);
	    }
	    void UpdataUI()
	    {
	    	// Skips work while a seek gesture happened within the last 2000 ms; the absolute value
	    	// also covers clock changes.
	    	if(Math.abs(System.currentTimeMillis() - mStartSeekTime) >= 2000)
	    	{
		    	if(mAudioManager == null)
		    		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			}
	    }
	    /**
	     * Turns milliseconds into mm:ss. Minutes are not wrapped into hours, so 125000 ms gives
	     * "02:05" and 3700000 ms gives "61:40".
	     */
	    String formatTime(int nTime)
	    {
		   	final int nSecond = 1000;
			StringBuilder return_buffer=new StringBuilder("");
			int nIntTime = nTime/nSecond;
			
	    	return_buffer.append(String.format("%02d", nIntTime/60)).append(":");
	    	return_buffer.append(String.format("%02d", nIntTime%60));
	   	
	    	return(return_buffer.toString());
	    }
	    /**
	     * Opens the home screen instead of finishing, so the activity stays alive, and posts a
	     * notification that leads back to it.
	     */
	    void TasktoBackground()
	    {
	    	mbIsBackground = true;
	    	
    		Intent intent=new Intent(Intent.ACTION_MAIN);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.addCategory(Intent.CATEGORY_HOME);
    		startActivity(intent);
		    showNotification(R.drawable.bookimg, getResources().getString(R.string.app_name), 
		    		getResources().getString(R.string.app_name), getResources().getString(R.string.app_name));
	    }
		/**
		 * Shared by notify in showNotification and by the cancel calls in onCreate and onResume,
		 * so a new notification replaces the old one.
		 */
		int notification_id = 199935201;
		NotificationManager nm = null;
	    /**
	     * Uses s_MainActivity as the context, so it needs a live instance. Tapping the
	     * notification opens mainActivity again through a PendingIntent with request code 0.
	     */
	    public void showNotification(int icon, String  tickertext, String  title, String  content) 
	    {    
	            /*
	             * 参数一：icon 图标  参数二：通知标题  参数三：通知时间
	             * */       
	            Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());   
	            /* 
	             * 参数一：context 上下文
	             * 参数二：通知内容标题 
	             * 参数三：通知内容描述
	             * 参数四:执行时的Intent
	             * */   
	            Intent intent = new Intent(s_MainActivity, mainActivity.class);    
	            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);    
	            PendingIntent pt = PendingIntent.getActivity(s_MainActivity, 0, intent, 0);     
	            notification.setLatestEventInfo(s_MainActivity, title, content, pt);     
	            
	            /* 
	             * 参数一:通知ID
	             * 参数二:通知 
	             * */
	            nm.notify(notification_id, notification);
	    }
	    
		@Override
		public void onContextMenuClosed(Menu menu) 
		{
			// The menu overlay follows the context menu's lifetime: shown when it opens, hidden
			// when it closes.
			mMenuViewGroup.setVisibility(View.GONE);
		}
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) 
		{
			mMenuViewGroup.setVisibility(View.VISIBLE);
		}
		
		/**
		 * The overlay becomes visible at once while the menu itself stays invisible; the menu
		 * turns visible only when the slide-up animation ends. The button states are refreshed
		 * each time the menu opens.
		 */
		void OpenMainMenu()
		{
			Animation am = AnimationUtils.loadAnimation(mainActivity.this, R.anim.push_up_in);
			mmainMenuView.setAnimation(am);
			am.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					mmainMenuView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}
			});
			am.startNow();
			mmainMenuView.setVisibility(View.INVISIBLE);
			mMenuViewGroup.setVisibility(View.VISIBLE);
			ReflashMenuStat();
		}
		/**
		 * Returns false when the overlay is absent or already hidden, which lets back() go on with
		 * view navigation. The overlay is set to GONE only at the end of the animation, so during
		 * the slide-out it still counts as open.
		 */
		boolean  CloseMainMenu()
		{
			boolean bRet = false;
			if(mMenuViewGroup == null || mMenuViewGroup.getVisibility() != View.VISIBLE)
				return(bRet);
			Animation am = AnimationUtils.loadAnimation(mainActivity.this, R.anim.push_down_out);
			mmainMenuView.setAnimation(am);
			am.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationEnd(Animation animation) 
				{
					mMenuViewGroup.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}
			});
			am.startNow();
			mmainMenuView.setVisibility(View.INVISIBLE);
			bRet = true;
			return(bRet);
		}
		/**
		 * Returning false keeps the system options menu from showing; the menu key toggles the
		 * custom slide-up menu instead.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) 
		{			
			if(mMenuViewGroup.getVisibility() == View.VISIBLE)
			{
				CloseMainMenu();
			}
			else
			{
				OpenMainMenu();
			}
			return(false);
		}
		/**
		 * Call-state hooks that forward to the speech engine, so playback can react to an incoming
		 * or ended call.
		 */
		public void OnCalling()
		{
			utility.Log("","play OnCalling");
			TTSEngine.getInstance().OnCalling();
		}
		public void OnCallDown()
		{
			TTSEngine.getInstance().OnCallDown();			
		}
		
		/**
		 * After confirmation, the two data stores and all default shared preferences are wiped and
		 * the activity finishes; Cancel leaves everything as it was.
		 */
		void OnClearDB()
		{
			new AlertDialog.Builder(this)    
			.setTitle("提示")    
			.setMessage("即将清除所有信息，是否继续？")    
			.setNegativeButton("取消",    
		    new DialogInterface.OnClickListener() {    
		        public void onClick(DialogInterface dialog, int which) {
		        	
		        }    
		    } 
			).setPositiveButton("确定", new DialogInterface.OnClickListener() 
			{    
                public void onClick(DialogInterface dialog, int whichButton) 
            	    {    		                			            	
                		RtspData.Instance().DeleteAll(mainActivity.this);
                		DownloadData.Instance().DeleteAll(mainActivity.this);
                		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mainActivity.this);
                		SharedPreferences.Editor editor = mPreferences.edit();
                		editor.clear();
                		editor.commit();
                		mainActivity.this.finish();
            	    }    
			}).show();
		}
		/**
		 * Safe to call from any thread: the toast is posted to mHandler. It does nothing while no
		 * instance exists, and it also sets DownloadData.bIsShowError.
		 */
		static public void ShowMessage(String strMsg)
		{
			if(s_MainActivity != null)
			{
				s_MainActivity._ShowMessage(strMsg);
			}
		}
		void _ShowMessage(final String strMsg)
		{
			if(mHandler != null)
			{
				mHandler.post(new Runnable()
				{
				public void run() 
					{
						if(s_MainActivity != null)
						{
							DownloadData.bIsShowError = true;
							Toast.makeText(s_MainActivity, strMsg,
								Toast.LENGTH_LONG).show();							
						}
					}
				});
			}
		}
		/**
		 * Clamps the refresh interval; for example, a stored value of 1 becomes max(72, 1) = 72
		 * hours, or 259200 seconds. The configuration is fetched again when the database was never
		 * set up, when the last fetch is older than that interval, or when DEBUG_MODE is negative.
		 */
		public void LoadData(Activity ctx)
		{
			mMainHandler = mHandler;
			strConfigName = "LastReadConfigFile" + sVersion;
			s_nReflashInterval = utility.Instance().getIntPreferencesValue(ctx, "reflashtime", 1);
			s_nReflashInterval = Math.max(72, s_nReflashInterval);
			s_nReflashInterval = Math.min(720, s_nReflashInterval);
	        s_bIsDestroy = false;
	        s_bIsVideoDBInit = utility.Instance().getBoolPreferencesValue(ctx, "IsVideoDBInit", false);

			utility.Instance().setActivity(ctx);
			httputility.Instance().initPara();
			

			final int nLastTime = utility.Instance().getIntPreferencesValue(ctx, strConfigName, 0);
			// Times are in whole seconds, so they fit in an int, and they are compared with the
			// stored value in the same unit.
			final int nCurTime = (int) (System.currentTimeMillis() / 1000);
			
			utility.Log("", "s_nReflashInterval：" + s_nReflashInterval + " "
					+ Math.abs(nCurTime - nLastTime)
					+ " " + s_bIsVideoDBInit);
			if(!s_bIsVideoDBInit || Math.abs(nCurTime - nLastTime) >
	                       s_nReflashInterval * 60 * 60 || utility.DEBUG_MODE < 0)
			{
				// 需要重新读取服务器配置
			}
			else
			{
				utility.Log("", "no need load config!" + s_nReflashInterval);
				doAfterLoadConfig();
				// When no fetch is needed, loading continues synchronously on the main thread.
				return;
			}
			final Activity activity =this;
			// A network fetch on a worker thread. The fetch time is stored only after a successful
			// read, so a timed-out fetch is tried again on the next launch; the follow-up work is
			// posted back to the main thread.
			RunThread thread = new RunThread(new Runnable() 
			{
				public void run() 
				{	
					final int nCurTime = (int) (System.currentTimeMillis() / 1000);
					// readConfigXML returning -1 is treated as a timeout.
					m_bReadConfigTimeOut = utility.Instance().readConfigXML(activity) == -1;
					config.Instance().readVersionXML(activity);
					if(m_bReadConfigTimeOut)
					{
						utility.Log("", "链接服务器超时，请检查你的网络是否正常。");
					}		
					else
					{
						utility.Instance().SaveIntPreference(activity, strConfigName, nCurTime);
					}
					mHandler.post(new Runnable()
					{
						public void run() 
						{
							doAfterLoadConfig();				   					                          
						}
					});				    						    					
	               if(mProgressDialog != null)
				   {
	            	   mHandler.removeMessages(MSG_LOADCONFIGTIMEOUT);
	        		   mProgressDialog.dismiss();
	        		   mProgressDialog = null;	            	   
	               }
				}									
			});
			thread.start();
		}
		boolean m_bReadConfigTimeOut = true;
		/**
		 * A forced update takes priority over loading data. A result of 0 from LoadXml sets
		 * IsVideoDBInit, which lets later launches skip the fetch while within the refresh
		 * interval.
		 */
		void doAfterLoadConfig()
		{
			if(utility.Instance().IsNeedForceUpdate())
			{
				utility.Instance().forceUpdata(this);
			}
			else
			{
				
				utility.Log("", "s_nReflashInterval doAfterLoadConfig!");
				int res = utility.Instance().LoadXml(this,new LoadCallBack()
					{
										
						@Override
						public int OnFinish() {
							if(mTitleView != null)
							{
								// The callback refreshes the title view if it already exists,
								// since it can run before onCreate has created it.
								mTitleView.doReflash();
							}
							return(0);
						}
						
					});
				if(res == 0)
				{
					utility.Log("", "s_nReflashInterval doAfterLoadConfig! 2");
					utility.Instance().SaveBoolPreference(this, "IsVideoDBInit", true);
				}
			}
		}
		/**
		 * The info argument is not used; last-position loading depends only on whether the
		 * bookmark loop is off.
		 */
		boolean NeedLoadLastTime(TitleInfo info)
		{
			return (!config.isLoopFav());
		}
		PowerManager.WakeLock mWakeLock = null;
	    /**
	     * Creates and acquires the lock only once; repeated calls do nothing until Release drops
	     * it. Both methods are synchronized on the activity.
	     */
	    synchronized void acquire()
    	{
    		if(mWakeLock == null)
    		{
    			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
    			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
    			mWakeLock.acquire();
    		}
    	}
	    synchronized void Release()
	    {	
	    	if(mWakeLock != null)
	    	{
	    		mWakeLock.release();
	    		mWakeLock = null;
	    	}
	    }
		/**
		 * Null keys are ignored; anything else goes to the title view's search.
		 */
		public void Search(String key){
			if(key != null){
				mTitleView.Search(key);
			}
		}
		boolean mbIsCallWaiting         = false;
		boolean mbNoNeedReflash         = false;
		boolean mbIsShowVponAlon        = false;
		boolean mbIsShowQQFirst        = false;
		
		
		boolean mbHasHide = false;
		
		int mLastPosition                  = -1;
		/**
		 * Last seek-bar touch time in milliseconds; 0 at start lets UpdataUI run from the first
		 * tick.
		 */
		long mStartSeekTime = 0;
}
