/*
 * Walks the static screens that Home's menu opens. It checks each screen's header title, colour
 * and home links, the fixed text and lists of Speciality, Contact, Facilities and Availability,
 * and the map on Contact. It also checks the dial and mail intents and the back-key behaviour of
 * Home and Contact. Most checks read the intent a tap started through the shadow of the screen.
 */
package com.elrivia.client1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends ClinicTest {

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view for the position and reads one TextView from it, independent of what
	 * the list has drawn.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps the view and returns the intent it started, or null. */
	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Mail goes through a chooser wrapping an ACTION_SEND that carries the recipient list in
	 * EXTRA_EMAIL.
	 */
	private static void assertMailChooser(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"doctor@clinic.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void headerShowsTitleAndColourAndLeadsHome() throws Exception {
		// Row 6 opens Availability.
		Availability screen = fromHome(6, Availability.class);
		assertEquals("Availability", text(screen, R.id.txtTitle));
		View bar = (View) screen.findViewById(R.id.txtTitle).getParent();
		// The header bar, which is the title's parent, is painted with this screen's own menu
		// colour.
		assertEquals(screen.getResources().getColor(R.color.menu6), ((ColorDrawable) bar.getBackground()).getColor());
		// The logo, the title and the home icon all start Home, with FLAG_ACTIVITY_CLEAR_TOP as
		// the only flag.
		for (int id : new int[] {R.id.headerLogo, R.id.txtTitle, R.id.headerHome}) {
			Intent home = tap(screen, id);
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		}
	}

	@Test
	public void specialityShowsTheDoctorAndDialsAndMails() throws Exception {
		SpecialityInformation screen = fromHome(1, SpecialityInformation.class);
		assertEquals("Dr. Alex Morgan.", text(screen, R.id.specialtytextheader));
		assertEquals("M.B.B.S, MD (Internal Medicine)", text(screen, R.id.speciality_txt));
		assertEquals("Special Interest in Diabetes", text(screen, R.id.speciality_txt1));
		ListView posts = screen.findViewById(R.id.speciality_list);
		// The list shows five entries, and the third (position 2) is checked by its text.
		assertEquals(5, posts.getAdapter().getCount());
		assertEquals("Executive Member, North Eastern Diabetes Society (NEDS)", rowText(posts, 2, R.id.speciality_txt));

		Intent dial = tap(screen, R.id.contactNo);
		// ACTION_DIAL opens the dialer with the shown number without placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + text(screen, R.id.contactNo), dial.getDataString());
		assertMailChooser(tap(screen, R.id.contactEmail));
	}

	@Test
	public void contactShowsAddressesMapAndDialsAndMails() throws Exception {
		Contactus screen = fromHome(2, Contactus.class);
		assertEquals("Northgate Medical Institute", text(screen, R.id.addressheader1));
		assertEquals("Dr. Alex Sample's Clinic", text(screen, R.id.addressheader2));
		assertTrue(text(screen, R.id.contactusAddress2).startsWith("#109, Elm Tower\nOpp. Northgate Medical Institute,"));
		// The map holds one marker, and its camera is centred on it at zoom 13.
		GoogleMap map = ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals("Guwahati", marker.getTitle());
		assertEquals(26.171145, marker.getPosition().latitude, 1e-9);
		assertEquals(91.750231, map.getCamera().target.longitude, 1e-9);
		assertEquals(13.0f, map.getCamera().zoom, 0f);
		// The static Contactus.active flag must be true once the screen is set up.
		assertTrue(Contactus.active);

		for (int id : new int[] {R.id.contactNo, R.id.contactNo1}) {
			Intent dial = tap(screen, id);
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + text(screen, id), dial.getDataString());
		}
		assertMailChooser(tap(screen, R.id.contactEmail));
	}

	@Test
	public void phoneTapWithoutTelephonyDoesNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no telephony, taps on phone numbers start no activity at all.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertNull(tap(fromHome(1, SpecialityInformation.class), R.id.contactNo));
		Contactus contact = fromHome(2, Contactus.class);
		assertNull(tap(contact, R.id.contactNo));
		assertNull(tap(contact, R.id.contactNo1));
	}

	@Test
	public void backKeysOfHomeAndContact() throws Exception {
		Contactus contact = fromHome(2, Contactus.class);
		// Back on Contact starts Home instead of finishing.
		contact.onBackPressed();
		MainActivity home = next(contact, MainActivity.class);
		assertFalse(contact.isFinishing());
		home.onBackPressed();
		// Back on Home starts the launcher's home intent, and Home does not finish either.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(home.isFinishing());
	}

	@Test
	public void facilitiesListAndPicturePopups() throws Exception {
		Facility screen = fromHome(3, Facility.class);
		ListView list = screen.findViewById(R.id.facilities_list);
		// Eight entries; position 0 is the header row that holds the ten pictures.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("Dietician", rowText(list, 5, R.id.details));
		int[] pictures = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9, R.id.img10};
		int[] images = {R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4, R.drawable.img_5,
				R.drawable.img_6, R.drawable.img_7, R.drawable.img_8, R.drawable.img_9, R.drawable.img_10};
		View header = list.getAdapter().getView(0, null, list);
		for (int i = 0; i < pictures.length; i++) {
			header.findViewById(pictures[i]).performClick();
			// Each picture tap opens a popup whose first child shows the full image matching that
			// picture.
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ImageView shown = (ImageView) ((LinearLayout) popup.getContentView()).getChildAt(0);
			assertEquals(images[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
			// Dismissed before the next tap so that the latest popup is always the new one.
			popup.dismiss();
		}
	}

	@Test
	public void availabilityShowsBothPlacesWithTheirHours() throws Exception {
		Availability screen = fromHome(6, Availability.class);
		ListView list = screen.findViewById(R.id.availabilitylist);
		// Two places, each with its days and hours in one text separated by a line break.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Northgate Medical Institute", rowText(list, 0, R.id.dayfrom));
		assertEquals("Monday to Saturday \n10.30 AM to 1.30 PM", rowText(list, 0, R.id.timefrom));
		assertEquals("Elm Tower", rowText(list, 1, R.id.dayfrom));
		assertTrue(rowText(list, 1, R.id.timefrom).contains("Sunday \n11.00 AM to 12.30 PM"));
	}
}
