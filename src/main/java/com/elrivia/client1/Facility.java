/*
 * Shows the facilities screen: a fixed list of seven facility names under a header row of ten
 * tappable images. onCreate inflates the header, makes this activity the click listener of all ten
 * images and then hands the names to a SpecialAdapter. onClick maps the tapped image's id to a
 * drawable and shows it in a QuickAction popup anchored on that image.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrivia.core1.Common;
import com.elrivia.core1.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Facility extends Activity implements View.OnClickListener {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facility);
		Common.setTitle(this, "Facilities", getResources().getColor(R.color.menu3)); 
	// Setup runs inside a catch-all, so any failure here (for example a view id missing from the
	// layout) leaves the screen partly built rather than crashing the activity.
	try 	
	 {
		ListView lv = (ListView) findViewById(R.id.facilities_list);
		// The header is inflated without a parent and becomes list position 0, pushing the
		// facility rows down by one.
		View header = getLayoutInflater().inflate(R.layout.facilityimage_list, null);
		ImageView img1 = (ImageView)header.findViewById(R.id.img1);
		ImageView img2 = (ImageView)header.findViewById(R.id.img2);
		ImageView img3 = (ImageView)header.findViewById(R.id.img3);
		ImageView img4 = (ImageView)header.findViewById(R.id.img4);
		ImageView img5 = (ImageView)header.findViewById(R.id.img5);
		ImageView img6 = (ImageView)header.findViewById(R.id.img6);
		ImageView img7 = (ImageView)header.findViewById(R.id.img7);
		ImageView img8 = (ImageView)header.findViewById(R.id.img8);
		ImageView img9 = (ImageView)header.findViewById(R.id.img9);
		ImageView img10 = (ImageView)header.findViewById(R.id.img10);
		// The header is added before setAdapter is called below; on older Android releases, adding
		// a header after the adapter is set throws.
		lv.addHeaderView(header);		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);
		img8.setOnClickListener(this);
		img9.setOnClickListener(this);
		img10.setOnClickListener(this);
		
		// key and res are parallel arrays: the value stored under "col_3" in each row map is shown
		// in the view with id details of the facility_list row layout.
		String[] key = { 
				"col_3", 
		};

		int[] res = new int[] { 
				R.id.details,
		};

		// Each map is one list row, so the order of the add calls below is the order shown on
		// screen.
		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String,String>>();

		HashMap<String, String> map;

		
		map = new HashMap<String, String>();
		map.put("col_3", "ECG.");
		
		
		fillMaps.add(map);
		
		map = new HashMap<String, String>();
		map.put("col_3", "Vascular Doppler");
		fillMaps.add(map);
		
		map = new HashMap<String, String>();
		map.put("col_3", "Biothesiometer");
		fillMaps.add(map);
		
		map = new HashMap<String, String>();
		map.put("col_3", "Diabetes Clinic");
		fillMaps.add(map);
		
		map = new HashMap<String, String>();
		map.put("col_3", "Dietician");
		fillMaps.add(map);
		
		map = new HashMap<String, String>();
		map.put("col_3", "Paitent  Educator");
		fillMaps.add(map);
		
		map = new HashMap<String, String>();
		map.put("col_3", "Clinical Research Co-ordinator");
		fillMaps.add(map);
	
		SpecialAdapter adapter = new SpecialAdapter(this, fillMaps,
				R.layout.facility_list, key, res);
		adapter.setListName("Facility");
		lv.setAdapter(adapter);
			}
	catch(Exception ex)
			{
			
			}		
		
	}
		/**
		 * Each image id selects its own drawable, while every item gets id 1 and an empty title.
		 */
		public void onClick(View v) {
		 ActionItem actionItem = null;
		switch (v.getId()) {
		case R.id.img1:			
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_1));
			break;
		case R.id.img2:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_2));
			break;
		case R.id.img3:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_3));
			break;
		case R.id.img4:
			actionItem = new ActionItem(1 , "", getResources().getDrawable(R.drawable.img_4));
			break;
		case R.id.img5:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_5));
			break;
		case R.id.img6:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_6));
			break;
		case R.id.img7:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_7));
			break;
		case R.id.img8:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_8));
			break;
		case R.id.img9:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_9));
			break;
		case R.id.img10:
			actionItem = new ActionItem(1, "", getResources().getDrawable(R.drawable.img_10));
			break;
		
		}		
		 // A new popup is created on each tap and shown anchored to the tapped image; the item is
		 // added after show is called.
		 final QuickAction mQuickAction 	= new QuickAction(this,1);		
		 mQuickAction.show(v);
		mQuickAction.addActionItem(actionItem);
		}
}
