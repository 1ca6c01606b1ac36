/*
 * Builds a popup around a LinearLayout that it owns. The constructor creates the container and the
 * focusable PopupWindow that wraps it. Each addActionItem call appends the item's views to that
 * container, and show drops the popup below an anchor. Adds and show may come in any order,
 * because every add asks the popup to update.
 */
package com.elrivia.client1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup shown at an anchor view that lists its action items, each as its icon and, when the title
 * is not empty, its title. Items added after show appear in the open popup.
 */
public class QuickAction {
	private final Context context;
	private final LinearLayout container;
	private final PopupWindow popup;

	/** orientation is LinearLayout's: 0 horizontal, 1 vertical. */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		container = new LinearLayout(context);
		container.setOrientation(orientation);
		container.setPadding(8, 8, 8, 8);
		// The last argument makes the popup focusable, so it takes key input such as back while
		// open; both sizes wrap the container's content.
		popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background drawable before outside touches and back can dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popup.setOutsideTouchable(true);
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

	public void addActionItem(ActionItem action) {
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(action.getIcon());
		container.addView(icon);
		// The icon view is always added, but a null or empty title adds no TextView, so such an
		// item shows as its icon alone.
		if (action.getTitle() != null && action.getTitle().length() > 0) {
			TextView title = new TextView(context);
			title.setText(action.getTitle());
			container.addView(title);
		}
		// Makes a popup that is already showing pick up the new views; before show, the views
		// simply wait in the container.
		popup.update();
	}
}
