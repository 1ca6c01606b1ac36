/*
 * Extends SimpleAdapter with two extra behaviours, both switched on by setListName("Menu"): image
 * values are resolved as drawable names, and two shared BadgeViews are placed on fixed rows. The
 * badges, their status and the context used by addPreferences are static. The Menu adapter built
 * most recently therefore decides what other screens and tests see.
 */
package com.elrivia.core1;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter shared by the lists. The "Menu" list names its icons by drawable name and carries
 * the badges that mark Events and Health tips until their lists have been loaded.
 */
public class SpecialAdapter extends SimpleAdapter {

	/** Preference keys set to "1" once the events or health tips have been loaded. */
	public static String eventIdList = "EventIdList";
	public static String helthtipList = "HelthtipList";
	/**
	 * These are replaced each time a Menu adapter is named, so other code always reads the newest
	 * pair.
	 */
	public static BadgeView eventBadge;
	public static BadgeView helthtipBadge;
	/** Nonzero while the list has not been loaded yet. */
	public static int eventBadgeStatus;
	public static int helthtipBadgeStatus;
	/** Menu rows of Events and Health tips, counted without the list's header. */
	private static final int EVENTS_ROW = 3;
	private static final int HEALTHTIPS_ROW = 4;
	/**
	 * Holds the context of the last adapter constructed; addPreferences needs at least one adapter
	 * to have been built first.
	 */
	private static Context adapterContext;

	private final Context context;
	/**
	 * Starts empty, so until setListName runs the adapter behaves like a plain SimpleAdapter.
	 */
	private String listName = "";

	public SpecialAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		adapterContext = context;
	}

	/**
	 * Should run before the list draws its rows, because getView and setViewImage both check
	 * listName.
	 */
	public void setListName(String listName) {
		this.listName = listName;
		if (listName.equals("Menu")) {
			SharedPreferences pref = context.getSharedPreferences("1", Context.MODE_PRIVATE);
			// A missing key gives status 1 and a visible badge; any stored value gives 0 and a
			// hidden one.
			eventBadgeStatus = pref.getString(eventIdList, null) == null ? 1 : 0;
			helthtipBadgeStatus = pref.getString(helthtipList, null) == null ? 1 : 0;
			eventBadge = new BadgeView(context, eventBadgeStatus);
			helthtipBadge = new BadgeView(context, helthtipBadgeStatus);
		}
	}

	/** Stores the value in preferences "1" with the context the last adapter was built with. */
	public static void addPreferences(String key, String value) {
		// commit writes synchronously, so the value is readable as soon as this returns.
		SharedPreferences.Editor edit = adapterContext.getSharedPreferences("1", Context.MODE_PRIVATE).edit();
		edit.putString(key, value);
		edit.commit();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView may hand back a recycled row that still holds a badge, so both are removed
		// before the right one is placed.
		View view = super.getView(position, convertView, parent);
		if (listName.equals("Menu")) {
			ViewGroup row = (ViewGroup) view;
			row.removeView(eventBadge);
			row.removeView(helthtipBadge);
			// With EVENTS_ROW 3, the adapter row at position 3 gets the events badge, position 4
			// gets the health tip badge, and every other row gets none.
			BadgeView badge = position == EVENTS_ROW ? eventBadge : position == HEALTHTIPS_ROW ? helthtipBadge : null;
			if (badge != null) {
				// A view can have only one parent, and addView throws if it already has one, so
				// the badge is detached from its previous row first.
				if (badge.getParent() != null)
					((ViewGroup) badge.getParent()).removeView(badge);
				row.addView(badge);
			}
		}
		return view;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (listName.equals("Menu"))
			v.setImageResource(context.getResources().getIdentifier(value, "drawable", context.getPackageName()));
		else
			super.setViewImage(v, value);
	}

	/** Small red "New" label on a menu row. */
	public static class BadgeView extends TextView {
		/**
		 * Status 0 hides the label; any other value leaves it visible.
		 */
		public BadgeView(Context context, int status) {
			super(context);
			setText("New");
			setTextColor(Color.WHITE);
			setBackgroundColor(Color.RED);
			setPadding(8, 2, 8, 2);
			if (status == 0)
				hide();
		}

		public void show() {
			setVisibility(VISIBLE);
		}

		public void hide() {
			// GONE also frees the label's space in the row, not just its pixels.
			setVisibility(GONE);
		}
	}
}
