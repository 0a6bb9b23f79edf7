/*
 * Keeps one TextToSpeech instance and the last text asked for, so speech can begin once the engine
 * has initialized and can be restarted after a call. Speak stores the text and tries to speak, and
 * onInit tries again once the engine is ready. Only the last chunk of a long text carries an
 * utterance id, so the completion callback marks the end of the whole text.
 */
package com.mbook;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

/** Speaks the reader's text through the system's TextToSpeech; a phone call pauses it. */
public class TTSEngine implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	static final int MAXLEN = 4000; // TextToSpeech's longest input
	static TTSEngine _instance = null;
	TextToSpeech mTts = null;
	boolean mbInit = false;
	String mText = null;
	int mnSpeakId = 0;
	volatile boolean mbSpeaking = false;
	boolean mbPaused = false;
	public static TTSEngine getInstance() { if (_instance == null) _instance = new TTSEngine(); return _instance; }
	public void Speak(Context ctx, String text) {
		mText = text;
		mbPaused = false;
		if (mTts == null) {
			mTts = new TextToSpeech(ctx.getApplicationContext(), this);
		}
		_speak();
	}
	void _speak() {
		if (!mbInit || mText == null)
			return;
		mbSpeaking = true;
		// Each run gets a new id, so a completion from a run that was stopped does not clear
		// mbSpeaking for the current one.
		mnSpeakId++;
		HashMap<String, String> params = new HashMap<String, String>();
		// For example, 9000 characters are spoken as 0-4000, 4000-8000 and 8000-9000. The first
		// chunk flushes the queue and the rest are appended.
		for (int i = 0; i < mText.length(); i += MAXLEN) {
			int end = Math.min(i + MAXLEN, mText.length());
			if (end == mText.length())
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, String.valueOf(mnSpeakId));
			mTts.speak(mText.substring(i, end), i == 0 ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params);
		}
	}
	@Override
	public void onInit(int status) {
		mbInit = status == TextToSpeech.SUCCESS;
		if (mbInit) {
			mTts.setOnUtteranceCompletedListener(this);
			_speak();
		}
	}
	@Override
	public void onUtteranceCompleted(String id) {
		if (id.equals(String.valueOf(mnSpeakId)))
			mbSpeaking = false;
	}
	public void Stop() {
		mText = null;
		mbPaused = false;
		mbSpeaking = false;
		if (mTts != null)
			mTts.stop();
	}
	public void OnCalling() {
		if (mbSpeaking) {
			mbSpeaking = false;
			mbPaused = true;
			mTts.stop();
		}
	}
	public void OnCallDown() {
		if (mbPaused) {
			mbPaused = false;
			// Starts the stored text over from its beginning, because _speak always begins at
			// index 0.
			_speak();
		}
	}
	public void Destroy() {
		Stop();
		if (mTts != null)
			mTts.shutdown();
		mTts = null;
		mbInit = false;
	}
}
