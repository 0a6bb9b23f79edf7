/*
 * Click handler that reads a point count from the given field and asks DianJinPlatform to consume
 * it. It reports the outcome with a toast, including the remaining balance on success.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;

public class SpendPointsListener implements View.OnClickListener {
	Activity mActivity;
	EditText mEtPoints;

	public SpendPointsListener(Activity activity, EditText etPoints) {
		mActivity = activity;
		mEtPoints = etPoints;
	}

	@Override
	public void onClick(View v) {
		int points;
		try {
			// Text that is not a whole number, such as "12a", ends the click with a prompt toast
			// before anything is consumed.
			points = Integer.parseInt(mEtPoints.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(mActivity, "请输入要消费的积分", Toast.LENGTH_SHORT).show();
			return;
		}
		if (DianJinPlatform.consume(points)) {
			Toast.makeText(mActivity, "消费成功，剩余积分：" + DianJinPlatform.getBalance(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mActivity, "积分不足", Toast.LENGTH_SHORT).show();
		}
	}
}
