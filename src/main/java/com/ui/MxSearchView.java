/*
 * Reuses TxtBookView's list, paging and link handling, but fills level 0 from a search on the last
 * key entered. With mLinkLevel set to 1, a result row opens that book's links directly. Turning
 * auto-load off keeps the pane from fetching anything when it is shown.
 */
package com.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ts.ysdw.TitleInfo;

import java.util.List;

/** The search pane: a field and a button over TxtBookView's list; level 0 the results, 1 a book's links. */
public class MxSearchView extends TxtBookView {
	EditText mEditText = null;
	String mKey = null;
	public MxSearchView(Context context) {
		super(context);
		mLinkLevel = 1;
		mbAutoLoad = false;
		LinearLayout bar = new LinearLayout(context);
		mEditText = new EditText(context);
		bar.addView(mEditText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button button = new Button(context);
		button.setText("搜索");
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Search(mEditText.getText().toString());
			}
		});
		bar.addView(button);
		// Index 0 places the search bar above the list that the superclass inflated.
		addView(bar, 0);
	}
	List<TitleInfo> getList(int level, TitleInfo parent, boolean isMore) {
		return MoxiangMgr.instance().Search(mKey, isMore);
	}
	public void Search(String key) {
		// Writes the key into the field so that calls made from code also show what is being
		// searched.
		mEditText.setText(key);
		if(key.trim().length() == 0){
			Toast.makeText(m_context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// getList reads mKey on the worker thread, and the "more" row reuses it, so mKey is stored
		// before load runs.
		mKey = key;
		load(0, false);
	}
}
