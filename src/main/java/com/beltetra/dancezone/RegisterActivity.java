/*
 * Shows an account-creation form: username, e-mail, password with confirmation, a gender picked
 * from a two-item dialog and a birth date picked from a date dialog. The create button runs
 * addUserdata, which validates the fields in a fixed order and then shows a confirmation dialog.
 * Its OK button starts RegisterAsyncTask, which passes the five values to User.setUserData off the
 * UI thread and then relaunches the app's launcher activity. mYear, mMonth and mDay are shared by
 * the picker dialog, its listener and updateDisplay. The gender and date button labels also serve
 * as the record of what was chosen.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.User;

import java.util.Calendar;

public class RegisterActivity extends Activity {
	/**
	 * Captured from the form only after every check in addUserdata passes; the confirmation
	 * dialog's OK handler reads them later.
	 */
	private String gender,dateofbirth,username,password,email,confirm_password;
	private Button but_createacc,but_gender,but_dateofbirth;
	private TextView txt_title_bar;
	private ImageButton but_setting,but_notifications;
	private EditText edit_username,edit_email,edit_password,edit_conpassword;
	private SharedPreferencesHelper prefer;
	private static final String SET_USER="user";
	private User user;
	/**
	 * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Currently selected date; mMonth is zero-based, as Calendar and DatePicker use it, so it is
	 * displayed plus one.
	 */
	private int mYear,mMonth,mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the custom title bar set after
		// it cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		// Permits all thread operations, so network or disk access on the main thread is not
		// flagged on API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		initWidget();
		// Created once and used by RegisterAsyncTask to store the new account.
		user= new User(RegisterActivity.this);
		
		but_gender.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gender_selectDialog();
			}
		});
		but_dateofbirth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		but_createacc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addUserdata();
			}
		});

		// Seeds the picker with today's date before any dialog can open; after this only
		// mDateSetListener changes these fields.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
	}
	/**
	 * Must run after setContentView and setFeatureInt, because it looks up views in both the
	 * content layout and the custom title bar; the settings and notification buttons are hidden on
	 * this screen.
	 */
	public void initWidget(){
		txt_title_bar=(TextView)findViewById(R.id.custom_title_txt);
		txt_title_bar.setText("Create Account");
		
		but_setting=(ImageButton)findViewById(R.id.butaction_setting);
		but_notifications=(ImageButton)findViewById(R.id.butaction_notifications);
		but_setting.setVisibility(View.GONE);
		but_notifications.setVisibility(View.GONE);
		edit_username=(EditText)findViewById(R.id.Edt_regisusername);
		edit_email=(EditText)findViewById(R.id.Edt_regisemail);
		edit_password=(EditText)findViewById(R.id.Edt_regispassword);
		edit_conpassword=(EditText)findViewById(R.id.Edt_regisconfirm);
		but_gender=(Button)findViewById(R.id.But_regisgender);
		but_dateofbirth=(Button)findViewById(R.id.But_regisdate);
		but_createacc=(Button)findViewById(R.id.But_regiscreate);
	}
	public void gender_selectDialog(){
        final CharSequence[] items = {"Male","Female"};
         
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
        builder.setTitle("Select your Gender");
        // Index -1 leaves no item checked. A tap stores the label in gender, writes it onto the
        // button that addUserdata later reads, and closes the dialog.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int item) {
                gender=items[item].toString();
                but_gender.setText(gender);
                dialog.dismiss();
            }
         
            
        });
        AlertDialog alt = builder.create();
        alt.show(); 
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Stays null for any id other than DATE_DIALOG_ID.
	    Dialog dialog = null;
	    switch(id) {
	    case DATE_DIALOG_ID:
	        // showDialog builds this once and reuses it, so onPrepareDialog has to reset its date
	        // each time it is shown.
	        dialog = new DatePickerDialog(this,
	                    mDateSetListener,
	                    mYear, mMonth, mDay);
	        break;

	    }
	    return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	    switch(id) {
	    case DATE_DIALOG_ID:
	        ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	        break;
	       
	    }
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		    new DatePickerDialog.OnDateSetListener() {
		    @Override
		    public void onDateSet(DatePicker view, int year, 
		                          int monthOfYear, int dayOfMonth) {
		        // Saves the pick so later openings start from it, then writes the button text that
		        // addUserdata submits as the birth date.
		        mYear = year;
		        mMonth = monthOfYear;
		        mDay = dayOfMonth;
		        updateDisplay();
		    }
		};

	public void updateDisplay() {
		
		// Builds year-month-day with zero padding: mMonth 2 and mDay 7 give the suffix -03-07,
		// while mMonth 10 and mDay 15 give -11-15.
		but_dateofbirth.setText(
				new StringBuilder()
					.append(mYear).append("-")
					.append((mMonth+1) < 10 ? "0" + (mMonth+1) : (mMonth+1)).append("-")
					.append((mDay) < 10 ? "0" + (mDay) : (mDay)).append("")
			);
	}
	/**
	 * Only the first failed check is reported, as a toast. Username, e-mail, password and
	 * confirmation must be non-empty, the two passwords must match exactly, and the gender and
	 * date buttons must no longer show their placeholder labels.
	 */
	public void addUserdata(){
		if(edit_username.length()>0){
			if(edit_email.length()>0){
				if(edit_password.length()>0){
					if(edit_conpassword.length()>0){
						if(edit_password.getText().toString().equals(edit_conpassword.getText().toString())){
							// A label still reading Gender means nothing was picked; clearEdt
							// restores this same text.
							if(!but_gender.getText().toString().equals("Gender")){
								if(!but_dateofbirth.getText().toString().equals("Date of birth")){
								
									// Stored in fields because the OK handler below runs later and
									// reads them from there.
									username=edit_username.getText().toString();
									password=edit_password.getText().toString();
									email=edit_email.getText().toString();
									gender=but_gender.getText().toString();
									dateofbirth=but_dateofbirth.getText().toString();
									
							AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
					        builder.setTitle("Confirm ?");
					        builder.setMessage("Username : "+username+"\nEmail : "+email+"\nGender : "+gender+"\nDate of birth : "+dateofbirth);
					        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					        	@Override
					            public void onClick(DialogInterface dialog, int which) {
									RegisterAsyncTask task=new RegisterAsyncTask();
									// Argument order must match doInBackground, which passes
									// data[0] through data[4] to setUserData in this same order.
									task.execute(username,email,password,gender,dateofbirth);
					            }
					         
					            
					        });
					        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					        AlertDialog alt = builder.create();
					        alt.show(); 
								}
								else{
									Toast.makeText(RegisterActivity.this, "Please Select your Birthday.", Toast.LENGTH_SHORT).show();
								}
							}
							else{
								Toast.makeText(RegisterActivity.this, "Please Select your Gender.", Toast.LENGTH_SHORT).show();
							}
						}
						else {
						Toast.makeText(RegisterActivity.this, "Password not match, Please try again.", Toast.LENGTH_SHORT).show();
					}
					}
					else {
						Toast.makeText(RegisterActivity.this, "Please fill the confirm password box" , Toast.LENGTH_SHORT).show();
					}
				}
				else {
					Toast.makeText(RegisterActivity.this, "Please fill the password box" , Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(RegisterActivity.this, "Please fill the e-mail box", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			Toast.makeText(RegisterActivity.this, "Please fill the username box", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Resets the form to its placeholder state; the labels set here are the exact strings
	 * addUserdata treats as not chosen.
	 */
	public void clearEdt(){
		edit_username.setText(null);
		edit_email.setText(null);
		edit_password.setText(null);
		edit_conpassword.setText(null);
		but_gender.setText("Gender");
		but_dateofbirth.setText("Date of birth");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Handles only the first key-down of a back press. It opens MainActivity as the root
			// of a fresh task, finishes this screen and consumes the event; other keys and repeats
			// get the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		    	startActivity(intent);
		    	finish();
		    	return true;
		    }
		     return super.onKeyDown(keyCode, event);
	}
	private class RegisterAsyncTask extends AsyncTask<String,String,String>{
		ProgressDialog pg;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg=new ProgressDialog(RegisterActivity.this);
			pg.setMessage("Loading...");
			pg.setIndeterminate(false);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pg.setCancelable(false);
			pg.show();
		}
		@Override
		protected String doInBackground(String... data) {
			String result="";
			// Runs on a background thread after the confirmation OK. result stays empty, so the
			// toast shows only Complete...!.
			user.setUserData(data[0], data[1], data[2], data[3], data[4]);
			 Log.i("lenght : ", result);
	         
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			
			Toast.makeText(getApplicationContext(), "Complete...!"+result, Toast.LENGTH_SHORT).show();
			pg.dismiss();
			
			// restart the app from its launcher activity
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
		
	}
}
