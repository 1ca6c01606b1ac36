/*
 * Static helpers with no state of their own. setTitle fills a screen's header and colours it.
 * ShowProgressDialog opens a progress dialog and hands it back to the caller. isInternetOn asks
 * the ConnectivityManager whether an active network is connected.
 */
package com.elrivia.core1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.elrivia.client1.R;

/**
 * Helpers shared by the screens: the header's title and colour, the progress dialog and the
 * network check.
 */
public class Common {

	/**
	 * Writes the title into the screen's Header and paints the bar in the screen's colour.
	 */
	public static void setTitle(Activity activity, String title, int colour) {
		// The activity's layout must contain R.id.txtTitle; the colour goes to that view's direct
		// parent, which is taken to be the header bar.
		TextView txtTitle = (TextView) activity.findViewById(R.id.txtTitle);
		txtTitle.setText(title);
		((View) txtTitle.getParent()).setBackgroundColor(colour);
	}

	/**
	 * The dialog is already showing when returned; dismissing it is left to the caller.
	 */
	public static ProgressDialog ShowProgressDialog(Context context, String message) {
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(message);
		pd.show();
		return pd;
	}

	public static boolean isInternetOn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network, as with no connection at all, gives false rather than an
		// exception.
		return info != null && info.isConnected();
	}
}
