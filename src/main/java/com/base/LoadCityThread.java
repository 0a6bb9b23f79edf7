package com.base;

// SKELETON: to be written (catalogue and config)
public class LoadCityThread extends Thread {
	public LoadCityThread(String province, String city, String title, String url, OnFinishListener listener) {}
}
