/*
 * Robolectric tests of ChapterReaderActivity, which each test sets up through static fields before
 * building it. Either sTitleInfo names a title whose text is fetched by URL from the StubServer,
 * or sLocalTxtName with OPENMODE_TXT names a local text file. Each test checks the title view, the
 * text view and the text handed to the shadow TextToSpeech. tearDown calls Destroy on the
 * TTSEngine instance and resets every one of those statics, so no test sees another's reader
 * state.
 */
package com.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.mbook.TTSEngine;
import com.ts.stub.StubServer;
import com.ts.ysdw.CatalogueTest;
import com.ts.ysdw.TitleInfo;
import com.ts.ysdw.mainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ChapterReaderActivityTest {
	@After
	public void tearDown() throws InterruptedException {
		CatalogueTest.settle();
		TTSEngine.getInstance().Destroy();
		ChapterReaderActivity.sTitleInfo = null;
		ChapterReaderActivity.sLocalTxtName = null;
		ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_TITLE;
		ChapterReaderActivity.s_MainActivity = null;
		ChapterReaderActivity.sIsReadering = false;
	}

	/**
	 * Robolectric records the init listener without firing it, so it is fired here by hand with
	 * SUCCESS before the last text the shadow recorded as spoken is read.
	 */
	static String spoken() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return shadowOf(tts).getLastSpokenText();
	}

	/**
	 * Writes the text as UTF-8 to a temporary .txt file, which is deleted when the JVM exits,
	 * points the reader at it in TXT mode and returns the fully set-up activity.
	 */
	static ChapterReaderActivity openTxt(String text) throws Exception {
		File f = File.createTempFile("book", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		ChapterReaderActivity.sLocalTxtName = f.getPath();
		ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_TXT;
		return Robolectric.buildActivity(ChapterReaderActivity.class).setup().get();
	}

	@Test
	public void titleFromUrlShownAndSpoken() throws Exception {
		StubServer s = StubServer.start();
		try {
			TitleInfo info = new TitleInfo();
			info.mStrTitle = "城市故事1";
			info.mStrUrl = s.base() + "api/text?id=1";
			ChapterReaderActivity.sTitleInfo = info;
			ChapterReaderActivity a = Robolectric.buildActivity(ChapterReaderActivity.class).setup().get();
			String text = "城市故事1\n作者1\n第1个城市里的故事。\n";
			// The stub's api/text answer (name, author and intro, each ending in a newline)
			// arrives asynchronously, so this polls up to 100 times, 100 ms apart (about 10 s),
			// idling the main looper until the view holds it; on timeout the asserts below report
			// the failure.
			for (int i = 0; i < 100 && !text.equals(a.mTextView.getText().toString()); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("城市故事1", a.mTitleView.getText().toString());
			assertEquals(text, a.mTextView.getText().toString());
			assertEquals(text, spoken());
		} finally {
			s.stop();
		}
	}

	@Test
	public void textFileShownAndSpoken() throws Exception {
		ChapterReaderActivity a = openTxt("你好，世界");
		assertEquals(new File(ChapterReaderActivity.sLocalTxtName).getName(), a.mTitleView.getText().toString());
		assertEquals("你好，世界", a.mTextView.getText().toString());
		assertEquals("你好，世界", spoken());
	}

	@Test
	public void resumeChapterReopensLiveReader() throws Exception {
		// The main activity is built before the reader is opened, so its pause and resume can be
		// checked for starting the still-live reader again.
		ActivityController<mainActivity> main = Robolectric.buildActivity(mainActivity.class).setup();
		openTxt("你好");
		main.pause().resume();
		assertEquals(ChapterReaderActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
