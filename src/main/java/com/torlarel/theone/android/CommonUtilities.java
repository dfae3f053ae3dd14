package com.torlarel.theone.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shared GCM settings and helpers.
 */
public final class CommonUtilities {
	
    // GCM sender ID
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 
    // Tag used on log messages.
    public static final String TAG = "GCMDemo";
    
    /**
     * Current GCM registration id, written by MainActivity and GCMIntentService. It stays null
     * until one is known.
     */
    public static String token = null;
  
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.torlarel.theone.android.DISPLAY_MESSAGE";

    /**
     * Notifies UI to display a message.
     * <p>
     * This method is defined in the common helper because it's used both by
     * the UI and the background service.
     *
     * @param context application's context.
     * @param extras message extras to be displayed.
     */
    public static void displayMessage(Context context, Bundle extras) {
    	// Receivers of DISPLAY_MESSAGE_ACTION get the GCM extras as they arrived.
    	Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
    	intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
    
}
