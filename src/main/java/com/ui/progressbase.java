package com.ui;

// SKELETON: to be written (menus)
public class progressbase {
	static progressbase _instance = null;
	public static progressbase instance() { if (_instance == null) _instance = new progressbase(); return _instance; }
}
