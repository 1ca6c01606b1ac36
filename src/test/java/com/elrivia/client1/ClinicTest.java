/*
 * Base class for the Robolectric tests. Before each test it starts a DrAppWeb service on a free
 * port, points DataAccess at it through the system property, and swaps AsyncTask's executor for
 * one that waits. Tests queue work by clicking, then call finishTasks to run it. The static
 * helpers move between activities the way a user would, consuming each started intent as they go.
 */
package com.elrivia.client1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elrivia.core1.DataAccess;

import drappweb.DrAppWeb;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app against the clinic service stand-in, started in-process on a free port; background
 * tasks wait until a test runs them with finishTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClinicTest {
	/**
	 * Its patients and appointments maps are read directly by tests to see what the app sent.
	 */
	protected DrAppWeb service;
	private PausedExecutorService tasks;

	@Before
	public void startService() throws Exception {
		// Port 0 asks for a free port. The data file path is relative to the working directory the
		// tests run in.
		service = new DrAppWeb(0, Paths.get("stubs/clinic/drappweb/clinic-data.tsv"));
		System.setProperty(DataAccess.BASE_ADDRESS_PROPERTY, "http://127.0.0.1:" + service.getPort() + "/");
		tasks = new PausedExecutorService();
		// From here on, AsyncTask work queues in the paused executor and runs only when
		// finishTasks calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	@After
	public void stopService() {
		service.stop();
		// Stopping a service a test has already stopped is part of normal use here.
		tasks.shutdown();
	}

	/**
	 * Background work runs first; idling the main looper afterwards delivers the results that the
	 * tasks posted back to it.
	 */
	protected void finishTasks() {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A null active network makes Common.isInternetOn return false.
	 */
	protected static void offline() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Starts the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		// getNextStartedActivity consumes the intent. The new activity is built from that same
		// intent, so its extras arrive as the app sent them.
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Home, then the screen behind menu row N, as a person opens it. */
	protected static <T extends Activity> T fromHome(int row, Class<T> expected) throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Row numbers follow the menu: 1 Speciality up to 7 Book appointment.
		home.onMenuClick(home, row);
		return next(home, expected);
	}

	protected static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, at (1,1). The screens open their pickers on that event, and no
		// ACTION_UP follows.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}
}
