package com.ui;

import android.app.Dialog;
import android.content.Context;

import com.ts.ysdw.TitleInfo;

// SKELETON: to be written (menus)
public class MenuDialog extends Dialog {
	public static final int MENU_TITLEPLAY = 1;
	public static final int MENUTYPE_STOPTIME = 2;
	public static long sSysStartTime = 0;
	public MenuDialog(Context context, int layout) { super(context); }
	public void setListener(MenuListener listener, TitleInfo info) {}
	public void setPosition(int x, int y, int type) {}
	public void setPosition(int x, int y, TitleInfo info, int type) {}
	public static boolean NeedAutoStop() { return false; }
	public interface MenuListener {
		int OnMessage(int id, TitleInfo Info);
	}
}
