/*
 * Entry activity that registers the device with Google Cloud Messaging and then hands over to
 * SplashActivity, finishing itself. When no registration ID is stored, it asks GCMRegistrar to
 * register, and the result reaches GCMIntentService.onRegistered. Otherwise it saves the ID in
 * CommonUtilities.token and sends it with the stored newsletter and group settings. Exceptions
 * from the device checks or the database are printed and ignored, so startup still moves on to the
 * splash screen.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;

import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.util.Util;
import com.google.android.gcm.GCMRegistrar;

import net.tsz.afinal.FinalDb;

public class MainActivity extends Activity {
	public static final String TAG = "MainActivity";
	private static FinalDb finalDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.i(TAG, "on create");
		
		// Must come before initGcm, which reads settings from it.
		finalDb = FinalDb.create(getBaseContext());
		
		this.initGcm();		
		
		Intent intent = new Intent(getBaseContext(), SplashActivity.class);
		startActivity(intent);   
		// finish removes this activity from the back stack, so going back from the splash screen
		// does not return here.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void initGcm() {			
		try{
				GCMRegistrar.checkDevice(this);		
				GCMRegistrar.checkManifest(this);
				final String regId = GCMRegistrar.getRegistrationId(this);	
				Log.i(TAG, "get Reg ID at first: "+regId);
				
			    if (TextUtils.isEmpty(regId)) {    	     
			        // Automatically registers application			        		
					Log.i(TAG, "go to register");
			    	GCMRegistrar.register(this, CommonUtilities.SENDER_ID);	
			    }else{							
					Log.i(TAG, "Already registered");
	    			CommonUtilities.token = regId;
	    			
	    			if(!TextUtils.isEmpty(CommonUtilities.token)){    			
	    				//SEND DEVICE INFO TO SERVER  
		    			LocalConfig configNewsletterReceive = finalDb.findById("newsletter_receive", LocalConfig.class);
		    			String strNewsletterReceive = "1";
		    			if(configNewsletterReceive != null){
		    				strNewsletterReceive = configNewsletterReceive.getValue();
		    				// Each setting is sent as "0" or "1": a missing row gives "1", "0"
		    				// stays "0", and a stored "yes" or a null value becomes "1".
		    				if(!"0".equalsIgnoreCase(strNewsletterReceive) && !"1".equalsIgnoreCase(strNewsletterReceive)){
		    					strNewsletterReceive = "1";
		    				}
		    			}
		    			
		    			LocalConfig configGroupReceive = finalDb.findById("group_receive", LocalConfig.class);
		    			String strGroupReceive = "1";
		    			if(configGroupReceive != null){
		    				strGroupReceive = configGroupReceive.getValue();
		    				if(!"0".equalsIgnoreCase(strGroupReceive) && !"1".equalsIgnoreCase(strGroupReceive)){
		    					strGroupReceive = "1";
		    				}
		    			}

	    				Util.notificationSetting(CommonUtilities.token, strNewsletterReceive, strGroupReceive);
	    			}				    			
			    }
		}catch(Exception e){
			e.printStackTrace();
		}         
	}
}
