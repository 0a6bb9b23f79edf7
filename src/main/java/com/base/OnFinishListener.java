/*
 * Callback that LoadCityThread calls, with null, once its work has ended.
 */
package com.base;

import com.ts.ysdw.videodata;

public interface OnFinishListener {
	int OnFinish(videodata video);
}
