/*
 * Opens Home and checks the banner, the two badges, and each of the seven menu rows: its title,
 * its icon and the screen it starts. It also checks that the opened screen's header repeats the
 * row's title. Rows are read through the ListView's adapter, where menu entries begin at position
 * 1.
 */
package com.elrivia.client1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.core1.SpecialAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ClinicTest {

	@Test
	public void homeShowsBannerAndMenuAndOpensEachScreen() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView banner = home.findViewById(R.id.imgViewSlider);
		// The banner must come from R.drawable.banner and have exactly one animation started on
		// it.
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
		assertEquals(1, shadowOf(banner).getAnimations().size());
		// No list has been loaded yet, so both badges start visible.
		assertEquals(View.VISIBLE, SpecialAdapter.eventBadge.getVisibility());
		assertEquals(View.VISIBLE, SpecialAdapter.helthtipBadge.getVisibility());

		ListView menu = home.findViewById(R.id.menuList);
		ListAdapter adapter = menu.getAdapter();
		// Nine entries: the seven menu rows plus the list's other entries.
		assertEquals(9, adapter.getCount());
		String[] titles = {"Speciality", "Contact", "Facilities", "Events", "Health tips", "Availability", "Book appointment"};
		int[] icons = {R.drawable.speciality_icon, R.drawable.contact_icon, R.drawable.facility_icon, R.drawable.events_icon,
				R.drawable.tips_icon, R.drawable.availability_icon, R.drawable.registration_icon};
		Class<?>[] screens = {SpecialityInformation.class, Contactus.class, Facility.class, EventDetails.class,
				HealthTips.class, Availability.class, CheckUser.class};
		for (int i = 0; i < 7; i++) {
			// i + 1 skips position 0, which is not a menu row.
			View row = adapter.getView(i + 1, null, menu);
			if (i == 3 || i == 4)
				assertSame(row, (i == 3 ? SpecialAdapter.eventBadge : SpecialAdapter.helthtipBadge).getParent());
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.menu_image)).getDrawable()).getCreatedFromResId());
			// The click position matches the row number that fromHome passes to onMenuClick.
			menu.performItemClick(row, i + 1, i + 1);
			Activity screen = next(home, screens[i].asSubclass(Activity.class));
			// With no Mobile stored, CheckUser forwards straight to Registration, which has no
			// header title to compare.
			if (screen instanceof CheckUser)
				next(screen, Registration.class);
			else
				assertEquals(titles[i], ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
		}
	}
}
