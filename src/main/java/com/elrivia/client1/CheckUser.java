/*
 * Routes the user at launch by the stored mobile number. With no "Mobile" preference in file "1"
 * it opens Registration; otherwise it opens BookAppointment. It sets no layout of its own.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class CheckUser extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    SharedPreferences pref = getSharedPreferences("1",Context.MODE_PRIVATE);
	    String mobileNo  = pref.getString("Mobile", null); 
	    if (mobileNo==null){
			Intent intent = new Intent(this, Registration.class);
			startActivity(intent);
	    }
	    else {
	    	Intent intent = new Intent(this, BookAppointment.class);
			startActivity(intent);
	    }
	}
}
