/*
 * Collects a patient's name, mobile number, email and birth date, checks them in order, and
 * registers the patient through a web-service call on a background task. The birth date field
 * opens a date picker whose chosen values live in mYear, mMonth and mDay and are written back as
 * day/month/year text. Signup validates the form, rechecks connectivity, then runs
 * RegistrationThread, which calls registerPatientUser off the main thread and reports the outcome
 * through toasts. registerPatientUser asks the service about the mobile number, inserts the user
 * only when that check returns 0, and stores contact details in shared preferences before
 * BookAppointment opens.
 */
package com.elrivia.client1;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.elrivia.core1.Common;
import com.elrivia.core1.DataAccess;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration extends Activity{
	/**
	 * Parts of the picked birth date; onCreate starts them at today and they seed the picker.
	 * mMonth is zero-based, as Calendar and DatePicker use.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	static final int DATE_DIALOG_ID = 0;
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		Common.setTitle(Registration.this, "Registration", getResources().getColor(R.color.menu7));
		try{
			// Only a warning here; the Signup handler checks connectivity again before anything is
			// sent.
			boolean netStatus = Common.isInternetOn(Registration.this);
			if(!netStatus){
				Toast.makeText(Registration.this, "Data connection unavaiilable....", Toast.LENGTH_LONG).show();
			} 
			final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	        
			EditText birthDate = (EditText)findViewById(R.id.txtbirthdate);
			// Fires on every touch event, not only a tap, and returning false lets the field still
			// handle the touch itself.
			birthDate.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					showDialog(DATE_DIALOG_ID);
		            return false;
				}
			});
					
			Button Signup = (Button) findViewById(R.id.Signup);
			Signup.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					EditText FirstName = (EditText)findViewById(R.id.txtfirstname);
					EditText LastName = (EditText)findViewById(R.id.txtlastname);
					EditText Contact = (EditText)findViewById(R.id.txtcontact);
					EditText Email = (EditText)findViewById(R.id.txtemail);
					EditText Birth_date = (EditText)findViewById(R.id.txtbirthdate);
					
					// Checks run top to bottom and stop at the first failing field, so only one
					// error shows per tap.
					if(FirstName.getText().toString().length() == 0) {
						FirstName.setError("Required..!");
					} else if(LastName.getText().toString().length() == 0) {
						LastName.setError("Required..!");
					}  else if(Contact.getText().toString().length() == 0)	{
						// When not empty, the next branch accepts only exactly 10 characters (<=10
						// and >=10); 9 or 11 characters fall through to the invalid mobile number
						// error.
						Contact.setError("Required..!");
					} else if(Contact.getText().toString().length() <=10 && Contact.getText().toString().length() >= 10){
						//Valid Mobile
						if(Email.getText().toString().length() == 0)	{
							Email.setError("Required..!");
						} else if(!isValidEmail(Email.getText().toString()))	{
							Email.setError("Invalid Email..!");
						} else if(Birth_date.getText().toString().length() == 0)	{
							Birth_date.setError("Required..!");
						}else{
							// Rechecked at submit time because the connection may have changed
							// since onCreate.
							boolean netStatus = Common.isInternetOn(Registration.this);
							if(netStatus){
								new RegistrationThread(Registration.this).execute();
							} else { 
								Toast.makeText(Registration.this, "Data connection unavaiilable....", Toast.LENGTH_LONG).show();
							}
						}
					} else {
						Contact.setError("Invalid mobile number!");
					}
				}
			});
		} catch(Exception ex){}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    	case DATE_DIALOG_ID:
	   			// Built from the current field values, which mDateSetListener updates on each
	   			// pick.
	   			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	   		}
	   	    return null;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		                new DatePickerDialog.OnDateSetListener() {

	public void onDateSet(DatePicker view, int year, 
						  int monthOfYear, int dayOfMonth) {
		// Stored before the check below, so these hold the picked date even when it is rejected.
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		Calendar cl = Calendar.getInstance();
		// Only the date is set and the time of day stays as now; a future day fails the before()
		// check and leaves the field unchanged.
		cl.set(year, monthOfYear, dayOfMonth);
		Calendar ch = Calendar.getInstance();
		if(cl.before(ch)){
			updateDisplay();
		} else {
			Toast.makeText(Registration.this, "Please select proper birth date....", Toast.LENGTH_LONG).show();
		}
	}
};
 
private void updateDisplay() {
	EditText birthDate = (EditText)findViewById(R.id.txtbirthdate);
	// Month is shifted by one for display: day 5 of month index 0 shows as 5/1/ followed by the
	// year.
	birthDate.setText(new StringBuilder()
		                 .append(mDay).append("/")
					.append(mMonth + 1).append("/")
					.append(mYear));
	// Clears any Required error left from an earlier Signup tap.
	birthDate.setError(null);
}

private boolean isValidEmail(String email) {
	String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	Pattern pattern = Pattern.compile(EMAIL_PATTERN);
	Matcher matcher = pattern.matcher(email);
	return matcher.matches();
}

/**
 * Writes one string into a private preferences file: internal values 1, 2 and 3 all go to the file
 * named "1", any other value to the file named "0". commit() writes synchronously and suits the
 * background caller.
 */
public void addPreferences(String field, String value, Context context, int internal) {
	SharedPreferences.Editor val;
	if (internal == 1) {
		val = context.getSharedPreferences("1", Context.MODE_PRIVATE).edit();
	}else if(internal ==2){
		val = context.getSharedPreferences("1", Context.MODE_PRIVATE).edit();
	}else if(internal ==3){
		val = context.getSharedPreferences("1", Context.MODE_PRIVATE).edit();
	} else {
		val = context.getSharedPreferences("0",Context.MODE_PRIVATE).edit();
	}
	val.putString(field, value);
	val.commit();
}

/**
 * Runs registerPatientUser off the UI thread behind a progress dialog that onPreExecute shows and
 * onPostExecute dismisses.
 */
private class RegistrationThread extends AsyncTask<Void, Void, Object> {
		private ProgressDialog pd = null;
		Context registration = null;
		
		RegistrationThread(Context context){
			registration = context;
		}
		
		@Override
		protected void onPreExecute() {
			pd = Common.ShowProgressDialog(registration, getResources().getString(R.string.processing));
		}
	
		@Override
		protected Object doInBackground(Void... params) {
			try {
				return registerPatientUser();
			} catch (Exception exc){
				// The exception is returned rather than thrown, so onPostExecute can tell failure
				// from success by the result's type.
				return exc;
			}
		}
    
		@Override
		protected void onPostExecute(Object result) {
			pd.dismiss();
			// Success opens BookAppointment; a failure says so and leaves the form as it is.
			if(!(result instanceof Exception)){
				Toast.makeText(Registration.this, "Registration done....", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Registration.this, BookAppointment.class);
				startActivity(intent);
			} else
				Toast.makeText(Registration.this, "Registration failed, please try again....", Toast.LENGTH_LONG).show();
		}
	}

public String registerPatientUser() throws Exception {
	try{
		 DataAccess da = new DataAccess();
		 HashMap <String,String> params = new HashMap <String,String>();
		 HashMap <String,String> paramsCheckUser = new HashMap <String,String>();
		 EditText FirstName = (EditText)findViewById(R.id.txtfirstname);
		 EditText LastName = (EditText)findViewById(R.id.txtlastname);
		 EditText Contact = (EditText)findViewById(R.id.txtcontact);
		 EditText BirthDate = (EditText)findViewById(R.id.txtbirthdate);
		 EditText Email = (EditText)findViewById(R.id.txtemail);
		 
		 
         // Fixed value sent with every insert.
         params.put("DoctorId", "395");
         
		 params.put("FirstName", FirstName.getText().toString());
		 params.put("LastName", LastName.getText().toString());
		 params.put("Contact", Contact.getText().toString());
		 params.put("Email", Email.getText().toString());
		 params.put("BirthDate", BirthDate.getText().toString());
		 
		 // CheckUser receives only the mobile number; its reply must parse as an integer or the
		 // call throws and registration fails.
		 paramsCheckUser.put("MobileNumber", Contact.getText().toString());
		 int CheckUser = Integer.parseInt(da.getData("drappweb.asmx","CheckUser",paramsCheckUser));
		 // Insert happens only on a 0 reply; any other value skips it but still saves the
		 // preferences below, so the task still reports success.
		 if(CheckUser == 0){
		 da.getData("drappweb.asmx","InsertPatientUser",params);
		 }
		 addPreferences("Mobile", Contact.getText().toString(), Registration.this, 1);
		 String UserName = FirstName.getText().toString()+" "+LastName.getText().toString();
		 addPreferences("UserName", UserName, Registration.this, 2);
		 addPreferences("BirthDate", BirthDate.getText().toString(), Registration.this, 3);
		 
		 final Calendar c = Calendar.getInstance();
	     
	     // Formats today as dd/MM/yyyy so the third split part is the four-digit year; Cacheyear
	     // is that year minus one, saved to the "0" file because 4 is outside 1 to 3.
	     String date = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
	     String ToDay[] = date.split("/"); 
	     String Cacheyear = ((Integer.parseInt(ToDay[2]))-1)+"";
	     addPreferences("Year", Cacheyear, Registration.this, 4);
	} catch(Exception e){
		 throw e;
	}
	// Any non-exception value means success to onPostExecute; the string itself is not read.
	return "data";
}

@Override
public void onBackPressed() {
	// Starts MainActivity instead of calling super, so back does not finish this screen by itself.
	Intent intent = new Intent(Registration.this, MainActivity.class);
	startActivity(intent);
}
}
