/*
 * Lets a registered user pick a date and a time, type a reason, and send an appointment request to
 * a web service. onCreate reads the stored mobile number and adds touch listeners that open the
 * date and time pickers through showDialog and onCreateDialog. The picker callbacks store the
 * chosen values in the mYear to minute fields and write formatted text into the date and time
 * fields. onClick checks the three fields in order; when all pass and a connection exists, it
 * starts BookAppointmentThread, which reads the fields back, calls InsertAppointment off the UI
 * thread and shows a booked or failed dialog.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elrivia.core1.Common;
import com.elrivia.core1.DataAccess;

import java.util.Calendar;
import java.util.HashMap;

public class BookAppointment extends Activity implements View.OnClickListener{
	/**
	 * Filled in onCreate from the "Mobile" preference in the "1" preferences file, and sent as
	 * MobileNumber with each booking.
	 */
	private String mobileNo="";
	private Button btnbook;
	/**
	 * mYear, mMonth, mDay, hour and minute hold the current date and time or the last chosen ones.
	 * onCreateDialog passes them to new pickers as starting values; mMonth is zero-based, as in
	 * Calendar.
	 */
	private int mYear;
	/**
	 * Assigned in onCreate so that updateTime can write the formatted time into this field.
	 */
	private EditText Time;
	private int mMonth;
	private int mDay;
	private int hour;
	private int minute;
	/**
	 * Runs the booking request. onPreExecute shows a progress dialog, and doInBackground returns
	 * either the service reply string or the caught exception as the result object. onPostExecute
	 * dismisses the progress dialog and picks the outcome dialog.
	 */
	private class BookAppointmentThread extends AsyncTask<Void, Void, Object> {  
	    private ProgressDialog pd = null;
	    Context bookAppointmentContext = null;
	    BookAppointmentThread(Context context) { 
	        bookAppointmentContext = context; 
	    }
	
	    @Override  
	    protected void onPreExecute() {  
	        pd = Common.ShowProgressDialog(bookAppointmentContext, getResources().getString(R.string.processing));  
	    }  
	
	    @Override  
	    protected Object doInBackground(Void... params){  
	        try {  
	            return BookAppointment();  
	        } catch (Exception ex) {  
	            return ex;  
	        }  
	    }  
	
	    @Override  
	    protected void onPostExecute(Object result){
	        pd.dismiss();  
	
	        // A reply of 1 means booked; an exception, any other number or a reply that is no
	        // number shows the failure dialog.
	        boolean booked = false;
	        if(!(result instanceof Exception)) {
	        	try {
	        		booked = Integer.parseInt((String) result)==1;
	        	} catch (NumberFormatException ex) {
	        	}
	        }
	        	if (booked){
	        		AlertDialog.Builder builder = new AlertDialog.Builder(BookAppointment.this);
				   	 builder.setMessage("Your appointment is subject to confirmation by doctor's office.")
	 			   		.setTitle("Appointment booked")
	 			   		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			               // After a successful booking, the Ok button goes through onBackPressed,
			               // which opens MainActivity.
			               onBackPressed();
	 			           }
	 			       }
	 				);
	 				AlertDialog alert = builder.create();
	 			    alert.show();
	 			    
	        	}
		        	
	        	else{
	        		AlertDialog.Builder builder = new AlertDialog.Builder(BookAppointment.this);
				   	 builder.setMessage("Appointment can not be booked at this time, please try again.")
	 			   		.setTitle("Booking failed")
	 			   		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			              
	 			           }
	 			       }
	 				);
			 		 AlertDialog alert = builder.create();
					 alert.show();  
	        	}
		 		
	    }  
	
	    /**
	     * Reads the form fields and builds the request parameters. UserName comes from the
	     * "UserName" preference, and getString returns null for it if that key was never stored.
	     */
	    protected String BookAppointment() throws Exception {
	    	
	        try {
	        	DataAccess da = new DataAccess();       
	            HashMap<String,String> params = new HashMap<String,String>();   
	            EditText AppointmentDate = (EditText) findViewById(R.id.txtdate);
	            EditText Time = (EditText) findViewById(R.id.txttime);
	            EditText Reason = (EditText) findViewById(R.id.txtreason);
	            
	            SharedPreferences pref = getSharedPreferences("1",Context.MODE_PRIVATE);      
		        String Name  = pref.getString("UserName", null);
	            
	            params.put("MobileNumber",mobileNo);
	            params.put("Reason",Reason.getText().toString());
	            params.put("AppointmentDate",AppointmentDate.getText().toString());
	            params.put("Time",Time.getText().toString());
	            params.put("UserName",Name);
	            return da.getData("drappweb.asmx","InsertAppointment", params);          
	        } catch (Exception ex) {
	            throw ex;
	        }  
	    }  
	}
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they only need to differ from each
	 * other.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1111;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = getSharedPreferences("1",Context.MODE_PRIVATE);
		mobileNo = pref.getString("Mobile", null);  
		setContentView(R.layout.book_appointment);
		Common.setTitle(this, "Book appointment", getResources().getColor(R.color.menu7));

		if(Common.isInternetOn(this) == false)
            Toast.makeText(this, "Data connection unavaiilable....", Toast.LENGTH_LONG).show();

		try{
			// Seeds the picker fields with the current date and time, so the pickers open on now
			// until the user chooses something else.
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);

			EditText Date = (EditText) findViewById(R.id.txtdate);
			Date.setOnTouchListener( new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(DATE_DIALOG_ID);
					// Returning false leaves the touch event unconsumed, so the field's own touch
					// handling still runs after the dialog is requested.
					return false;
				}
			});

			Time=(EditText) findViewById(R.id.txttime);
			Time.setOnTouchListener( new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(TIME_DIALOG_ID);
					return false;
			 }
        });

			btnbook =(Button) findViewById(R.id.btnbook);
			btnbook.setOnClickListener(this);
		} catch (Exception ex) {
		}
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date in the fields, then compares it with the current moment. A date
		// before now shows a toast and leaves the text field unchanged; otherwise updateDisplay
		// writes it. Either way the fields already hold the picked date.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			Calendar tomorrow = Calendar.getInstance();
			tomorrow.add(Calendar.DATE, 1);
			Calendar calendar =  Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			if (calendar.before(Calendar.getInstance())){
				Toast.makeText(BookAppointment.this, "Please select upcoming date....", Toast.LENGTH_LONG).show();
			}
			else{
			// set selected date into textview
				updateDisplay();
			}
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener =
	new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			hour   = selectedHour;
			minute = selectedMinute;
			updateTime(hour,minute);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// Activity-managed dialogs are created once per id and then reused, so later
				// showDialog calls bring back the same picker instead of calling this again.
				return new DatePickerDialog(this,	mDateSetListener,mYear, mMonth, mDay);
			case TIME_DIALOG_ID:
				// Passing false selects the 12-hour picker layout, which matches the AM/PM text
				// written by updateTime.
				return new TimePickerDialog(BookAppointment.this,timePickerListener, hour, minute,false);
		}
		return null;
	}

	private void updateDisplay() {
		EditText Date = (EditText) findViewById(R.id.txtdate);
		// Formats the date as day/month/year with the month made one-based; for example, mDay 5
		// and mMonth 0 give "5/1/" followed by the year.
		Date.setText(new StringBuilder().append(mDay).append("/").append(mMonth +1).append("/").append(mYear));
		// Clears any "Required..!" error that onClick set on this field.
		Date.setError(null);

	}
	private static String utilTime(int value) {
		if (value < 10)
			return "0" + String.valueOf(value);
		else
			return String.valueOf(value);
	}

	// Used to display time
	private void updateTime(int hours, int mins) {

		// Converts 24-hour input to 12-hour text: 0 becomes 12 AM, 12 becomes 12 PM and 13 to 23
		// become 1 to 11 PM. Minutes are padded to two digits, so 14 and 5 give "2:05 PM".
		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";
			String minutes = "";
			if (mins < 10)
			minutes = "0" + mins;
			else
			minutes = String.valueOf(mins);

			String aTime = hours + ":" + minutes + " " + timeSet;
			Time.setText(aTime);
			EditText time=(EditText) findViewById(R.id.txttime);
			time.setError(null);
	}
	
