/*
 * Lists events for one doctor id, loaded either from a web service or from a cache in preferences.
 * onCreate checks the "value" first-load flag: if it is unset, or if
 * SpecialAdapter.eventBadgeStatus is nonzero and a connection exists, EventDetailsThread calls
 * GetEventDetails in the background; otherwise the rows are rebuilt from the cached JSON. After a
 * fetch, onPostExecute parses the reply, stores each event's JSON and the event count in file "1",
 * sets the first-load flag and hides the event badge. Both paths build the same four-column rows
 * for a SpecialAdapter.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrivia.core1.Common;
import com.elrivia.core1.DataAccess;
import com.elrivia.core1.SpecialAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetails extends Activity {
	/**
	 * Holds the "value" flag read in onCreate. onPostExecute writes the flag only while this field
	 * is still at its unset default.
	 */
	String EventLoadStatus = "";
	/**
	 * Fetches the event list. doInBackground returns the reply string or the caught exception, and
	 * onPostExecute turns a reply into list rows and cache entries, or shows a toast on failure.
	 */
	private class EventDetailsThread extends AsyncTask<Void, Void, Object> {   
	    private ProgressDialog pd = null;
	    Context eventDetails = null;
	    EventDetailsThread(Context context) { 
	    	eventDetails = context; 
	 }  
	
	 @Override  
		protected void onPreExecute() {  
			pd = Common.ShowProgressDialog(eventDetails, getResources().getString(R.string.processing));  
		}  
		    
		 @Override  
		protected Object doInBackground(Void... params){  
		      try {  
		        	return getEventDetails();  
		    	} catch (Exception ex) {  
		    		return ex;  
		    	}  
		    }  
		
		@Override  
		protected void onPostExecute(Object result){
			pd.dismiss();  
	
	        if(!(result instanceof Exception)) {
	        	try{
	         
		         		// The reply must be a JSON object holding an "EventDetails" array whose
		         		// elements have event_id, event_date, start_time, end_time, title, venue
		         		// and description. getString throws JSONException for any missing key,
		         		// which lands in the catch and shows the failure toast.
		         		JSONObject jObject = new JSONObject((String) result);
		         		
		         		JSONArray eventArray = jObject.getJSONArray("EventDetails");
		         		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();  
		         	   	for (int i = 0; i < eventArray.length(); i++) {
		         	   		JSONObject eventDetails = eventArray.getJSONObject(i);
		         	   		
		         	   		// The value is not kept; the call only checks that the key exists,
		         	   		// because getString throws when it is missing.
		         	   		eventDetails.getString("event_id");
		                     String event_date = eventDetails.getString("event_date");
		                     String start_time = eventDetails.getString("start_time");
		                     String end_time = eventDetails.getString("end_time");
		                     String title = eventDetails.getString("title");
		                     String venue = eventDetails.getString("venue");
		                     String description = eventDetails.getString("description");
		         	   		HashMap<String, String> map = new HashMap<String, String>();
		                 	// Title, date-time and venue are wrapped in <b> and then flattened by
		                 	// toString, so the tags disappear and the list shows plain text; the
		                 	// description HTML is flattened the same way.
		                 	map.put("col_1", Html.fromHtml("<b>" + title + "</b>").toString());  
		         	        // An event_date D, start_time S and end_time E give the text "D,S to
		         	        // E".
		         	        map.put("col_2", Html.fromHtml("<b>" + event_date + "," + start_time + " to " + end_time + "</b>").toString());
		         	        map.put("col_3", Html.fromHtml("<b>" + venue + "</b>").toString());
		         	        map.put("col_4", Html.fromHtml(description).toString());
		         	        // The cache key uses the array index, so the third event is stored
		         	        // under "event_id2". onCreate reads keys 0 up to evenet_count minus 1
		         	        // back in the same order.
		         	        addPreferences("event_id" + i,eventDetails.toString(),EventDetails.this);
		         	        fillMaps.add(map);
		         	   	 }
		         	 ListView listView = (ListView) findViewById(R.id.eventdetails);
		         	 String[] from = new String[] {"col_1","col_2","col_3","col_4"};
		         	SpecialAdapter adapter = new SpecialAdapter(EventDetails.this, fillMaps,   
			                R.layout.event_listitem, from,   
			                new int[] { R.id.heading, R.id.datetime, R.id.venue, R.id.details});
			        listView.setAdapter(adapter);
			        SpecialAdapter.addPreferences(SpecialAdapter.eventIdList,"1");
			        // The stored count is the number of rows built, which matches the indexed keys
			        // written above.
			        setCount("evenet_count", fillMaps.size(), eventDetails);
			        if (EventLoadStatus == ""){
			        	 setFirstTimeLoad("value", "1", eventDetails);
			        }
			        SpecialAdapter.eventBadge.hide();
			        // With eventBadgeStatus reset to 0, the next onCreate reads the cache instead
			        // of fetching, unless something sets the badge status again.
			        SpecialAdapter.eventBadgeStatus = 0;
	         }
	         catch(JSONException e){
	        	Toast.makeText(EventDetails.this, "Events can not be loaded at this time, please try again.", Toast.LENGTH_LONG).show();
	         }  
	       } else
	        	Toast.makeText(EventDetails.this, "Events can not be loaded at this time, please try again.", Toast.LENGTH_LONG).show();
	     }
	}
    
   /**
    * Requests events for the fixed DoctorId "395" through DataAccess.getData. It runs on the
    * background thread and rethrows, so doInBackground returns the exception as the result.
    */
   public String getEventDetails() throws Exception {
	    try {
	    	DataAccess da = new DataAccess();
	        HashMap<String,String> params = new HashMap<String,String>();
	        params.put("DoctorId","395");
	        return da.getData("drappweb.asmx","GetEventDetails", params);
	    } catch (Exception ex) {
	        throw ex;
	    }  
	}
   
	 /**
	  * Each of these helpers opens the preferences, writes one key and commits synchronously
	  * before returning. addPreferences and setCount use file "1"; setFirstTimeLoad uses the same
	  * separate file that onCreate reads the first-load flag from.
	  */
	 public void addPreferences(String event_id,String jsonEventList,Context context){
		 SharedPreferences pref = context.getSharedPreferences("1",Context.MODE_PRIVATE); 
		 SharedPreferences.Editor edt = pref.edit();        
		 edt.putString(event_id, jsonEventList);        
		 edt.commit();
	 }
	
	public void setCount(String event_count,int count,Context context){
		SharedPreferences pref = context.getSharedPreferences("1",Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        edt.putInt(event_count, count);
        edt.commit();
	}
	public void setFirstTimeLoad(String name,String value,Context context){
		SharedPreferences pref = context.getSharedPreferences("",Context.MODE_PRIVATE); 
		 SharedPreferences.Editor edt = pref.edit();        
		 edt.putString(name, value);        
		 edt.commit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.eventdetails);
	    Common.setTitle(this,"Events",getResources().getColor(R.color.menu4));
	    try{
	    	SharedPreferences pref_value = getSharedPreferences("",Context.MODE_PRIVATE);
	    	EventLoadStatus = pref_value.getString("value", ""); 
	    	// Three paths: the first load fetches, or shows a toast when there is no connection; a
	    	// nonzero badge status with a connection fetches again; any other case shows the
	    	// cache.
	    	if (EventLoadStatus == ""){	    		
	    		if (Common.isInternetOn(this) ==true)
		         {
		        	new EventDetailsThread(this).execute();
     	         } else Toast.makeText(this, "Data connection unavaiilable....", Toast.LENGTH_LONG).show();	    			
	    	}else if(SpecialAdapter.eventBadgeStatus != 0 && Common.isInternetOn(this) ==true){
	    		new EventDetailsThread(this).execute();
	    	}else{
	    		SharedPreferences pref = getSharedPreferences("1",Context.MODE_PRIVATE);      
			    // A count of zero, which is also the default when nothing was cached, shows
			    // emptyView instead of building a list.
			    int eventCount = pref.getInt("evenet_count", 0);
				 	 if (eventCount!=0){
				 		List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
			    		 for(int i =0;i< eventCount ;i++) {
			           		 if (pref != null) {							 
								 // Each cached entry is the JSON object that onPostExecute stored
								 // for that index, and it is read with the same keys used after a
								 // fetch.
								 String eventList  = pref.getString("event_id" + i, "");
								 JSONObject obj = new JSONObject(eventList);
								 obj.getString("event_id");
								 String event_date = obj.getString("event_date");
								 String start_time = obj.getString("start_time");
								 String end_time = obj.getString("end_time");
								 String title = obj.getString("title");
								 String venue = obj.getString("venue");
								 String description = obj.getString("description");
								 HashMap<String, String> map = new HashMap<String, String>();
	                 			map.put("col_1", Html.fromHtml("<b>" + title + "</b>").toString());  
	                 			map.put("col_2", Html.fromHtml("<b>" + event_date + "," + start_time + " to " + end_time + "</b>").toString());
	                 			map.put("col_3", Html.fromHtml("<b>" + venue + "</b>").toString());
	                 			map.put("col_4", Html.fromHtml(description).toString());								  
								 fillMaps.add(map);
			           		 }
			                 
						 }
			    		 ListView listView =	(ListView) findViewById(R.id.eventdetails);
			    		 String[] from = new String[] {"col_1","col_2","col_3","col_4"};
			    		 SpecialAdapter adapter = new SpecialAdapter(this, fillMaps,   
					                R.layout.event_listitem, from,   
					                new int[] { R.id.heading, R.id.datetime, R.id.venue, R.id.details});
					        listView.setAdapter(adapter);
				    }
				    else {
				    	TextView emptyView = (TextView) findViewById(R.id.emptyView);
				    	emptyView.setVisibility(View.VISIBLE);
				    }
	    	}
	    } catch (Exception ex) {
	}  
	}
}
