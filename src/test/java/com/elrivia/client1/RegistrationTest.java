/*
 * Drives Registration: fields are filled, the birth date is picked, and Signup is clicked. It
 * checks the validation order, the record the service receives, the preferences written on
 * success, and that nothing is stored or started when the service is down or offline. field and
 * pickDate are package-level, so BookAppointmentTest uses them too.
 */
package com.elrivia.client1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends ClinicTest {

	static EditText field(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * The screen opens its DatePickerDialog on a touch. The main looper is idled after OK so the
	 * date-set callback writes the field before any read.
	 */
	static void pickDate(Activity activity, int id, Calendar date) {
		touch(activity.findViewById(id));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Every value here passes validation, so Signup goes on to the network step.
	 */
	private static Registration filledIn(Registration registration) {
		field(registration, R.id.txtfirstname).setText("Asha");
		field(registration, R.id.txtlastname).setText("Das");
		field(registration, R.id.txtcontact).setText("9876543210");
		field(registration, R.id.txtemail).setText("asha.das@example.com");
		Calendar birth = Calendar.getInstance();
		// Calendar.MARCH is month index 2, and the field shows it as 3.
		birth.set(1990, Calendar.MARCH, 5);
		pickDate(registration, R.id.txtbirthdate, birth);
		return registration;
	}

	@Test
	public void bookingRowOpensRegistrationOrBookingByStoredMobile() throws Exception {
		// With no Mobile stored, CheckUser opens Registration; once one is stored, the same row
		// opens booking.
		next(fromHome(7, CheckUser.class), Registration.class);
		RuntimeEnvironment.getApplication().getSharedPreferences("1", 0).edit().putString("Mobile", "9876543210").commit();
		next(fromHome(7, CheckUser.class), BookAppointment.class);
	}

	@Test
	public void registrationStoresThePatientAndOpensBooking() throws Exception {
		Registration registration = filledIn(next(fromHome(7, CheckUser.class), Registration.class));
		assertEquals("5/3/1990", field(registration, R.id.txtbirthdate).getText().toString());
		registration.findViewById(R.id.Signup).performClick();
		// Runs the background signup request and delivers its result.
		finishTasks();

		assertEquals("Asha", service.patients.get("9876543210").get("FirstName"));
		assertEquals("395", service.patients.get("9876543210").get("DoctorId"));
		SharedPreferences pref = registration.getSharedPreferences("1", 0);
		// On success the patient's number, full name and birth date are stored in preferences file
		// "1".
		assertEquals("9876543210", pref.getString("Mobile", null));
		assertEquals("Asha Das", pref.getString("UserName", null));
		assertEquals("5/3/1990", pref.getString("BirthDate", null));
		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		// Preferences file "0" gets Year set to the year before the current one.
		assertEquals(lastYear, registration.getSharedPreferences("0", 0).getString("Year", null));
		next(registration, BookAppointment.class);
	}

	@Test
	public void fieldsAreCheckedInOrder() {
		Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
		// Each step fills the field named before and expects the error on the field named after.
		Object[][] steps = {
				{0, "", R.id.txtfirstname, "Required..!"},
				{R.id.txtfirstname, "Asha", R.id.txtlastname, "Required..!"},
				{R.id.txtlastname, "Das", R.id.txtcontact, "Required..!"},
				{R.id.txtcontact, "987654321", R.id.txtcontact, "Invalid mobile number!"},
				{R.id.txtcontact, "98765432101", R.id.txtcontact, "Invalid mobile number!"},
				{R.id.txtcontact, "9876543210", R.id.txtemail, "Required..!"},
				{R.id.txtemail, "asha.das@example", R.id.txtemail, "Invalid Email..!"},
				{R.id.txtemail, "asha.das@example.com", R.id.txtbirthdate, "Required..!"},
		};
		for (Object[] step : steps) {
			if ((Integer) step[0] != 0)
				field(registration, (Integer) step[0]).setText((String) step[1]);
			// Clearing the expected field's error first means a stale error from an earlier step
			// cannot satisfy the check.
			field(registration, (Integer) step[2]).setError(null);
			registration.findViewById(R.id.Signup).performClick();
			assertEquals(step[3], String.valueOf(field(registration, (Integer) step[2]).getError()));
		}
		// Every attempt stops at validation, so no progress dialog ever opens.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void birthDateMustLieInThePast() {
		Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// A date after today is refused: the field is cleared and a toast is shown.
		pickDate(registration, R.id.txtbirthdate, tomorrow);
		assertEquals("", field(registration, R.id.txtbirthdate).getText().toString());
		assertEquals("Please select proper birth date....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineOrServiceDownRegistersNothing() {
		Registration registration = filledIn(Robolectric.buildActivity(Registration.class).setup().get());
		// The network still reports connected, so the request is attempted and fails in the
		// background.
		service.stop();
		registration.findViewById(R.id.Signup).performClick();
		finishTasks();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(registration.getSharedPreferences("1", 0).getString("Mobile", null));
		// A failed signup stores no Mobile and starts no screen.
		assertNull(shadowOf(registration).getNextStartedActivity());

		offline();
		ShadowToast.reset();
		registration.findViewById(R.id.Signup).performClick();
		assertEquals("Data connection unavaiilable....", ShadowToast.getTextOfLatestToast());
		// Two dialogs in total: the date picker from filledIn and the first attempt's progress
		// dialog. The offline attempt adds none.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
