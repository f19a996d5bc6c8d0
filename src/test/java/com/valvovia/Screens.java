package com.valvovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

/** Drives the app as a user does: waits for its background work and opens what it starts. */
public class Screens {

	static PausedExecutorService tasks;

	/** From here on the app's AsyncTasks wait in a queue that settle runs. */
	public static void pauseTasks() {
		tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** Runs the main looper and the app's queued AsyncTasks until neither has work left. */
	public static void settle() {
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (tasks.runAll() > 0);
	}

	/** Waits for the screen's work, then opens the activity it started (null if none). */
	public static Activity next(Activity screen) throws Exception {
		settle();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		if (intent == null)
			return null;
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity opened = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return opened;
	}

	/** The texts a user sees on the screen, in order. */
	public static List<String> texts(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null
				&& ((Spinner) view).getSelectedItem().toString().length() > 0)
			texts.add(((Spinner) view).getSelectedItem().toString());
		else if (view instanceof WebView) {
			ShadowWebView.LoadData data = shadowOf((WebView) view).getLastLoadData();
			// loadData reads the page as a URL, so a bare '#' ends what is shown.
			texts.add(data != null ? data.data.split("#")[0].replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()
					: shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
