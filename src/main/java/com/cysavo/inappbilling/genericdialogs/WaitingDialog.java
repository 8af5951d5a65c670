/*
 * Shows an indeterminate, non-cancelable progress dialog while a request runs, and acts as that
 * request's timeout. ConnectionManager calls Execute before starting each request. The background
 * step spins for five seconds and then calls ConnectionManager.Shutdown unless Cancel was called
 * first, and either ending dismisses the dialog. The static instance keeps at most one dialog
 * running, since Execute starts a new one only when none exists or the previous one has finished.
 */
package com.cysavo.inappbilling.genericdialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.cysavo.inappbilling.Settings.Language;
import com.cysavo.inappbilling.connection.ConnectionManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class WaitingDialog extends AsyncTask<String, Void, Boolean> {//extends AsyncTask<ParamsInput, ProcessingInput, ResponseType> 
	
	private Activity activity;
	private ProgressDialog dialog;
	
	public WaitingDialog(Activity activity)
    {
    	this.activity = activity;
    }

	@Override
    protected Boolean doInBackground(String... params) {
		//Waits 5 seconds unless cancelled, then shuts the connection down
		long newDate = addSeconds(Calendar.getInstance().getTimeInMillis(), 5);
		// The loop checks isCancelled on every pass instead of sleeping, so it returns soon after
		// Cancel.
		while(Calendar.getInstance().getTimeInMillis() < newDate)
		{
			if (this.isCancelled())
				return true;
		}
		
		ConnectionManager.Shutdown();
		
		return true;
    }
 
    @Override
    protected void onPreExecute() { 			
		dialog = new ProgressDialog(activity);	 	
         dialog.setMessage(Language.dialog_processing);
         dialog.setIndeterminate(true);         
         dialog.setCancelable(false);
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();     
    }
 
    @Override
    protected void onPostExecute(Boolean result) {
    	if (dialog.isShowing()) {
    		dialog.dismiss();
    	}
    }
    
    @Override
    protected void onCancelled() {
        // After a cancel, onCancelled runs instead of onPostExecute, so both have to dismiss the
        // dialog.
        if (dialog.isShowing())
        	dialog.dismiss();
    }
    
    /**
     * Returns dt plus sec seconds in milliseconds, so 1000 and 5 give 6000.
     */
    public long addSeconds(long dt, int sec) {
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(dt);
        cal.add(Calendar.SECOND, sec);

        return cal.getTime().getTime();
    }
    
    //**************************************************************************************
  	//Singleton Methods
      
  	//Singleton Instance
  	private static WaitingDialog instance;
  	
  	//Creates instance and executes a single instance of the dialog..
  	public static void Execute(Activity activity)
  	{
  		// A pending or running instance makes this a no-op, so overlapping requests share one
  		// dialog and one timeout.
  		if (instance == null || instance.getStatus() == Status.FINISHED)
  		{
  			instance = new WaitingDialog(activity);
  			// execute is posted to the UI thread because an AsyncTask has to be started there. The
  			// instance is assigned first, so a second call sees it right away.
  			activity.runOnUiThread(new Runnable() {
  				public void run() {
  					instance.execute("");
  				}});
  		}
  	}
  	
  	public static void Cancel(boolean wait)
  	{
  		// wait is passed on as mayInterruptIfRunning. Either way isCancelled becomes true, so the
  		// loop returns and Shutdown is skipped.
  		if (instance != null)
  			instance.cancel(wait);
  	}
}
