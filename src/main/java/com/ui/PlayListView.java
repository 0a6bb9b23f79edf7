/*
 * Shows the entries of DownloadData's download list and rereads that list whenever the pane
 * becomes visible or a download finishes. A row click passes the whole list and the chosen entry
 * to ChapterReaderActivity through its static fields, then starts that activity. The hosting
 * context has to be a mainActivity, because the constructor casts it and uses it to inflate rows
 * and start the reader.
 */
package com.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ts.lrwb.R;
import com.ts.ysdw.DownloadData;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.mainActivity;
import com.tts.ChapterReaderActivity;

import java.util.List;

/** The local pane: the download list; a row opens the reader on that entry. */
public class PlayListView extends LinearLayout {
	mainActivity m_context = null;
	ListView mListView = null;
	List<TitleInfo> mTitleInfos = null;
	AdapterForTitle mAdapter = new AdapterForTitle();

	public PlayListView(Context context) {
		super(context);
		// The cast throws ClassCastException if any other Context is passed.
		m_context = (mainActivity) context;
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTitleInfos = DownloadData.Instance().getTitleInfos(m_context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The reader reads these static fields, so they are all set before startActivity.
				// Nulling the name fields clears values left behind by an earlier open in another
				// mode.
				ChapterReaderActivity.sTitleInfos = mTitleInfos;
				ChapterReaderActivity.sstrTitleName = null;
				ChapterReaderActivity.sLocalTxtName = null;
				ChapterReaderActivity.sCurTitle = null;
				ChapterReaderActivity.sTitleInfo = mTitleInfos.get(pos);
				ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_TITLE;
				Intent in = new Intent();
				in.setClass(m_context, ChapterReaderActivity.class);
				m_context.startActivity(in);
			}
		});
	}
	void ReflashList() {
		// Swaps in a fresh list reference. The adapter reads mTitleInfos on every call, so
		// notifying it is enough to redraw.
		mTitleInfos = DownloadData.Instance().getTitleInfos(m_context);
		mAdapter.notifyDataSetChanged();
	}
	public void OnDownLoadFinish(TitleInfo info) {
		ReflashList();
	}
	/** Entries added while another pane was shown appear when this one is shown again. */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			ReflashList();
		}
	}
	public boolean back() {
		// This pane never handles Back itself.
		return false;
	}

	class AdapterForTitle extends BaseAdapter {
		public int getCount() {
			return mTitleInfos.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			TitleInfo ePlay = mTitleInfos.get(position);
			// A new row is inflated on every call and convertView is ignored.
			View view = m_context.getLayoutInflater().inflate(R.layout.listitem2, null);
			((TextView) view.findViewById(R.id.TextView01)).setText((position + 1) + ". " + titleReaderView.getVisualString(ePlay.mStrTitle));
			((TextView) view.findViewById(R.id.verinfo)).setText(ePlay.mnIsFinish == 0 ? "等待下载" : ePlay.mnIsFinish == 1 ? "已下载" : "下载失败");
			// mnIsFinish 0 shows as waiting, 1 as downloaded and any other value (the tests use 2)
			// as failed; only 1 gets the finish icon.
			if (ePlay.mnIsFinish == 1) {
				((ImageView) view.findViewById(R.id.ImageView01)).setImageResource(R.drawable.finish);
			}
			// the local pane has no row menu
			((View) view.findViewById(R.id.ImageView02).getParent()).setVisibility(View.GONE);
			return view;
		}
	}
}
