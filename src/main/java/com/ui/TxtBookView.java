/*
 * A list browser fed by MoxiangMgr. mLevel and mInfos hold what is currently shown, and mParents
 * holds the rows opened to reach deeper levels. load fetches on a RunThread and posts the result
 * to the UI thread, which commits the level and the list together. Clicks go one level deeper,
 * fetch the next page through the "more" row, or queue a link for download at mLinkLevel.
 */
package com.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ts.lrwb.R;
import com.ts.ysdw.DownloadData;
import com.ts.ysdw.RunThread;
import com.ts.ysdw.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The net-novel pane: level 0 the boards, 1 a board's books, 2 a book's download links.
 * MxSearchView reuses it with search results as level 0.
 */
public class TxtBookView extends LinearLayout {
	Context m_context = null;
	ListView mListView = null;
	Handler mHandler = new Handler();
	/**
	 * load replaces this list as a whole; the list is never changed in place.
	 */
	List<TitleInfo> mInfos = new ArrayList<TitleInfo>();
	// mParents[n] is the row opened to reach level n+1
	TitleInfo[] mParents = new TitleInfo[2];
	int mLevel = 0;
	// the level that lists a book's links
	int mLinkLevel = 2;
	/**
	 * When false, showing the pane does not fetch the first level.
	 */
	boolean mbAutoLoad = true;
	BaseAdapter mAdapter = new BaseAdapter(){
		public int getCount() {
			// a last "more" row under a non-empty list above the links
			return mInfos.size() + (mLevel < mLinkLevel && mInfos.size() > 0 ? 1 : 0);
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(m_context).inflate(R.layout.cityitem, null);
			TextView textView = (TextView) view.findViewById(R.id.TextView01);
			// A position equal to mInfos.size() is the extra "more" row.
			textView.setText(position < mInfos.size() ? mInfos.get(position).mStrTitle : "更多...");
			return view;
		}
	};

	public TxtBookView(Context context) {
		super(context);
		m_context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.netbookview, this);
		mListView = (ListView)findViewById(R.id.listView1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The "more" row reloads the same level with isMore set, and getList passes that
				// flag on.
				if(pos >= mInfos.size()){
					load(mLevel, true);
				}else if(mLevel == mLinkLevel){
					// add to download list, as the title menu's id 0 does
					TitleInfo Info = mInfos.get(pos);
					// Ten above the current maximum places the entry at the top, because the
					// download list orders rows from the highest mnFavLevel down.
					Info.mnFavLevel = DownloadData.Instance().getMaxFavLevel(m_context)+10;
					Info.mnIsFinish = 0;
					DownloadData.Instance().UpdateOrInsert(m_context, Info, false);
					Toast.makeText(m_context, Info.mStrName+" "+Info.mStrTitle+"添加到下载列表", Toast.LENGTH_SHORT).show();
				}else{
					// This must be written before load, which reads mParents[level-1] to find what
					// to fetch.
					mParents[mLevel] = mInfos.get(pos);
					load(mLevel+1, false);
				}
			}
		});
	}
	/** The boards are fetched when the pane is shown with nothing listed. */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Fetches only at level 0 with an empty list, so showing the pane again keeps any deeper
		// level already open.
		if(visibility == VISIBLE && mbAutoLoad && mLevel == 0 && mInfos.size() == 0){
			load(0, false);
		}
	}
	List<TitleInfo> getList(int level, TitleInfo parent, boolean isMore) {
		if(level == 0){
			return MoxiangMgr.instance().getBoardInfos(isMore);
		}
		return MoxiangMgr.instance().getTitles(parent.mbookID, 0, isMore);
	}
	/** Fetches a level off the UI thread and shows it when it arrives. */
	void load(final int level, final boolean isMore) {
		// The parent is read on the UI thread at call time, so a later click that overwrites
		// mParents does not change this fetch.
		final TitleInfo parent = level > 0 ? mParents[level-1] : null;
		new RunThread(new Runnable(){
			public void run() {
				// At the link level getChapters is used, and isMore has no effect there.
				final List<TitleInfo> infos = level == mLinkLevel ? MoxiangMgr.getChapters(parent.mbookID, parent) : getList(level, parent, isMore);
				mHandler.post(new Runnable(){
					public void run() {
						// The level and the list change together on the UI thread, so the adapter
						// never pairs a new level with an old list. Until the post runs, the old
						// page stays on screen, and if two loads overlap the later post wins.
						mLevel = level;
						mInfos = infos;
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
	/** Goes up one level; false at the top. */
	public boolean back() {
		if(mLevel == 0){
			return false;
		}
		// Going up fetches the parent level again instead of reusing an earlier result. mParents
		// for the levels above is still valid for that fetch.
		load(mLevel-1, false);
		return true;
	}
}
