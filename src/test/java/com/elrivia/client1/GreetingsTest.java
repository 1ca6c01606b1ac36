/*
 * Checks the greetings that Home shows when it opens. Each helper call builds a fresh Home and
 * collects the titles of the dialogs it shows. The birth date is stored in preferences file "1" in
 * day/month/year form, and only its day and month are meant to matter. Both greetings must appear
 * at most once, so the second open in each test expects none.
 */
package com.elrivia.client1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GreetingsTest extends ClinicTest {

	/** Titles of the greetings that opening Home shows. */
	private static List<String> greetingsOnHome() {
		// Cleared so that only the dialogs of this Home are counted.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
		return titles;
	}

	private static void storeBirthDate(Calendar date) {
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("1", 0);
		// The year is fixed; the stored day and month alone decide whether today is the birthday.
		pref.edit().putString("BirthDate", date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/1990").commit();
	}

	@Test
	public void birthdayIsGreetedOnceOnTheStoredDay() {
		storeBirthDate(Calendar.getInstance());
		assertEquals(true, greetingsOnHome().contains("It's your birthday"));
		// The same day, a second Home must not greet again.
		assertEquals(false, greetingsOnHome().contains("It's your birthday"));
	}

	@Test
	public void noBirthdayGreetingOnAnotherDay() {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		storeBirthDate(tomorrow);
		assertEquals(false, greetingsOnHome().contains("It's your birthday"));
	}

	/** The clock can't be set for java.util.Calendar, so this checks whichever side today falls on. */
	@Test
	public void newYearIsGreetedOnlyOnTheFirstOfJanuaryOnceAYear() {
		Calendar today = Calendar.getInstance();
		boolean newYearsDay = today.get(Calendar.DAY_OF_MONTH) == 1 && today.get(Calendar.MONTH) == Calendar.JANUARY;
		// Passes on any day: only on the first of January is the greeting expected.
		assertEquals(newYearsDay, greetingsOnHome().contains("New year"));
		// Whatever the day, a second open shows no new year greeting.
		assertEquals(false, greetingsOnHome().contains("New year"));
	}
}
