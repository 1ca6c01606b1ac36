/*
 * Drives BookAppointment end to end. Date and time pickers are opened with touches, the form is
 * filled, and Book sends the request. The test then checks what reached the service, which dialog
 * or toast the app shows, and the order in which form fields are validated. A patient is
 * identified by the Mobile stored in preferences file "1". Each test also sets up the service
 * state it needs: a registered number, a server that replies with an empty answer, a stopped
 * service, or no network.
 */
package com.elrivia.client1;

import static com.elrivia.client1.RegistrationTest.field;
import static com.elrivia.client1.RegistrationTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.elrivia.core1.DataAccess;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookAppointmentTest extends ClinicTest {
	private static final String MOBILE = "9876543210";

	/**
	 * The screen opens its picker on a touch, not a click. The main looper is idled after OK so
	 * the posted time-set callback has written the field before it is read.
	 */
	private static String pickTime(BookAppointment book, int hour, int minute) {
		touch(book.findViewById(R.id.txttime));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return field(book, R.id.txttime).getText().toString();
	}

	private static Calendar daysFromNow(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, days);
		return date;
	}

	/**
	 * Produces a valid form: a date two days ahead, 14:05, and a short reason.
	 */
	private static BookAppointment filledIn(BookAppointment book) {
		pickDate(book, R.id.txtdate, daysFromNow(2));
		pickTime(book, 14, 5);
		field(book, R.id.txtreason).setText("Sugar check");
		return book;
	}

	/**
	 * Returned uncommitted so that a caller can add further keys before committing once.
	 */
	private static SharedPreferences.Editor patient() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("1", 0).edit().putString("Mobile", MOBILE);
	}

	@Test
	public void bookingIsSentAndConfirmed() throws Exception {
		// Registering the number with the service is what makes the booking succeed, unlike the
		// unknown-number case below.
		service.patients.put(MOBILE, new HashMap<String, String>());
		patient().putString("UserName", "Asha Das").commit();
		// Row 7 goes through CheckUser, and because a Mobile is stored it forwards to
		// BookAppointment.
		BookAppointment book = filledIn(next(fromHome(7, CheckUser.class), BookAppointment.class));
		Calendar date = daysFromNow(2);
		// Calendar.MONTH counts from 0, hence the +1. Day and month are not zero-padded, so the
		// fifth day of month index 2 shows as 5/3/ followed by the year.
		String shown = date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.YEAR);
		assertEquals(shown, field(book, R.id.txtdate).getText().toString());
		// 14:05 shows in 12-hour form as 2:05 PM.
		assertEquals("2:05 PM", field(book, R.id.txttime).getText().toString());
		book.findViewById(R.id.btnbook).performClick();
		// Runs the paused background request, then delivers its result on the main thread.
		finishTasks();

		// Copied so that the assertions read a stable snapshot of the first recorded appointment.
		HashMap<String, String> sent = new HashMap<String, String>(service.appointments.get(0));
		assertEquals("Sugar check", sent.get("Reason"));
		assertEquals(shown, sent.get("AppointmentDate"));
		assertEquals("2:05 PM", sent.get("Time"));
		assertEquals("Asha Das", sent.get("UserName"));
		AlertDialog booked = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Appointment booked", shadowOf(booked).getTitle());
		// Accepting the confirmation should start Home; next asserts that.
		booked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(book, MainActivity.class);
	}

	@Test
	public void formChecksDatesAndTimes() {
		patient().commit();
		BookAppointment book = Robolectric.buildActivity(BookAppointment.class).setup().get();
		book.findViewById(R.id.btnbook).performClick();
		assertEquals("Required..!", String.valueOf(field(book, R.id.txtdate).getError()));

		// Yesterday is refused: the field is cleared and a toast explains why.
		pickDate(book, R.id.txtdate, daysFromNow(-1));
		assertEquals("", field(book, R.id.txtdate).getText().toString());
		assertEquals("Please select upcoming date....", ShadowToast.getTextOfLatestToast());
		pickDate(book, R.id.txtdate, daysFromNow(1));
		book.findViewById(R.id.btnbook).performClick();
		assertEquals("Required..!", String.valueOf(field(book, R.id.txttime).getError()));

		// Hour 0 maps to 12 AM, hour 12 to 12 PM and hour 23 to 11 PM, and minutes are padded to
		// two digits.
		assertEquals("12:00 AM", pickTime(book, 0, 0));
		assertEquals("12:30 PM", pickTime(book, 12, 30));
		assertEquals("11:09 PM", pickTime(book, 23, 9));
		book.findViewById(R.id.btnbook).performClick();
		assertEquals("Required..!", String.valueOf(field(book, R.id.txtreason).getError()));

		// A reason of 201 characters is rejected as out of bounds.
		char[] tooLong = new char[201];
		java.util.Arrays.fill(tooLong, 'a');
		field(book, R.id.txtreason).setText(new String(tooLong));
		book.findViewById(R.id.btnbook).performClick();
		assertEquals("Length out of bound..!", String.valueOf(field(book, R.id.txtreason).getError()));
		// None of the rejected attempts reached the service.
		assertTrue(service.appointments.isEmpty());
	}

	@Test
	public void unknownNumberGetsBookingFailed() {
		// No UserName is stored: it goes to the service as an empty field.
		patient().commit();
		// The service has no patient with this number, so it answers in a way the app reports as a
		// failed booking.
		BookAppointment book = filledIn(Robolectric.buildActivity(BookAppointment.class).setup().get());
		book.findViewById(R.id.btnbook).performClick();
		finishTasks();
		assertEquals("Booking failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(service.appointments.isEmpty());
	}

	@Test
	public void emptyReplyGetsBookingFailed() throws Exception {
		// Port 0 lets the system pick a free loopback port. Every request gets status 200 with an
		// empty string element, so getData returns "".
		HttpServer blank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		blank.createContext("/", exchange -> {
			byte[] reply = "<string xmlns=\"http://tempuri.org/\" />".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		blank.start();
		// Takes over from the address set in ClinicTest's @Before, which sets it again for the
		// next test.
		System.setProperty(DataAccess.BASE_ADDRESS_PROPERTY, "http://127.0.0.1:" + blank.getAddress().getPort() + "/");
		patient().commit();
		BookAppointment book = filledIn(Robolectric.buildActivity(BookAppointment.class).setup().get());
		book.findViewById(R.id.btnbook).performClick();
		finishTasks();
		// Stopped only after the tasks ran, since the request is sent inside finishTasks.
		blank.stop(0);
		assertEquals("Booking failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void offlineOrServiceDownBooksNothing() {
		patient().commit();
		BookAppointment book = filledIn(Robolectric.buildActivity(BookAppointment.class).setup().get());
		// The network still reports connected, so the request is attempted in the background and
		// fails there instead of being stopped by the network check.
		service.stop();
		book.findViewById(R.id.btnbook).performClick();
		finishTasks();
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		assertEquals("Booking failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With no active network, Book stops at the connectivity check: a toast appears and no
		// task is queued.
		offline();
		book.findViewById(R.id.btnbook).performClick();
		assertEquals("Data connection unavaiilable....", ShadowToast.getTextOfLatestToast());
	}
}
