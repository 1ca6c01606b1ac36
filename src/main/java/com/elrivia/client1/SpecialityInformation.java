/*
 * Shows a fixed doctor profile: a bold header, two qualification lines rendered through
 * Html.fromHtml, and a list of five roles fed to SpecialAdapter as single-key maps. The contact
 * number and email views share one click handler that turns their displayed text into a dial
 * intent or an email chooser.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.core1.Common;
import com.elrivia.core1.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialityInformation extends Activity implements View.OnClickListener {
	
	/**
	 * Click targets whose text is read at tap time, so the handler uses whatever the layout
	 * currently shows.
	 */
	TextView tvContactNo =null;
	TextView tvContactNo1 =null;
	TextView tvContactEmail =null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.speciality_information);
		Common.setTitle(SpecialityInformation.this, "Speciality", getResources().getColor(R.color.menu1));
		// Both strings are plain text with no markup, so fromHtml shows them as written.
		String text="M.B.B.S, MD (Internal Medicine)";
		String text1 = "Special Interest in Diabetes"; 
		TextView header = (TextView)findViewById(R.id.specialtytextheader);
		header.setText(Html.fromHtml("<b>Dr. Alex Morgan.</b>"));
		TextView speciality = (TextView)findViewById(R.id.speciality_txt);
		speciality.setText(Html.fromHtml(text));
		TextView speciality1 = (TextView)findViewById(R.id.speciality_txt1);
		speciality1.setText(Html.fromHtml(text1));
		tvContactNo = (TextView)findViewById(R.id.contactNo);
		tvContactNo.setOnClickListener(this);
		tvContactEmail = (TextView)findViewById(R.id.contactEmail);
		tvContactEmail.setOnClickListener(this);
		try{
		    ListView list = (ListView) findViewById(R.id.speciality_list);
		    // Each row map holds one col_1 value, which the adapter binds to the speciality_txt
		    // view of every row layout.
		    String[] from = {"col_1"};
		    int[] to = { R.id.speciality_txt };
		    List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
		    HashMap<String, String> map = new HashMap<String, String>();
		    map.put("col_1", "Medical  Superintendent(O),  Marwari Hospital & Research Centre, Athgaon, Guwahati");
		    fillMaps.add(map);
		    HashMap<String, String> map1 = new HashMap<String, String>();
		    map1.put("col_1", "Hony. Secretary, Research Society for the Study of Diabetes in India, (RSSDI) Assam Chapter");
		    fillMaps.add(map1);
		    HashMap<String, String> map2 = new HashMap<String, String>();
		    map2.put("col_1", "Executive Member, North Eastern Diabetes Society (NEDS)");
		    fillMaps.add(map2);
		    HashMap<String, String> map3 = new HashMap<String, String>();
		    map3.put("col_1", "In-Charge Member Secretary, Hospital Ethics Committee, Marwari Hospital & Research Centre,Athgaon, Guwahati");
		    fillMaps.add(map3);
		    HashMap<String, String> map4 = new HashMap<String, String>();
		    map4.put("col_1", "Course Director- Certificate Course in Diabetology, Marwari Hospital & Research Centre.");
		    fillMaps.add(map4);
		    
		    SpecialAdapter adapter = new SpecialAdapter(this, fillMaps, R.layout.speciality_information_list,from, to );
		    adapter.setListName("Speciality");
		    list.setAdapter(adapter);
		    
		    } catch(Exception e) {
				
			}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.contactNo)
		{
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			TelephonyManager tm = (TelephonyManager) v.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Devices without telephony never get a dial intent.
			if(tm.getPhoneType()!=TelephonyManager.PHONE_TYPE_NONE)
			{
				Intent dialintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tvContactNo.getText().toString()));
				v.getContext().startActivity(dialintent);
			}
		} else if(v.getId()==R.id.contactEmail){
			// The trimmed text becomes the single recipient, since EXTRA_EMAIL takes a String
			// array.
			String[] TO = {tvContactEmail.getText().toString().trim()};
			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.setData(Uri.parse("mailto:"));
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, TO);

			try {
			    // A chooser lets the user pick the mail app; when nothing can handle the intent,
			    // the exception is only logged and the tap does nothing.
			    v.getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
			    ex.printStackTrace();
			}
		}
	}
}
