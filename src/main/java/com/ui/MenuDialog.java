/*
 * A dialog with no title bar, placed at given screen coordinates, that lists either the title
 * actions or the sleep-timer choices. setPosition fills the list and sets mType, so it has to run
 * before the dialog is shown, and the click handler relies on that mType. A title row sends its id
 * from TITLE_IDS, together with mInfo, to the listener. A timer row stores its minutes and the
 * pick time in static fields, which NeedAutoStop reads later without needing any dialog instance.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ts.lrwb.R;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.config;

public class MenuDialog extends Dialog {
	public static final int MENU_TITLEPLAY = 1;
	public static final int MENUTYPE_STOPTIME = 2;
	/**
	 * Zero means no time has been chosen, and NeedAutoStop stays false while it is zero.
	 */
	public static long sSysStartTime = 0;
	static int snStopMinutes = 0;
	/**
	 * Parallel to TITLE_NAMES: the row at position n sends TITLE_IDS[n], so the third row,
	 * position 2, sends id 5.
	 */
	static final int[] TITLE_IDS = {0, 3, 5, 11};
	static final String[] TITLE_NAMES = {"添加到下载列表", "重新下载", "阅读", "清除所有数据"};
	static final int[] STOP_TIMES = {15, 30, 60, 90};
	ListView mListView = null;
	MenuListener mListener = null;
	TitleInfo mInfo = null;
	int mType = MENU_TITLEPLAY;

	public MenuDialog(Context context, int layout) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		mListView = (ListView)findViewById(R.id.menulist);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if(mType == MENUTYPE_STOPTIME){
					// The position indexes STOP_TIMES directly because setPosition built the timer
					// rows from STOP_TIMES in the same order.
					snStopMinutes = STOP_TIMES[position];
					sSysStartTime = System.currentTimeMillis();
				}else if(mListener != null){
					mListener.OnMessage(TITLE_IDS[position], mInfo);
				}
			}
		});
	}
	public void setListener(MenuListener listener, TitleInfo info) {
		mListener = listener;
		mInfo = info;
	}
	/**
	 * Keeps the TitleInfo already set by setListener or by an earlier setPosition.
	 */
	public void setPosition(int x, int y, int type) {
		setPosition(x, y, mInfo, type);
	}
	public void setPosition(int x, int y, TitleInfo info, int type) {
		mInfo = info;
		mType = type;
		String[] items = TITLE_NAMES;
		if(type == MENUTYPE_STOPTIME){
			items = new String[STOP_TIMES.length];
			for(int i=0;i<items.length;i++){
				items[i] = STOP_TIMES[i]+"分钟后关闭";
			}
		}
		mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
		Window win = getWindow();
		// With LEFT|TOP gravity, lp.x and lp.y are offsets from the top-left corner rather than
		// from the centre.
		win.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.x = x;
		lp.y = y;
		win.setAttributes(lp);
	}
	/** True once auto-stop is on and the chosen time has passed since it was chosen. */
	public static boolean NeedAutoStop() {
		// For 30 minutes the limit is 30 * 60000L = 1,800,000 ms; the long literal keeps the
		// product in long arithmetic.
		return config.IsAutoStop() && sSysStartTime != 0
				&& System.currentTimeMillis() - sSysStartTime >= snStopMinutes * 60000L;
	}
	public interface MenuListener {
		int OnMessage(int id, TitleInfo Info);
	}
}
