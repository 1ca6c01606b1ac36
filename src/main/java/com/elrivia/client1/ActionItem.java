/*
 * Holds, in final fields, the id, title and icon of one popup entry; QuickAction reads only the
 * title and icon when it builds the entry's views.
 */
package com.elrivia.client1;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: an id, a title (may be empty) and an icon.
 */
public class ActionItem {
	private final int id;
	private final String title;
	private final Drawable icon;

	public ActionItem(int id, String title, Drawable icon) {
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
