/*
 * Shows a fixed two-row list of facilities and their opening hours. Each row is a map from "col_1"
 * and "col_2" to strings. A SpecialAdapter binds those keys, in order, to the dayfrom and timefrom
 * views of each list item. The hours are written with <br> tags and passed through Html.fromHtml
 * and then toString, so the list receives plain text with the tags turned into line breaks.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;

import com.elrivia.core1.Common;
import com.elrivia.core1.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Availability extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.availability);
		Common.setTitle(this, "Availability", getResources().getColor(R.color.menu6));

		try{
				String MarwariTimeTable = "Monday to Saturday <br> 10.30 AM to 1.30 PM";
				String SiddhaPointTimeTable = 	"Monday to Saturday <br> 5.30 PM to 8.00 PM"+
						         				" <br><br> Sunday <br> 11.00 AM to 12.30 PM ( With Prior Appointment only)";
				
				ListView listView = (ListView) findViewById(R.id.availabilitylist);
				
		        // The order of these keys must match the order of view ids given to the adapter
		        // below: col_1 goes to dayfrom and col_2 goes to timefrom.
		        String[] from = new String[] {"col_1","col_2"};  
				
		        List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();  
		       
		            HashMap<String, String> map = new HashMap<String, String>();  
		            map.put("col_1",  "Northgate Medical Institute");  
		            map.put("col_2", Html.fromHtml(MarwariTimeTable).toString());  
		            fillMaps.add(map);  
		            
		            HashMap<String, String> map1 = new HashMap<String, String>();  
		            map1.put("col_1",  "Elm Tower");  
		            map1.put("col_2",Html.fromHtml(SiddhaPointTimeTable).toString());   
		            fillMaps.add(map1);  
		        
		           		
				SpecialAdapter adapter = new SpecialAdapter(this, fillMaps,   
		                R.layout.availablity_list, from,   
		                new int[] { R.id.dayfrom, R.id.timefrom });
		       
				adapter.setListName("Facility");
				listView.setAdapter(adapter);
		} catch (Exception ex) {
	}
  }
}
