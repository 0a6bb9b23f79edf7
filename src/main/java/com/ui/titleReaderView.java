/*
 * A RelativeLayout that lists the title entries of the current province and city, read from
 * RtspData, and switches which of four panes the toolbar shows. Clicking an entry whose title
 * starts with '#' shows a progress dialog and starts a LoadCityThread; its finish listener
 * dismisses the dialog and, through the Handler, reloads mTitleInfos and refreshes the list. Other
 * entries pass the list and the chosen entry to ChapterReaderActivity through its static fields,
 * then start it. A row's more button opens the shared MenuDialog, whose listener queues downloads,
 * opens the reader or wipes all stored data. The constructors need a mainActivity context, and
 * setrootView must run before any click.
 */
package com.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.HttpAnalyzer;
import com.base.LoadCityThread;
import com.base.OnFinishListener;
import com.ts.lrwb.R;
import com.ts.ysdw.DownloadData;
import com.ts.ysdw.RtspData;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.mainActivity;
import com.ts.ysdw.utility;
import com.ts.ysdw.videodata;
import com.tts.ChapterReaderActivity;

import java.util.HashMap;
import java.util.List;

public class titleReaderView extends RelativeLayout {

	
	
	/**
	 * Message codes and delays for mHandler. MSG_TIMEOUT fires LOADTIMEOUT milliseconds (20 s)
	 * after a load starts, to close a dialog that nothing else closed. REFLASH_MSG and
	 * REFLASH2_MSG trigger a title reload and a position restore. Code 30, used as a literal, is a
	 * delayed dialog dismissal.
	 */
	static int MSG_TIMEOUT = 1;
	static int LOADTIMEOUT = 20000;
	static int REFLASH_TIME = 500;
	static int REFLASH_MSG = 2;
	static int REFLASH2_MSG = 3;
	ButtonEx mBtBack;
	ButtonEx mBtNet;
	ButtonEx mBtSearch;
	ButtonEx mBtlocal;
	/**
	 * The constructors cast the context to mainActivity, so only that activity can host this view.
	 * It also supplies the shared MenuDialog and the layout inflater.
	 */
	mainActivity m_context = null;
	ListView mListView1 = null;
	/**
	 * This pair chooses which entries ReflashTitle loads and which preference key SaveLastCity
	 * writes.
	 */
	String mCurProvince = null;
	String mCurCity = null;
	
    List<String> mProvinces = null;
    List<String> mCitys = null;
    List<TitleInfo> mTitleInfos = null;
    AdapterForProvince mAdapterForProvince = null;
    AdapterForCity mAdapterForCity = null;
    AdapterForTitle mAdapterForTitle = null;
    NetBookMenuWindow mPopupWindow = null;
	/**
	 * One-based index of the clicked row, stored as pos+1.
	 */
	int mnIndex = 1;
    View mRootView = null;
	View mPlayListView = null;
	View mTxtSearchView = null;
	View mTxtBookView = null;

	View mToolBar2 = null;
	ViewGroup mTitleBar = null;
	
