/*
 * Shows a list of health tips, each with a heading and a description, taken either from the server
 * or from a copy cached in SharedPreferences. onCreate reads a first-load flag. If no fetch has
 * succeeded yet, or the SpecialAdapter badge status is non-zero and the device is online, it
 * starts HealtTipsThread. Otherwise it rebuilds the list from the cache. The task calls
 * getHealtTipDetails off the main thread, then shows the tips and rewrites the cache entries, the
 * tip count and the flag that later visits read.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class HealthTips extends Activity {
	
	public static List<HashMap<String, String>> fillMaps = null;	
	/**
	 * Holds the first-load flag that onCreate reads; onPostExecute checks it again to decide
	 * whether the flag still needs storing.
	 */
	String HelthtipLoadStatus="";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthtips);
        Common.setTitle(this, "Health tips", getResources().getColor(R.color.menu5)); 
			try 	
			 {
			//Checking stored Preferences
			SharedPreferences settings = getSharedPreferences("", Context.MODE_PRIVATE);
			HelthtipLoadStatus = settings.getString("value", "");
			
			// No successful fetch is recorded yet, so the only source is the server; offline, the
			// user gets a toast and nothing is listed.
			if(HelthtipLoadStatus=="" )
			{
				if(Common.isInternetOn(this))
				{
				
					new HealtTipsThread(this).execute();
				}
				else
				{
					Toast.makeText(this, "Data connection unavaiilable....", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// While the badge status is non-zero the tips are fetched again, and a successful
				// fetch resets it to 0; when it is 0 or the device is offline, the cached copy is
				// shown.
				if(SpecialAdapter.helthtipBadgeStatus!= 0 && Common.isInternetOn(this))
				{
					new HealtTipsThread(this).execute();
				}
				else
				{					
				SharedPreferences sharedPreferences = getSharedPreferences("Health_list", Context.MODE_PRIVATE);
				SharedPreferences sharedcount_preferences = getSharedPreferences("Health_list_count", Context.MODE_PRIVATE);
				// The count stored by setCount after the last fetch bounds the loop: a count of 3
				// reads event_id0, event_id1 and event_id2 from the Health_list file.
				int tipCount = sharedcount_preferences.getInt("healthid_count",  0);
				
				if (tipCount!=0){
				List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String,String>>();
				for(int count = 0; count < tipCount ; count++)
				{
					if (sharedPreferences != null) 
					{
						String tipJson = sharedPreferences.getString("event_id"+count, "");				
						// A missing entry returns a default that JSONObject cannot parse, so it
						// throws and the outer catch ends setup with no list shown.
						JSONObject jsonObject = new JSONObject(tipJson);
						String title = jsonObject.getString("title");	
						String desc = jsonObject.getString("description");							
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("col_1", title);
						map.put("col_2", desc);	
				
						fillMaps.add(map);			
					}
				}
				final ListView lv = (ListView) findViewById(R.id.listhealthtips);
				String[] key = { "col_1",  "col_2"};
				// Binds each row's title and description to the tipsheading and tipsdesc views of
				// the row layout.
				int[] res = new int[] {R.id.tipsheading, R.id.tipsdesc}; 
				SpecialAdapter adapter = new SpecialAdapter(this, fillMaps, R.layout.healttips_list,key, res);				
				lv.setAdapter(adapter);				
			}
			else{				
				// With no cached tips, the placeholder view is shown instead of a list.
				final TextView tv = (TextView) findViewById(R.id.emptyView);
				tv.setVisibility(View.VISIBLE);
			}
			}
		}
	 } catch (Exception e) { }			
	}
	
	/**
	 * Called from doInBackground, it blocks on a request for tips with a fixed doctor id and
	 * returns the raw response text, rethrowing any failure so the task can hand it on.
	 */
	public  String getHealtTipDetails() throws Exception
	{
	 try {		 
		     	DataAccess da = new DataAccess();
			   	HashMap<String, String> paramList = new HashMap<String, String>();
			   	paramList.put("DoctorId", "395");
			   	return da.getData("drappweb.asmx", "GetHealthtipsDetails",paramList);
		   	}
	 		catch (Exception e) {
		   			throw e;
	 	}	 
}
	
	
	/**
	 * Fetches tips off the main thread; on success it both fills the list and rewrites the cache
	 * that onCreate reads on later visits.
	 */
	private class HealtTipsThread extends AsyncTask<Void, Void, Object> 
	{
	private ProgressDialog pd = null;		 		 
	
	Context healthTips=null;
	
		HealtTipsThread(Context healthTips)
		{	
		this.healthTips=healthTips;		
		}
	protected void onPreExecute() 
		{
		 // Shown on the UI thread before the background work starts, and dismissed first thing in
		 // onPostExecute whatever the outcome.
		 pd = Common.ShowProgressDialog(healthTips,getResources().getString(R.string.processing));
	 }
	
	protected Object doInBackground(Void... params) 
	{ 		
	Object result;
	try 
	{
		result = getHealtTipDetails();
		} 
	catch (Exception e) 
	{
		// The failure is returned as the result rather than thrown, because doInBackground cannot
		// report to the UI itself; onPostExecute separates the two with instanceof.
		result = e;
	}
	return result;
	}
	
	protected void onPostExecute(Object result) 
	{		
		pd.dismiss();
		if (!(result instanceof Exception))
		{
			try 
			{
				// The response must be an object whose HealthTipDetails array holds objects with
				// title and description; a missing field throws JSONException and shows the retry
				// toast, but tips already cached by this loop stay written.
				JSONObject jObject = new JSONObject((String) result);
				JSONArray detailsJsonArray = jObject.getJSONArray("HealthTipDetails");
           		  	
				List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String,String>>();
					 for (int count = 0; count < detailsJsonArray.length(); count++) 
					 {
						 JSONObject jsonObject = detailsJsonArray.getJSONObject(count);  
		     			 String title = jsonObject.getString("title");		     			 
		     			String description = jsonObject.getString("description");
		     							     							     	
		     			HashMap<String, String> map = new HashMap<String, String>();
						map.put("col_1", title);
						map.put("col_2", description);	
						// Each tip is cached whole under its index so onCreate can rebuild it;
						// entries left from an earlier, longer list beyond the new count remain in
						// the file but are never read.
						addPreferences("event_id"+count, jsonObject.toString(),HealthTips.this);
				
						fillMaps.add(map);			
					 }
					 final ListView lv = (ListView) findViewById(R.id.listhealthtips);
					String[] key = { "col_1",  "col_2"};
					int[] res = new int[] {R.id.tipsheading, R.id.tipsdesc}; 
					SpecialAdapter adapter = new SpecialAdapter(healthTips, fillMaps, R.layout.healttips_list,key, res);				
					lv.setAdapter(adapter);	
					
					// Records the list in SpecialAdapter's preferences and clears the badge, so
					// the next onCreate uses the cache instead of fetching again.
					SpecialAdapter.addPreferences(SpecialAdapter.helthtipList,"1");
					
					SpecialAdapter.helthtipBadge.hide();
					SpecialAdapter.helthtipBadgeStatus=0;
					
					//Adding list_count in preference
					setCount("healthid_count",fillMaps.size(),healthTips);
					// Only the first successful fetch stores the flag; later fetches leave it as
					// it is.
					if(HelthtipLoadStatus=="")
					{
						setFirstTimeLoad("value","1",HealthTips.this);	
					}
			} catch (JSONException e) {	
				Toast.makeText(HealthTips.this, "Health tips can not be loaded at this time, please try again.", Toast.LENGTH_LONG).show();
			}
		} else
			Toast.makeText(HealthTips.this, "Health tips can not be loaded at this time, please try again.", Toast.LENGTH_LONG).show();
	}
	}	

	
	/**
	 * Stores one cached tip in the Health_list file; commit writes synchronously, once per tip, on
	 * the UI thread.
	 */
	public void addPreferences(String key, String listdata,Context context) 
	{
		SharedPreferences preferences = context.getSharedPreferences(
				"Health_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor preferencesEdit = preferences.edit();
		preferencesEdit.putString(key, listdata);
		preferencesEdit.commit();		
	}
	/**
	 * Writes the tip count into the Health_list_count file, which bounds the cache read in
	 * onCreate.
	 */
	public void setCount(String key, int count,Context context) 
	{
		SharedPreferences listcount = context.getSharedPreferences(
				"Health_list_count", Context.MODE_PRIVATE);
		SharedPreferences.Editor listcountEdit = listcount.edit();
		listcountEdit.putInt(key, count);
		listcountEdit.commit();
	}	
	/**
	 * Writes the first-load flag into the same preferences file that onCreate reads it from.
	 */
	public void setFirstTimeLoad(String key, String value,Context context)
	{
		SharedPreferences Load = context.getSharedPreferences("", Context.MODE_PRIVATE);
		SharedPreferences.Editor LoadValue = Load.edit();
		LoadValue.putString(key, value);
		LoadValue.commit();
	}
}
