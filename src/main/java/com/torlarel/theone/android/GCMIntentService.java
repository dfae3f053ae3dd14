/*
 * Handles Google Cloud Messaging callbacks for the app. onMessage reads the stored
 * "newsletter_receive" setting and, unless it is "0", broadcasts the message extras through
 * CommonUtilities.displayMessage and posts a notification. generateNotification takes the text
 * from the extras and fetches the news item named by a "newsletter_code" extra from UPDATE_URL.
 * The notification opens NotificationDetailActivity with that news, or MainActivity when there is
 * none. onRegistered saves the registration ID in CommonUtilities.token and sends it to the
 * server.
 */
package com.torlarel.theone.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.model.News;
import com.torlarel.theone.android.util.ApiCaller;
import com.torlarel.theone.android.util.Util;
import com.torlarel.theone.android.util.Constant;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * Shared by onMessage and generateNotification; each recreates it from the context it receives
	 * before reading settings.
	 */
	private static FinalDb finalDb;
	
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }
    
    @Override
    protected void onError(Context context, String errorId) {
        Log.d("GCMBaseIntentService", "onError " + errorId );
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
    	Log.i("GCMBaseIntentService", "receive message");
    	
    	finalDb = FinalDb.create(context);
    	LocalConfig configNewsletterReceive = finalDb.findById("newsletter_receive", LocalConfig.class);
    	// With no stored row the message is shown, so receiving is on by default; "0" is matched
    	// ignoring case.
    	if(configNewsletterReceive != null && "0".equalsIgnoreCase(configNewsletterReceive.getValue())){    		
    		//DO NOT NEED TO SHOW MESSAGE AT APPS	
    		Log.i("GCMBaseIntentService", "not display message at apps");
    	}else{
    		CommonUtilities.displayMessage(context, intent.getExtras());
            generateNotification(context, intent);    		
    	}
    }
    
    private static void generateNotification(Context context, Intent intent_GCM) {
    	finalDb = FinalDb.create(context);
    	
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        String title = context.getString(R.string.app_name);
        String message = "";
        
        String newsletterCode = null;
        News news = null;
        
        Bundle extras = intent_GCM.getExtras();
        if(extras != null){ 	
        	Set<String> allKey = extras.keySet();
        	Iterator<String> it = allKey.iterator();
        	String key = null;
        	String value = null;
        	while(it.hasNext()){
        		key = it.next();
        		
        		value = extras.getString(key);
        		Log.i("GCMBaseIntentService", "key: "+key+", value: "+value);
        		
        		// Keys are matched ignoring case, so "Message" also counts; Bundle.getString gives
        		// null for a value that is not a String.
        		if("message".equalsIgnoreCase(key)){
        			message = value;
        		}
        		if("newsletter_code".equalsIgnoreCase(key)){
        			newsletterCode = value;
        		}
        	}        
        	
            // "alert" is matched exactly and wins over "message": with message "A" and alert "B"
            // the text is "B".
            String msg_aps = extras.getString("alert");
            if(msg_aps != null){
            	message = msg_aps;        	
            }      
        }
        
        if(!TextUtils.isEmpty(newsletterCode)){
        	// GCMBaseIntentService calls onMessage on the IntentService worker thread, so this
        	// blocking request does not run on the UI thread. Any failure leaves news null, and
        	// the notification falls back to MainActivity.
        	try{
	        	Map<String, String> param = new HashMap<String, String>();
	        	param.put("code", newsletterCode+"");
	        	String newsResultJsonStr = ApiCaller.get(Constant.UPDATE_URL, param);
	    		Log.d("GCMBaseIntentService", "get news result:"+newsResultJsonStr);
	    		
	    		JSONObject newsResultJson = JSONObject.parseObject(newsResultJsonStr);
	    		int resultCode = newsResultJson.getIntValue("result");
	    		        	
	    		if(resultCode==0){
	    			JSONArray newsJsonList = newsResultJson.getJSONArray("list");
	    			if(newsJsonList != null && newsJsonList.size()>0){
	    				// Only the first element of the list is used.
	    				news = new News(newsJsonList.getJSONObject(0));
	    			}
	    		}   
            }catch(Exception ex){
            	ex.printStackTrace();
            } 
        }
        Log.i("GCMBaseIntentService", "news object:"+news);
        
        Intent notificationIntent = null;
        if(news != null){
        	notificationIntent = new Intent(context, NotificationDetailActivity.class);
        	notificationIntent.putExtra("news", news);
        }else{
        	notificationIntent = new Intent(context, MainActivity.class);
        }  
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        
    	LocalConfig configNewsletterSound = finalDb.findById("newsletter_sound", LocalConfig.class);
    	// Sound is on when no row is stored or the value is "1"; any other value, such as "0",
    	// posts the notification silently.
    	if(configNewsletterSound==null || "1".equalsIgnoreCase(configNewsletterSound.getValue())){
    		notification.defaults |= Notification.DEFAULT_SOUND;
    	}

        // CLEAR_TOP closes activities above an existing instance of the target, and SINGLE_TOP
        // hands the intent to that instance instead of creating a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so it carries the latest news.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setLatestEventInfo(context, 
        		title, 
        		message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
       
       // The fixed ID 0 makes each new notification replace the previous one instead of adding
       // another.
       notificationManager.notify(0, notification);      

   }
    
    @Override
    protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMBaseIntentService", "onRegistered, Reg ID: "+registrationId);
		CommonUtilities.token = registrationId;
		// Unlike the call in MainActivity, only the token is sent here, without the newsletter and
		// group settings.
		if(!TextUtils.isEmpty(CommonUtilities.token)){
			//SEND DEVICE INFO TO SERVER    		
			Util.notificationSetting(CommonUtilities.token);
		}
    }
    
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d("GCMBaseIntentService", "onUnregistered " + registrationId);
    }
}