@Override
public void onClick(View v) {
	try {
		   // Validation runs in this order: date, time, reason, then reason longer than 200
		   // characters. Only the first failing field gets an error, and the request is sent only
		   // when all checks pass and Common.isInternetOn reports a connection.
		   if (v==btnbook){
	         EditText AppointmentDate=(EditText) findViewById(R.id.txtdate);
	         EditText Time=(EditText) findViewById(R.id.txttime);
	         EditText Reason =(EditText) findViewById(R.id.txtreason);
	         if(AppointmentDate.getText().toString().length() == 0){
	        	AppointmentDate.setError("Required..!");    
	         }  
	         else if(Time.getText().toString().length() == 0) {
		        	 Time.setError("Required..!");       
		         } 
	         else if(Reason.getText().toString().length() == 0) {
	        	 Reason.setError("Required..!");       
	         }    
	         else if(Reason.getText().toString().length() > 200) {
	        	 Reason.setError("Length out of bound..!");       
	         }    
	         else {
	        			if (Common.isInternetOn(this) ==true)
	        	         {
	        				 	new BookAppointmentThread(this).execute();
	        	         }
	        			 else
	        				 Toast.makeText(this, "Data connection unavaiilable....", Toast.LENGTH_LONG).show();
	        	     }
	      }
	     } catch (Exception ex) {
	} 	
  }
@Override
public void onBackPressed() {
	   // Back starts MainActivity as a new activity instead of finishing this screen.
	   Intent intent = new Intent(this, MainActivity.class);
	   startActivity(intent);
}
}
