/*
 * Holds one instance, made on the first instance() call, with no other state.
 */
package com.ui;

public class progressbase {
	static progressbase _instance = null;
	public static progressbase instance() { if (_instance == null) _instance = new progressbase(); return _instance; }
}
