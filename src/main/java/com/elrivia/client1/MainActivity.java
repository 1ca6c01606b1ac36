/*
 * Runs the home screen: a menu list that opens the app's other activities, a one-time banner
 * animation and yearly greetings. onCreate builds the menu and then compares today's date with
 * cached values. It shows a New Year dialog or a birthday dialog once per year, storing the year
 * first so the dialog does not return. Menu positions count the list header, so the item order in
 * buildData must match the cases in onMenuClick. Back sends the user to the launcher instead of
 * closing the screen.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrivia.core1.Common;
import com.elrivia.core1.SpecialAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {

	Context context;
	ImageView slidingimage;
	/**
	 * Banner drawables cycled by AnimateandSlideShow; with a single entry the modulo always
	 * selects it.
	 */
	private static final int[] SLIDER_IMAGES = {
		R.drawable.banner,
	};

	/**
	 * Only ever incremented; the modulo in AnimateandSlideShow keeps it within the array.
	 */
	public int currentimageindex = 0;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.home);
	context = this;	
	
	fillMenu();

	/********************************* Birthday Wishes ****************************************/	
	
	//Todays date details
	Calendar c = Calendar.getInstance();
	// The day and month are zero-padded, so ToDay holds {dd, MM, yyyy} and its first two parts
	// compare as two-digit strings.
	String date = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	String ToDay[] = date.split("/");
	//Cases history Cache
	// The birth date is stored as day/month/... and may lack zero padding.
	SharedPreferences case_history = getSharedPreferences("1", Context.MODE_PRIVATE);
	// The birth date is read from preferences file "1", while the greeting years are read from and
	// written to file "0".
	String birthDate = case_history.getString("BirthDate", null);	
	
	SharedPreferences case_history0 = getSharedPreferences("0", Context.MODE_PRIVATE);
	String Year = case_history0.getString("Year", null);
	
	String NewYear = case_history0.getString("NewYear", null);
	
	// A missing year reads as 0, so the current year always counts as not yet greeted.
	int CacheYear= 0;
	if(Year !=null)
	{
		CacheYear =Integer.parseInt(Year);
	}
	int TodayYear= Integer.parseInt(ToDay[2]);
	int CacheNewYear= 0;
	if(NewYear !=null)
	{
		CacheNewYear =Integer.parseInt(NewYear);
	}
	
	//New Year wishes
	if((ToDay[0].equals("01") && ToDay[1].equals("01")) && CacheNewYear!=TodayYear)
	{		
		//Remember the year so the wish is shown once
		addPreferences("NewYear", ToDay[2],this,2);	
		
		// Reached only on the first day of January while the stored NewYear differs from this
		// year; that year has just been stored, so reopening the app the same day skips the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("We wish you a very happy new year.")
		       .setTitle("New year")
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           // The button only dismisses the dialog.
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	if(birthDate != null && !birthDate.equals(""))
	{		
		// Needs at least two numeric fields separated by '/'; a non-numeric field throws
		// NumberFormatException, which nothing here catches.
		String BirthDay[] = birthDate.split("/");
		
	 	int dob= Integer.parseInt(BirthDay[0]);
		int month= Integer.parseInt(BirthDay[1]);
		
		String birthdate = null;
		// Padding lets the stored values match ToDay: a stored day of 5 and month of 3 become "05"
		// and "03".
		if(dob <10)
			birthdate="0"+dob;
		else
			birthdate=dob+"";
		
		String birthmonth  = null;
		if(month <10)
			birthmonth="0"+month;
		else
			birthmonth=month+"";
		
			
		// The check is less-than, so a stored year later than the current year also suppresses the
		// wish.
		if(birthdate.equals(ToDay[0])  && birthmonth.equals(ToDay[1]) && CacheYear<TodayYear)
		{	
			//Remember the year so the wish is shown once
			addPreferences("Year", ToDay[2],this,1);
			//BirthDay Message
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("We wish you very happy birthday. Enjoy your day.")
			       .setTitle("It's your birthday")
			       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			           }
			       });		
			AlertDialog alert = builder.create();
			alert.show();
		}
}	
	
	//slider
	slidingimage=(ImageView)findViewById(R.id.imgViewSlider);
	// The runnable is posted once and never posted again, so AnimateandSlideShow runs a single
	// time on the main thread after onCreate returns.
	final Handler handler =new Handler();
	final Runnable Update =new Runnable(){
		public void run()
		{
			AnimateandSlideShow();
		}
	};
	handler.post(Update);
}
	
	private void AnimateandSlideShow() {
		// The modulo wraps the index; with one banner, index 0, 1, 2 all select entry 0.
		slidingimage.setImageResource(SLIDER_IMAGES[currentimageindex%SLIDER_IMAGES.length]);
		currentimageindex++;
		Animation slideIn=AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_bottom);
		slidingimage.startAnimation(slideIn);
}
	private void fillMenu() {
		ListView menuList = (ListView) findViewById(R.id.menuList);
		// The header takes list position 0, so the menu items sit at positions 1 to 7 and the
		// footer at 8, which onMenuClick relies on.
		View header = getLayoutInflater().inflate(R.layout.home_header, null);
		menuList.addHeaderView(header);
		View footer = getLayoutInflater().inflate(R.layout.footer, null);
		menuList.addFooterView(footer);
		// adapter
		String[] from = { 
				"menu_image", 
				"menu_name"};

		// from and res are parallel arrays: menu_image and menu_name in each map fill the image
		// and title views of the row layout.
		int[] res = new int[] { 
				R.id.menu_image,
				R.id.menu_title
		};

		List<HashMap<String, String>> list = buildData();

		SpecialAdapter adapter = new SpecialAdapter(this, list,
				R.layout.menu_listitem, from, res);
		adapter.setListName("Menu");
		menuList.setAdapter(adapter);
		menuList.setClickable(true);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the header and footer, not just the menu items.
				onMenuClick(view.getContext(), position);
			}
		});

	}
	private List<HashMap<String, String>> buildData() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// The order of these items must match the position cases in onMenuClick, offset by one for
		// the header.
		list.add(putData("speciality_icon","Speciality"));

		list.add(putData("contact_icon", "Contact"));
		list.add(putData("facility_icon", "Facilities"));
		
		list.add(putData("events_icon", "Events"));
		
		list.add(putData("tips_icon", "Health tips"));
		
		list.add(putData("availability_icon", "Availability"));
		
		list.add(putData("registration_icon", "Book appointment"));		
				
		return list;
	}
	
	private HashMap<String, String> putData(String image, String name) {
		HashMap<String, String> item = new HashMap<String, String>();
		item.put("menu_image", image);
		item.put("menu_name", name);
		return item;
	}
	
	/**
	 * Maps list positions 1 to 7 to screens; the header (0) and footer (8) leave intent null, so
	 * tapping them does nothing.
	 */
	public void onMenuClick(Context context, int position) {	    
	Intent intent = null;
	switch (position) 
	{
	case 1:
		intent = new Intent(context, SpecialityInformation.class);
		break;
	case 2:		
		intent = new Intent(context, Contactus.class);
		break;
	case 3:
		intent = new Intent(context, Facility.class);
		break;
	case 4:
		intent = new Intent(context, EventDetails.class);
		break;
	case 5:
		intent = new Intent(context, HealthTips.class);
		break;
	case 6:
		intent = new Intent(context, Availability.class);
		break;
	
	case 7:		
		intent = new Intent(context, CheckUser.class);
		break;		
	}
	if (intent != null)
	{
		context.startActivity(intent);
		// For the contact screen, a progress dialog is also shown on this activity when online and
		// Contactus is not active; its handle is not kept here.
		if(position==2)
		{
		if (!Common.isInternetOn(this) ||Contactus.active) {
			
		} 
		else
			Common.ShowProgressDialog(this,getResources().getString(R.string.processing));
		}
	}
}
	
	@Override
	public void onClick(View v) {		
		Log.d("onClick", String.valueOf(v.getId()));
		// Logs the clicked view's id and starts an ACTION_VIEW intent with no data through that
		// view's context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Context context = v.getContext();
		context.startActivity(intent);
	}
	
	//add value to preference
	public void addPreferences(String key, String listdata,Context context,int countkey) 
	{

		SharedPreferences preferences;

		// Both branches open file "0", so countkey does not change where the value is stored.
		if(countkey==1)
		{
			preferences = context.getSharedPreferences(
					"0", Context.MODE_PRIVATE);
		}
		else
		{
			 preferences = context.getSharedPreferences(
					"0", Context.MODE_PRIVATE);
		}

		SharedPreferences.Editor preferencesEdit = preferences
				.edit();
		preferencesEdit.putString(key, listdata);
		preferencesEdit.commit();
	}
	@Override
public void onBackPressed() {
	// Opens the launcher instead of finishing, so this activity stays in its task beneath it.
	Intent intent = new Intent(Intent.ACTION_MAIN);
	intent.addCategory(Intent.CATEGORY_HOME);
	startActivity(intent);			
}	
}
