/*
 * Builds a single text view in code that shows the app name resource followed by the package's
 * versionName. If the package lookup fails, the name is shown alone with a trailing space.
 */
package com.ts.ysdw;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.ts.lrwb.R;

/** Shows the app's name and version. */
public class playerAcitivity extends Activity {
	TextView mText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String strVersion = "";
		try {
			strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		mText = new TextView(this);
		mText.setText(getString(R.string.app_name) + " " + strVersion);
		setContentView(mText);
	}
}
