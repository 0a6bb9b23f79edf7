/*
 * Builds a plain list screen in code, with one text row per download-list entry: its title
 * followed by a downloaded or not-downloaded mark.
 */
package com.ts.ysdw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.HttpAnalyzer;

import java.util.ArrayList;
import java.util.List;

/** Lists the download list, each entry with its download state. */
public class AnalyzeActivity extends Activity {
	ListView mListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		for (TitleInfo info : DownloadData.Instance().getTitleInfos(this)) {
			// IsFinish reads the whole list again for each row, so n entries mean n+1 reads.
			rows.add(info.mStrTitle + (HttpAnalyzer.instance().IsFinish(info) ? "  已下载" : "  未下载"));
		}
		mListView = new ListView(this);
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(mListView);
	}
}
