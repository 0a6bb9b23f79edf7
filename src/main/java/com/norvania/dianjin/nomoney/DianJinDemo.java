/*
 * A demo screen for the DianJin platform. onCreate initializes the platform before it inflates the
 * layout. It then attaches listeners to the offer wall, points and spend buttons, and registers an
 * offer wall state handler, giving each listener this activity and, where it needs one, the points
 * view or spend field. onDestroy releases the platform, and Back asks for confirmation instead of
 * closing.
 */
package com.norvania.dianjin.nomoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.ts.lrwb.R;

public class DianJinDemo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化点金平台
		DianJinPlatform.initialize(this,
				0,
				"YOUR_APP_KEY");

		// 点金Demo页面布局
		setContentView(R.layout.aditem);

		// 显示当前积分
		TextView tvPoints = (TextView) findViewById(R.id.tv_points);

		// 显示积分墙
		Button btShowOffer = (Button) findViewById(R.id.bt_show_offerwall);
		btShowOffer.setOnClickListener(new ShowOfferWallListener(this));

		// 设置显示积分墙状态接口，接收回调事件
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateHandler(this));

		// 显示积分
		Button btShowPoints = (Button) findViewById(R.id.bt_show_points);
		btShowPoints.setOnClickListener(new ShowPointsListener(this, tvPoints));

		// 消费积分
		EditText etSpendPoints = (EditText) findViewById(R.id.et_spend_points);
		Button btSpendPoints = (Button) findViewById(R.id.bt_spend_points);
		// The field itself is passed rather than its current text, since nothing has been typed
		// when onCreate runs.
		btSpendPoints.setOnClickListener(new SpendPointsListener(this, etSpendPoints));
	}

	@Override
	protected void onDestroy() {
		// This releases the platform before the superclass teardown, pairing with the initialize
		// call at the start of onCreate.
		DianJinPlatform.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("点金Demo")
					.setMessage("是否确认退出点金Demo?")
					.setCancelable(false)
					.setPositiveButton("确定", new ConfirmExitListener(this))
					.setNegativeButton("取消", new CancelExitListener(this))
					.show();
			// Returning true for Back stops the system from finishing the activity; leaving is
			// left to the dialog's buttons.
			return true;
		}
		// Every key other than Back keeps the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
