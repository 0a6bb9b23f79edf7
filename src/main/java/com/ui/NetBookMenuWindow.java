/*
 * A PopupWindow built only from the context.
 */
package com.ui;

import android.content.Context;
import android.widget.PopupWindow;

/** titleReaderView's popup; it uses only PopupWindow's own members. */
public class NetBookMenuWindow extends PopupWindow {
	public NetBookMenuWindow(Context context, String strTitle, String strMessage) {
		super(context);
	}
}
