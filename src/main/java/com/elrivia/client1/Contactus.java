/*
 * Shows two contact addresses, tappable phone numbers, a tappable email address and a map with one
 * marker at a fixed point. onCreate fills the text views from HTML strings, registers this
 * activity as the click listener for the phone and email views, and sets up the map from the
 * MapFragment. onClick then starts a dial or send-mail intent, depending on which view was tapped.
 * The static active flag becomes true once the map setup in onCreate completes and false in
 * onStop.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elrivia.core1.Common;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Contactus extends Activity implements View.OnClickListener{

	/**
	 * Obtained lazily from the MapFragment with id R.id.map and reused after the first lookup.
	 */
	private GoogleMap googleMap;
	TextView tvContactNo = null;
	TextView tvContactNo1 = null;
	TextView tvContactEmail = null;
	
    /**
     * The marker and camera position shared by onCreate and getGoogleMap.
     */
    static final LatLng points = new LatLng( 26.171145 , 91.750231);
    /**
     * Because it is static, it is shared across instances and can be read from other classes
     * without a reference to this activity.
     */
    static boolean active = false;

	/**
	 * AsyncTask wrapper around getGoogleMap. doInBackground returns the map or the caught
	 * exception, and onPostExecute only dismisses the progress dialog, ignoring the result.
	 */
	private class GoogleMapThread extends AsyncTask<Void, Void, Object> {  
	    private ProgressDialog pd = null;
	    Context contactus = null;
	    GoogleMapThread(Context context) { 
	    	contactus = context; 
	 }  
	
	 @Override  
		protected void onPreExecute() {  
			pd = Common.ShowProgressDialog(contactus, getResources().getString(R.string.processing));  
		}  
		    
		 @Override  
		protected Object doInBackground(Void... params){  
		      try {  
		        	return getGoogleMap();  
		    	} catch (Exception ex) {  
		    		return ex;  
		    	}  
		    }  
		
      @Override  
	  protected void onPostExecute(Object result){
		  pd.dismiss();  
      }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Contactus.active = false;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		Common.setTitle(this, "Contact", getResources().getColor(R.color.menu2));
		// The address parts are separated with <br> so that Html.fromHtml puts each part on its
		// own line.
		String contactAddress1 = "Maple Street, Eastfield<br>"; 
		contactAddress1 += "Guwahati-781008" + "<br>"; 

		String contactAddress2 = " #109, Elm Tower<br>";
		contactAddress2 += "Opp. Northgate Medical Institute, <br>"; 
		contactAddress2 += "Maple Street, Eastfield<br>";
		contactAddress2 += "Guwahati-781008" + "<br>";  
		
		

		((TextView) findViewById(R.id.addressheader1)).setText(Html.fromHtml("Northgate Medical Institute"));
		((TextView) findViewById(R.id.contactusAddress1)).setText(Html.fromHtml(contactAddress1));
		((TextView) findViewById(R.id.addressheader2)).setText(Html.fromHtml("Dr. Alex Sample's Clinic"));
		((TextView) findViewById(R.id.contactusAddress2)).setText(Html.fromHtml(contactAddress2));
		tvContactNo = (TextView) findViewById(R.id.contactNo);
		tvContactNo1 = (TextView) findViewById(R.id.contactNo1);
		tvContactNo.setOnClickListener(this);
		tvContactNo1.setOnClickListener(this);
		tvContactEmail = (TextView) findViewById(R.id.contactEmail);
		tvContactEmail.setOnClickListener(this);
		
		 try {	   
				if (googleMap == null) {
				// The cast requires the R.id.map fragment in the contactus layout to be a
				// MapFragment.
				googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
				}
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	      googleMap.getUiSettings().setZoomControlsEnabled(false);
	      googleMap.getUiSettings().setZoomGesturesEnabled(true);
	      googleMap.addMarker(new MarkerOptions().position(points).title("Guwahati"));
	      // Move the camera. 
	      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points, 13.0F));
	      // Reached only after every map call above succeeds. If any of them throws, the catch
	      // skips this line and the exception is printed.
	      Contactus.active = true;
		 }
		 catch(Exception e) {
		e.printStackTrace();
		}
	}
	 	
	/**
	 * Repeats the map setup from onCreate but with a different marker title and zoom 20.0, then
	 * returns the map. Because googleMap is reused, each call adds one more marker to the same
	 * map.
	 */
	public GoogleMap getGoogleMap(){		
		if (googleMap == null) {
		googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		}
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      googleMap.getUiSettings().setZoomControlsEnabled(false);
      googleMap.getUiSettings().setZoomGesturesEnabled(true);
      googleMap.addMarker(new MarkerOptions().position(points).title("Ahmedabad"));
   // Move the camera. 
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points, 20.0F));
		return googleMap;        
  } 
	
	@Override
	public void onClick(View v) { 
		if (v.getId() == R.id.contactNo) {  
		    	TelephonyManager tm = (TelephonyManager) v.getContext().getSystemService(Context.TELEPHONY_SERVICE);  
		    	// The number is offered only when the device reports a phone type other than
		    	// PHONE_TYPE_NONE; otherwise the tap does nothing. ACTION_DIAL opens the dialer
		    	// with the number filled in and does not place the call.
		    	if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){            
		    	Intent intent=new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + tvContactNo.getText().toString()));
		    	v.getContext().startActivity(intent);                           
	 		 }            
	 	} 
		else if (v.getId() == R.id.contactNo1) {  
			TelephonyManager tm = (TelephonyManager) v.getContext().getSystemService(Context.TELEPHONY_SERVICE);  
			if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){            
			Intent intent=new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + tvContactNo1.getText().toString()));
		    	v.getContext().startActivity(intent);                           
			}
		}
		else if (v.getId() == R.id.contactEmail) {  
		    	try{    
	        	// The recipient is the email view's text, trimmed. createChooser lets the user
	        	// pick an app to send with; if no activity can handle the intent,
	        	// ActivityNotFoundException is caught and printed.
	        	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	String[] TO = {tvContactEmail.getText().toString().trim()};
	            
	        	emailIntent.setData(Uri.parse("mailto:"));
	        	emailIntent.setType("text/plain");
	        	emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	        	  
	        	v.getContext().startActivity(Intent.createChooser(emailIntent,"Send mail..."));
	        	}catch (ActivityNotFoundException ex) {
	 					ex.printStackTrace();
 					}    
 		 } 
	}
	@Override
	public void onBackPressed() {
		   // As in BookAppointment, back starts MainActivity as a new activity.
		   Intent intent = new Intent(this, MainActivity.class);
		   startActivity(intent);
	}
}
