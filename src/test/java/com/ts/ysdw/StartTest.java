package com.ts.ysdw;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ts.lrwb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsLocalPane() {
		mainActivity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
		View content = activity.findViewById(R.id.content);
		assertEquals(View.VISIBLE, activity.mPlayListView.getVisibility());
		assertEquals(View.GONE, activity.mTxtBookView.getVisibility());
		assertEquals(View.GONE, activity.mTxtSearchView.getVisibility());
	}
}
