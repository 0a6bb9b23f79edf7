package com.mbook;

// SKELETON: to be written (reader)
public class TTSEngine {
	static TTSEngine _instance = null;
	public static TTSEngine getInstance() { if (_instance == null) _instance = new TTSEngine(); return _instance; }
	public void OnCalling() {}
	public void OnCallDown() {}
	public void Destroy() {}
}
