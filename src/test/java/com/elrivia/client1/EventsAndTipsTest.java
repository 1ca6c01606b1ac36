/*
 * Covers the Events and Health tips screens. The first visit fetches the list in the background
 * and clears that list's badge. A later visit shows the stored copy even with the service stopped.
 * A list marked as loaded but with nothing cached shows the empty view, and failures leave the
 * badge in place. Badges are read from SpecialAdapter's static fields, which the Home screen built
 * inside fromHome fills.
 */
package com.elrivia.client1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.elrivia.core1.SpecialAdapter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EventsAndTipsTest extends ClinicTest {
	/**
	 * Menu row numbers as passed to fromHome, not adapter positions.
	 */
	private static final int EVENTS = 4;
	private static final int TIPS = 5;

	private static Class<? extends Activity> screen(int row) {
		return row == EVENTS ? EventDetails.class : HealthTips.class;
	}

	private static ListView list(Activity screen) {
		return screen.findViewById(screen instanceof EventDetails ? R.id.eventdetails : R.id.listhealthtips);
	}

	private static int badge(int row) {
		// Reads the badge of the Home adapter built most recently, which fromHome has just
		// created.
		return (row == EVENTS ? SpecialAdapter.eventBadge : SpecialAdapter.helthtipBadge).getVisibility();
	}

	/**
	 * Shared by both lists. It checks the first, network-backed visit and then a second visit that
	 * must work from what the first one stored.
	 */
	private void fetchShowCacheThenRebuild(int row, String firstTitle, String secondDetail) throws Exception {
		Activity first = fromHome(row, screen(row));
		// The badge is still visible while the fetch waits in the paused executor.
		assertEquals(View.VISIBLE, badge(row));
		finishTasks();
		// The service's data holds two entries for each list.
		assertEquals(2, list(first).getAdapter().getCount());
		assertEquals(firstTitle, ((Map<?, ?>) list(first).getAdapter().getItem(0)).get("col_1"));
		assertEquals(View.GONE, badge(row));

		// With the service down, the second screen can only have its two rows from the stored
		// copy.
		service.stop();
		Activity later = fromHome(row, screen(row));
		assertEquals(View.GONE, badge(row));
		Map<?, ?> second = (Map<?, ?>) list(later).getAdapter().getItem(1);
		assertEquals(2, list(later).getAdapter().getCount());
		// The second entry's detail sits under col_4 in events and under col_2 in health tips.
		assertEquals(secondDetail, second.get(row == EVENTS ? "col_4" : "col_2"));
	}

	@Test
	public void eventsAreFetchedShownCachedAndRebuilt() throws Exception {
		fetchShowCacheThenRebuild(EVENTS, "Free diabetes check-up camp", "A dietician explains meal plans for people with diabetes.");
	}

	@Test
	public void healthTipsAreFetchedShownCachedAndRebuilt() throws Exception {
		fetchShowCacheThenRebuild(TIPS, "Walk every day", "Look at your feet daily for cuts or blisters and keep them dry.");
	}

	@Test
	public void aListStillBadgedIsFetchedEvenAfterTheOtherLoaded() throws Exception {
		// Loading events marks only events as loaded, so the health tips badge and fetch stay.
		fromHome(EVENTS, EventDetails.class);
		finishTasks();
		Activity tips = fromHome(TIPS, HealthTips.class);
		assertEquals(View.VISIBLE, badge(TIPS));
		finishTasks();
		assertEquals(2, list(tips).getAdapter().getCount());
		assertEquals(View.GONE, badge(TIPS));
	}

	@Test
	public void loadedButEmptyCacheShowsTheEmptyView() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().putString("value", "1").commit();
		// Building Home creates a SpecialAdapter, which addPreferences needs for its context.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Marks both lists as loaded without caching any rows, so each screen shows its empty
		// view, sets no adapter and opens no dialog.
		SpecialAdapter.addPreferences(SpecialAdapter.eventIdList, "1");
		SpecialAdapter.addPreferences(SpecialAdapter.helthtipList, "1");
		for (int row : new int[] {EVENTS, TIPS}) {
			Activity screen = fromHome(row, screen(row));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
			assertNull(list(screen).getAdapter());
		}
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void offlineOrServiceDownLeavesTheBadge() throws Exception {
		// The network reports connected, so each screen tries the request, which fails in the
		// background.
		service.stop();
		for (int row : new int[] {EVENTS, TIPS}) {
			Activity screen = fromHome(row, screen(row));
			finishTasks();
			// The progress dialog must be closed after the failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(list(screen).getAdapter());
			assertEquals(View.VISIBLE, badge(row));
		}
		// Offline, each screen shows the connectivity toast instead of trying; resetting first
		// makes each check see only its own toast.
		offline();
		for (int row : new int[] {EVENTS, TIPS}) {
			ShadowToast.reset();
			fromHome(row, screen(row));
			assertEquals("Data connection unavaiilable....", ShadowToast.getTextOfLatestToast());
		}
	}
}