    /**
     * LoadCityThread calls this when a '#' group has loaded. A showing dialog is dismissed at
     * once. Otherwise message 30 is queued for two seconds later, to close a dialog that
     * ShowProgressDlg's posted runnable may not have created yet. The timeout is then removed, and
     * the reload plus notifyDataSetChanged are posted so the adapter's list changes on the
     * handler's thread.
     */
    OnFinishListener mOnFinish = new OnFinishListener(){

		public int OnFinish(videodata video) {
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}else if(mHandler != null){
				mHandler.sendEmptyMessageDelayed(30, 2000);
			}
			if(mHandler != null){
				mHandler.removeMessages(MSG_TIMEOUT);
				if(IsAlive() && mAdapterForTitle != null){
					mHandler.post(new Runnable(){
						public void run(){
							ReflashTitle();
							if(mAdapterForTitle != null){
								mAdapterForTitle.notifyDataSetChanged();
							}
						}
					});
				}
			}
			return 0;
		}
    };
    boolean mbIsSelecting = false;
	HashMap<String,Integer> mMapLastPos = new HashMap<String,Integer>();
	
	/**
	 * Handles picks from the MenuDialog for the entry bound in TogleMenu. Ids 0 and 3 return -1
	 * when the entry is null; the other paths return 0.
	 */
	MenuDialog.MenuListener mMenuListener = new MenuDialog.MenuListener() {
		public int OnMessage(int id, TitleInfo Info) {
			
			switch(id){
			case 0:
				// add to download list
				if(Info != null){
					// Setting the favourite level 10 above the stored maximum ranks this entry
					// above all stored downloads; a maximum of 40 gives 50.
					Info.mnFavLevel = DownloadData.Instance().getMaxFavLevel(m_context)+10;
					Toast.makeText(m_context, Info.mStrTitle+"添加到下载列表"+Info.mnIsFinish, Toast.LENGTH_SHORT).show();
					DownloadData.Instance().UpdateOrInsert(m_context, Info, false);
					break;
				}
				return -1;
			case 3:
				// force a new download
				if(Info != null){
					Info.mnIsFinish = 0;
					Toast.makeText(m_context, Info.mStrTitle+"添加到下载列表", Toast.LENGTH_SHORT).show();
					DownloadData.Instance().UpdateOrInsert(m_context, Info, false);
					break;
				}
				return -1;
			case 5:
				// open in reader
				{
					// The reader's list is rebuilt from the entry's own province and city rather
					// than taken from mTitleInfos.
					ChapterReaderActivity.sTitleInfos = RtspData.Instance().getTitleInfoOfCity(m_context, Info.mStrProvince, Info.mStrCity,null);
					ChapterReaderActivity.sstrTitleName = null;
					ChapterReaderActivity.sLocalTxtName = null;
					ChapterReaderActivity.sCurTitle = null;
					ChapterReaderActivity.sTitleInfo = Info;
					ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_TITLE;
			        Intent in = new Intent();
			        in.setClass(m_context, ChapterReaderActivity.class);
			        m_context.startActivity(in);
				}
				break;
			case 11:
				// delete all data and settings, then close
				{
					// Clears both data stores and all default shared preferences, including the
					// "pos:" keys from SaveLastCity, then finishes the activity.
					RtspData.Instance().DeleteAll(m_context);
					DownloadData.Instance().DeleteAll(m_context);
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(m_context);
					SharedPreferences.Editor editor = settings.edit();
					editor.clear(); 
			        editor.commit();
			        m_context.finish();
				}
				break;
			default:
				break;
			}
			return 0;
		}
    };
	MenuDialog mMenuDialog = null;
	TitleInfo mCurBaseInfo = null;

	/**
	 * Rows tag the parent of their icon with the TitleInfo, so a click on an untagged child falls
	 * back to the parent's tag. Setting mnIsFinish to 0 makes UpdateOrInsert store the entry as
	 * not finished.
	 */
	OnClickListener mOnDownLoadClick = new OnClickListener() {
		public void onClick(View v) {
			TitleInfo Info = (TitleInfo)v.getTag();
			if(Info == null){
				Info = (TitleInfo)((View)v.getParent()).getTag();
			}
			Info.mnIsFinish = 0;
			Toast.makeText(m_context, Info.mStrTitle+"添加到下载列表", Toast.LENGTH_SHORT).show();
			DownloadData.Instance().UpdateOrInsert(m_context, Info, false);
		}
	};
	/**
	 * Opens the menu 50 pixels from the left edge; TogleMenu sets the vertical place from the
	 * clicked view's screen position.
	 */
	OnClickListener mOnMoreClick = new OnClickListener() {
		public void onClick(View v) {
			TitleInfo Info = (TitleInfo)v.getTag();
			if(Info == null){
				Info = (TitleInfo)((View)v.getParent()).getTag();
			}
			TogleMenu(v, 50, 0, Info);
		}
	};
	
	ProgressDialog mProgressDialog = null;
	
	/**
	 * A showing dialog is dismissed at once. The new dialog is posted, so it appears only after
	 * the current message has been handled. DelayMsg is queued DelayTime milliseconds ahead to
	 * close it, for example MSG_TIMEOUT after 20 s. The dialog can be cancelled, and its cancel
	 * listener does nothing.
	 */
	void ShowProgressDlg(final String title,final String message,final int DelayMsg,final int DelayTime){
		if(IsAlive() && m_context != null){
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			if(mHandler != null){
				mHandler.post(new Runnable(){
					public void run() {
						mProgressDialog = ProgressDialog.show(m_context, title, message,true,true,
							    new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) { }});
					}
				});
			}
			mHandler.sendEmptyMessageDelayed(DelayMsg, DelayTime);
		}
	}
	/**
	 * The null check is repeated inside the runnable because the field can be cleared between
	 * posting and running.
	 */
	void cancelProgress(){
		if(IsAlive() && m_context != null && mProgressDialog!=null && mHandler != null){
			mHandler.post(new Runnable(){
				public void run() {
					if(mProgressDialog != null){
						mProgressDialog.dismiss();
					}
					mProgressDialog = null;
				}
			});
		}
	}
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
        	if(!IsAlive()){
        		return;
        	}
            // The timeout and both refresh branches first remove queued copies of their own code,
            // so a burst of the same message runs once.
            if(msg.what == MSG_TIMEOUT){
        		mHandler.removeMessages(MSG_TIMEOUT);
        		if(mProgressDialog != null){
        			mProgressDialog.dismiss();
        		}
        		// The timeout toast shows only when the global utility flag allows it.
        		if(utility.sbIsShowTimeOut){
        			Toast.makeText(m_context, "加载数据超时", Toast.LENGTH_SHORT).show();
        		}
            }else if(REFLASH_MSG == msg.what){
        		mHandler.removeMessages(REFLASH_MSG);
        		// The list is reloaded before notifyDataSetChanged so the adapter counts and draws
        		// the new entries. The city is saved in between.
        		ReflashTitle();
        		SaveLastCity();
        		mAdapterForTitle.notifyDataSetChanged();
            }else if(REFLASH2_MSG == msg.what){
            	mHandler.removeMessages(REFLASH2_MSG);
            	toLastCityPos(getLastCityPos());
            }else if(msg.what==30){
            	if(mProgressDialog!=null){
            		mProgressDialog.dismiss();
            	}
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * The reference is replaced and the old list left as it is, so any other holder of it, such as
     * ChapterReaderActivity.sTitleInfos set from a click, keeps its entries. Callers notify the
     * adapter.
     */
    void ReflashTitle(){
    	mTitleInfos = RtspData.Instance().getTitleInfoOfCity(m_context, mCurProvince, mCurCity,null);
    }
    /**
     * It returns the constant true, so every IsAlive guard in this class passes.
     */
    static boolean IsAlive(){
    	return true;
    }
    void SaveLastCity(){
		// The key is built from the province: province "2010" gives "pos:2010". getLastCityPos
		// reads the same key.
		utility.Instance().SaveStringPreference(m_context, "pos:"+mCurProvince, mCurCity);
    }
    /**
     * Linear search of mCitys for the saved city name. It returns 0 when mCitys is null or the
     * name is not found, so an unknown city falls back to the first row.
     */
    int getLastCityPos(){
		if(mCitys != null){
			String strLastCity = utility.Instance().getPreferencesValue(m_context, "pos:"+mCurProvince, "");
			for(int i=0;i<mCitys.size();i++){
				if( mCitys.get(i).equals( strLastCity)){
					return i;
				}
			}
		}else{
			return 0;
		}
		return 0;
    }
    void toLastCityPos(int npos){
    }
    public boolean back() {
    	return false;
    }
    /**
     * The parameter shadows the field mCurBaseInfo, which stays unchanged. Both paths bind the
     * listener and the entry before showing. With a view, the menu sits 25 pixels below the view's
     * top on screen and y is ignored; without one, x and y are used as given.
     */
    public void TogleMenu(View view,int x,int y, TitleInfo mCurBaseInfo){
		if(view != null){
			mMenuDialog.setListener(mMenuListener,mCurBaseInfo);
			int offsetxy[] = new int[2];
			view.getLocationOnScreen(offsetxy);
			mMenuDialog.setPosition(x, offsetxy[1]+25, MenuDialog.MENU_TITLEPLAY);
			mMenuDialog.show();
		}else{
			mMenuDialog.setListener(mMenuListener,mCurBaseInfo);
			mMenuDialog.setPosition(x, y, MenuDialog.MENU_TITLEPLAY);
			mMenuDialog.show();
		}
    }
    /**
     * Shows the popup 150 wide and 200 high, offset 100 pixels left and 10 below the anchor, and
     * only when it is not already showing.
     */
    void ShowMenu(View v){
    	if(mPopupWindow != null  && mPopupWindow.isShowing() == false){
    		mPopupWindow.setHeight(200);
    		mPopupWindow.setWidth(150);
    		mPopupWindow.showAsDropDown(v, -100, 10);
    	}
    }
    void CloseMenu(){
    	if(mPopupWindow != null  && mPopupWindow.isShowing() == true){
			mPopupWindow.dismiss();
	    	// Width and height of -1 leave the popup's size unchanged while it moves to 0,0.
	    	mPopupWindow.update(0, 0, -1, -1);
		}
    }
	/**
	 * Clears the delayed timeout, dismiss and refresh messages and the popup, so nothing runs
	 * against the view after its owner is gone.
	 */
	public void onDestroy(){
        if(mHandler != null){
        	mHandler.removeMessages(MSG_TIMEOUT);
        	mHandler.removeMessages(30);
        	mHandler.removeMessages(REFLASH_MSG);
        	mHandler.removeMessages(REFLASH2_MSG);
        }
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	
	/**
	 * Inflates netbookview into this layout, so listView1 can be found only after this call. The
	 * menu dialog is the activity's shared instance.
	 */
	void setView(){
		LayoutInflater mInflate = null;
		mPopupWindow = new NetBookMenuWindow(m_context, "", "");
		mInflate = LayoutInflater.from(m_context);

		mMenuDialog = m_context.mMenuDialog;
		mInflate.inflate(R.layout.netbookview, this);
		mListView1 = (ListView)findViewById(R.id.listView1);
	}
	public titleReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = (mainActivity) context;
		setView();
		mRootView = this;
	}
	public titleReaderView(Context context) {
		super(context);
		m_context = (mainActivity) context;
		setView();
		mRootView = this;
	}
	/**
	 * Must run before any click or refresh: it finds the toolbar buttons, creates the adapters and
	 * ends on the local pane. The list from getProvinces must accept additions.
	 */
	public void setrootView(View root,View playListView,View searchView,View txtView){
		// mTitleBar and mToolBar2 are looked up by the same id, so they refer to the same view.
		mTitleBar = (ViewGroup)root.findViewById(R.id.toolbar);
		mBtlocal = (ButtonEx) mTitleBar.findViewById(R.id.btplaylist);
		mBtNet = (ButtonEx) mTitleBar.findViewById(R.id.btnetbook);
		mBtSearch = (ButtonEx) mTitleBar.findViewById(R.id.btsearch);
		mToolBar2 = root.findViewById(R.id.toolbar);
		
		mTxtSearchView = searchView;
		mTxtBookView = txtView;
		mPlayListView = playListView;
    	// The two fixed entries go after the stored provinces. AdapterForProvince shows them
    	// unchanged because they contain "小说".
    	mProvinces = RtspData.Instance().getProvinces(m_context,null);
    	mProvinces.add("网络小说");
    	mProvinces.add("搜索小说");
    	mCitys = null;
    	mAdapterForProvince = new AdapterForProvince();
    	mAdapterForCity = new AdapterForCity();
    	mAdapterForTitle = new AdapterForTitle();
		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				mnIndex = pos+1;
			}
		});
		mListView1.setAdapter(mAdapterForTitle);
		// Each toolbar handler hides this view, shows exactly one other pane, keeps the toolbar
		// visible and selects only its own button.
		mBtlocal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				OnLocalClick();
			}
    	});
		mBtNet.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        mRootView.setVisibility(View.GONE);
		        mPlayListView.setVisibility(View.GONE);
		        mTxtSearchView.setVisibility(View.GONE);
		        mTxtBookView.setVisibility(View.VISIBLE);
		        mToolBar2.setVisibility(View.VISIBLE);
		        mBtNet.setSelected(true);
		        mBtSearch.setSelected(false);
		        mBtlocal.setSelected(false);
			}
    	});
    	mBtSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        mRootView.setVisibility(View.GONE);
		        mPlayListView.setVisibility(View.GONE);
		        mTxtSearchView.setVisibility(View.VISIBLE);
		        mTxtBookView.setVisibility(View.GONE);
		        mToolBar2.setVisibility(View.VISIBLE);
		        mBtNet.setSelected(false);
		        mBtSearch.setSelected(true);
		        mBtlocal.setSelected(false);
			}
    	});
    	mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1,int pos, long id) {
				// pos comes straight from the list, so it indexes mTitleInfos directly. A null
				// entry is ignored.
				if(mTitleInfos.size() < pos){
					return;
				}
				TitleInfo Info = mTitleInfos.get(pos);
				if(Info == null){
					return;
				}
				String strTitle = Info.mStrTitle;
				// titles starting with '#' are placeholders that load their entries on click
				if(strTitle.indexOf("#")==0){
					// A placeholder loads only if its URL has at least six characters. The dialog
					// and the 20 s timeout are set up before the thread starts, and mOnFinish
					// later clears both.
					if(Info.mStrUrl==null || Info.mStrUrl.length() < 6 || strTitle.indexOf('#') != 0){
						return;
					}
					ShowProgressDlg("正在加载","正在加目录",MSG_TIMEOUT,LOADTIMEOUT);
					LoadCityThread m_LoadCityThread = new LoadCityThread(mCurProvince, mCurCity, strTitle, Info.mStrUrl, mOnFinish);
					m_LoadCityThread.start();
				}else{
					// The reader reads these static fields when it starts, so all of them are set
					// before startActivity. Nulling the name fields clears values left from an
					// earlier opening.
					ChapterReaderActivity.sTitleInfos = mTitleInfos;
					ChapterReaderActivity.sstrTitleName = null;
					ChapterReaderActivity.sLocalTxtName = null;
					ChapterReaderActivity.sCurTitle = null;
					ChapterReaderActivity.sTitleInfo = Info;
					ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_TITLE;
			        Intent in = new Intent();
			        in.setClass(m_context, ChapterReaderActivity.class);
			        m_context.startActivity(in);
				}
			}
		});
    	// The view starts on the local pane, which hides this view itself.
    	OnLocalClick();
	}
	void OnLocalClick(){
        mRootView.setVisibility(View.GONE);
        mPlayListView.setVisibility(View.VISIBLE);
        mTxtSearchView.setVisibility(View.GONE);
        mTxtBookView.setVisibility(View.GONE);
        mToolBar2.setVisibility(View.VISIBLE);
        mBtNet.setSelected(false);
        mBtSearch.setSelected(false);
        mBtlocal.setSelected(true);
	}

	/**
	 * Row 0 is the fixed local entry, so the count is size+1 and row n shows mProvinces[n-1].
	 * Names shorter than five characters get a suffix: "2010" becomes "2010年全集". Odd rows get a
	 * translucent grey (alpha 0x20) for striping.
	 */
	class AdapterForProvince extends BaseAdapter{

		public int getCount() {
			return (mProvinces==null)?0:mProvinces.size() + 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = m_context.getLayoutInflater().inflate(
					R.layout.cityitem, null);
			TextView textView = (TextView) view.findViewById(R.id.TextView01);
			if(position==0){
				textView.setText("本地");
			}else if(mProvinces == null || position < 1 || position > mProvinces.size() ){
			}else{
				String strName = mProvinces.get(position-1);
				if(strName != null){
					if(strName.length() >= 5 || strName.contains("小说")){
						textView.setText(strName);
					}else{
						textView.setText(strName+"年全集");
					}
				}
			}
			if((position&0x01)!=0){
				int color = 0x20808080;
				view.setBackgroundColor(color);
			}
			return view;
		}		
	}
	
	/**
	 * City names containing _a, _b or _c are split parts. With a province containing "2011", all
	 * three suffixes are mapped; otherwise only _a and _b are. Province "2010" and city "3_b" give
	 * "2010年3期下". With a province of five or more characters the city shows unchanged; otherwise
	 * "3" shows as "2010年第3期".
	 */
	class AdapterForCity extends BaseAdapter{

		public int getCount() {
			return (mCitys==null)?0:mCitys.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = m_context.getLayoutInflater().inflate(
					R.layout.cityitem, null);
			TextView textView = (TextView) view.findViewById(R.id.TextView01);
			String strCity = mCitys.get(position);
			if(     strCity.contains("_a") ||
					strCity.contains("_b") ||
					strCity.contains("_c") ){
				String strName = strCity;
				if(mCurProvince.contains("2011")){
					strName = strName.replace("_a", "期上").replace("_b", "期中").replace("_c","期下");
				}else{
					strName = strName.replace("_a", "期上").replace("_b", "期下");
				}
				textView.setText(mCurProvince+"年"+strName);
			}else{
				if(mCurProvince.length() >= 5){
					textView.setText(mCitys.get(position));
				}else{
					textView.setText(mCurProvince+"年第"+mCitys.get(position)+"期");
				}
			}
			if((position&0x01)!=0){
				int color = 0x20808080;
				view.setBackgroundColor(color);
			}
			return view;
		}
	}

	class AdapterForTitle extends BaseAdapter{

		public int getCount() {
			return (mTitleInfos==null)?0:mTitleInfos.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * A row is inflated fresh for each call and convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TitleInfo ePlay = mTitleInfos.get(position);
			View view = m_context.getLayoutInflater().inflate(
					R.layout.listitem2, null);
			TextView textView = (TextView) view.findViewById(R.id.TextView01);
			TextView vertxtView = (TextView) view.findViewById(R.id.verinfo);
			ImageView deleteimageView = (ImageView) view.findViewById(R.id.ImageView01);
			ImageView imageView = (ImageView) view.findViewById(R.id.ImageView02);
			if(deleteimageView != null){
				// Finished entries show the finish drawable in the first icon.
				if(HttpAnalyzer.instance().IsFinish(ePlay)){
					deleteimageView.setImageResource(R.drawable.finish);
				}
			}
			((View)imageView.getParent()).setTag(ePlay);
			((View)imageView.getParent()).setOnClickListener(mOnMoreClick);
			imageView.setOnClickListener(mOnMoreClick);
			String strName = getVisualString(ePlay.mStrTitle);
			// Placeholder rows keep their '#'. "#2010_3" has no part suffix and becomes
			// "#2010年第3期（单击加载）". "#2011_3_a" becomes "#2011年第3期上（单击加载）". Their more-button
			// container is hidden.
			if(ePlay.mStrTitle.indexOf("#")==0){
				if(     ePlay.mStrTitle.contains("_a") ||
						ePlay.mStrTitle.contains("_b") ||
						ePlay.mStrTitle.contains("_c") ){
					if(ePlay.mStrTitle.contains("2011")){
						strName = strName.replace("_a", "期上").replace("_b", "期中").replace("_c","期下");
					}else{
						strName = strName.replace("_a", "期上").replace("_b", "期下");
					}
					strName = strName.replace("_", "年第")+"（单击加载）";
				}else{
					strName = strName.replace("_", "年第")+"期（单击加载）";
				}
				textView.setText(strName);
				if(imageView.getParent() != null){
					((View)imageView.getParent()).setVisibility(View.GONE);
				}
			}else{
				// Regular rows are numbered from 1 and shown without the short prefix.
				textView.setText((position+1)+". "+getVisualString(ePlay.mStrTitle));
			}
			// Title rows use a lighter stripe (alpha 0x10) than the province and city lists.
			if((position&0x01)!=0){
				int color = 0x10808080;
				view.setBackgroundColor(color);
			}
			return view;
		}
	}
	public TitleInfo getNextTitleInfo(TitleInfo Srcinfo,boolean bIsFoundNext){
		return null;
	}
	/**
	 * With nozero true, '0' is rejected, so only '1' to '9' count.
	 */
	boolean IsNumber(char c,Boolean nozero){
		if(nozero==false){
			return c<='9' && c>= '0';
		}else{
			return c<='9' && c>'0';
		}
	}
    /**
     * Drops everything up to the first space when that space is at index 4 or earlier, so "012
     * Title" gives "Title". With no space, indexOf returns -1 and substring(0) keeps the whole
     * string. A first space at index 6 also leaves the string as it is, and null gives "".
     */
    public static String getVisualString(String str) {
        String ret = str;
        if(str == null){
        	ret = "";
        }else{
        	int nBegin = str.indexOf(' ');
        	if(nBegin <= 4){
        		ret = str.substring(nBegin+1) ;
        	}
        }
        return ret;
    }
    public void Search(String key){
    	// The search pane is switched to only for a non-null key and an MxSearchView; otherwise
    	// nothing changes.
    	if(key != null && mTxtSearchView instanceof MxSearchView){
            mRootView.setVisibility(View.GONE);
            mPlayListView.setVisibility(View.GONE);
            mTxtSearchView.setVisibility(View.VISIBLE);
            mTxtBookView.setVisibility(View.GONE);
            mToolBar2.setVisibility(View.VISIBLE);
            mBtNet.setSelected(false);
            mBtSearch.setSelected(true);
            mBtlocal.setSelected(false);
            ((MxSearchView)mTxtSearchView).Search(key);
    	}
    }
	public void doReflash() {
    	// The province reload is posted, so the adapter reset below runs first. Setting the
    	// adapter again makes the list rebuild its rows, but only once a province and city are
    	// chosen.
    	if(mHandler != null){
    		mHandler.post(new Runnable(){
				public void run() {
					if(m_context != null && mAdapterForProvince != null && IsAlive()){
				    	mProvinces = RtspData.Instance().getProvinces(m_context, null);
				    	mProvinces.add("网络小说");
				    	mProvinces.add("搜索小说");
						mAdapterForProvince.notifyDataSetChanged();
					}
				}
			});
    	}
    	utility.Log("", "doReflash");
    	if(mCurProvince != null && mCurCity != null){
    		mListView1.setAdapter(mAdapterForTitle);
    	}
    }
}
