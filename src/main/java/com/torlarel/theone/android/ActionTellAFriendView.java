/*
 * Drives a tell-a-friend form. It fills the fields from the locally stored name and email,
 * validates input on send, and posts it to a remote endpoint off the main thread. initView finds
 * the fields, wires reset and send, then calls loadData. The send listener copies the field text
 * into the v-prefixed fields, which SendTask later reads in the background. There send builds the
 * request and parses the numeric result into sendResult, saveData stores the sender's name and
 * email, and onPostExecute shows the outcome and dismisses the progress dialog. LocalConfig rows
 * keyed name and email, stored through FinalDb, are the state shared by loading, reset and saving.
 */
package com.torlarel.theone.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.util.ApiCaller;
import com.torlarel.theone.android.util.Util;
import com.torlarel.theone.android.util.Constant;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class ActionTellAFriendView {
	public static final String TAG = "ActionTellAFriendView";
	private View view;
	private Context context;
	
	private EditText editYourName;
	private EditText editYourEmail;
	private EditText editFriendEmail;
	private EditText editSubject;
	private EditText editMessage;
	
	private Button btnReset;
	private Button btnSend;
	
	private String vYourName;
	private String vYourEmail;
	private String vFriendEmail;
	private String vSubject;
	private String vMessage;
	
	private String msg;
	private int sendResult;
	private ProgressDialog progressBar;
	
	private OnClickListener btnResetClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			editYourName.setText("");
			editYourEmail.setText("");
			editFriendEmail.setText("");
			// Reset restores the default subject and message rather than clearing them, so the
			// form stays sendable.
			editSubject.setText(context.getString(R.string.action_tell_a_friend_subject_default));
			
			String message = context.getString(R.string.action_tell_a_friend_message_default);
			FinalDb db = FinalDb.create(context);
			// The stored name, if there is one, fills the message template's (Your name)
			// placeholder; with no row the placeholder stays.
			List<LocalConfig> list = db.findAllByWhere(LocalConfig.class, "key='name'");
			for (LocalConfig d : list) {
				if (d.getKey().equals("name")) message = message.replace("(Your name)", d.getValue());
			}			
			
			editMessage.setText(message);
		}
	};
	
	private OnClickListener btnSendClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			vYourName = editYourName.getText().toString();
			vYourEmail = editYourEmail.getText().toString();
			vFriendEmail = editFriendEmail.getText().toString();
			vSubject = editSubject.getText().toString();
			vMessage = editMessage.getText().toString();
			
			String msg = "";
			// Checks run in order, and each later one runs only while msg is still empty, so only
			// the first problem is reported. For example, an empty name plus a malformed friend
			// address shows only the empty-name message.
			if (TextUtils.isEmpty(vYourName))
				msg = context.getString(R.string.action_tell_a_friend_message_empty_your_name);
			
			if (msg.length() == 0 && TextUtils.isEmpty(vYourEmail))
				msg = context.getString(R.string.action_tell_a_friend_message_empty_your_email);
			
			if (msg.length() == 0 && TextUtils.isEmpty(vFriendEmail))
				msg = context.getString(R.string.action_tell_a_friend_message_empty_friend_email);
			
			if (msg.length() == 0 && TextUtils.isEmpty(vSubject))
				msg = context.getString(R.string.action_tell_a_friend_message_empty_subject);
			
			if (msg.length() == 0 && TextUtils.isEmpty(vMessage))
				msg = context.getString(R.string.action_tell_a_friend_message_empty_message);

			// Format checks come after the emptiness checks, so an empty address is reported as
			// missing, not as malformed.
			if (msg.length() == 0 && !Util.checkEmailFormat(vYourEmail))
				msg = context.getString(R.string.action_tell_a_friend_message_error_your_email);
				
			if (msg.length() == 0 && !Util.checkEmailFormat(vFriendEmail))
				msg = context.getString(R.string.action_tell_a_friend_message_error_friend_email);
			
			// The task reads the values captured above, so they must be set before execute.
			if (msg.length() == 0){
				new SendTask().execute();
			}else{
				new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.action_tell_a_friend))
				.setMessage(msg)
				.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			}
		}
	};
	
	public ActionTellAFriendView(View view) {
		this.view = view;
		context = view.getContext();
		initView();
	}
	
	public void initView() {
		editYourName = (EditText) view.findViewById(R.id.editYourName);
		editYourEmail = (EditText) view.findViewById(R.id.editYourEmail);
		editFriendEmail = (EditText) view.findViewById(R.id.editFriendEmail);
		editSubject = (EditText) view.findViewById(R.id.editSubject);
		editMessage = (EditText) view.findViewById(R.id.editMessage);
		btnReset = (Button) view.findViewById(R.id.btnReset);
		btnReset.setOnClickListener(btnResetClickListener);
		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(btnSendClickListener);
		loadData();
	}
	
	/**
	 * Replaces the placeholder in whatever message the layout already holds, so it must run after
	 * the fields are found.
	 */
	private void loadData() {
		FinalDb db = FinalDb.create(context);
		List<LocalConfig> list = db.findAllByWhere(LocalConfig.class, "key in ('name','email')");
		for (LocalConfig d : list) {
			if (d.getKey().equals("name")) {
				editYourName.setText(d.getValue());
				String message = editMessage.getText().toString();
				message = message.replace("(Your name)", d.getValue());
				editMessage.setText(message);
			}
			else if (d.getKey().equals("email")) editYourEmail.setText(d.getValue());
		}
	}
	
	private void saveData() {
		FinalDb db = FinalDb.create(context);
		// Deleting first keeps one row per key, so the next loadData and reset see only the latest
		// values.
		db.deleteByWhere(LocalConfig.class, "key in ('name','email')");
		db.save(new LocalConfig("name", vYourName));
		db.save(new LocalConfig("email", vYourEmail));
	}
	
	private int send() {
		// Stays -1 when the request or the JSON parsing throws, which displayResult reports as a
		// failure.
		int result = -1;
		try {
    		Map<String,String> params= new HashMap<String,String>();
    	    params.put("district_code", "YOUR_DISTRICT_CODE");
    	    params.put("token", "");
    	    params.put("name", vYourName + "");
    	    params.put("email", vYourEmail + "");
    	    params.put("friends_email", vFriendEmail + "");
    	    params.put("subject", vSubject + "");
    	    params.put("message", vMessage + "");
    		
    	    String res = ApiCaller.get(Constant.URL_TELL_A_FRIEND, params);
			// The reply must be a JSON object with an integer result field, and displayResult
			// treats 0 as success.
			result = JSONObject.parseObject(res).getIntValue("result");
		} catch (Exception e) {
    		Log.d(TAG, e.getMessage() + "");
		}
		
		return result;
	}
	
	private void displayResult() {
		// Any value other than 0, including the -1 from a failed call, gives the failure message.
		if (sendResult == 0)
			msg = context.getString(R.string.action_tell_a_friend_message_send_success);
		else
			msg = context.getString(R.string.action_tell_a_friend_message_send_fail);
		
		new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.action_tell_a_friend))
		.setMessage(msg)
		.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	private class SendTask extends AsyncTask<Void, String, Void> {
		
		@Override
	    protected void onPreExecute() {
			Log.d(TAG, "onPreExecute()");
			progressBar = ProgressDialog.show(context, "", context.getString(R.string.processing));
			super.onPreExecute();
	    }
		
		@Override
		protected Void doInBackground(Void... params) {
			Log.d(TAG, "doInBackground()..");
			// Runs off the main thread; sendResult is written here and read in onPostExecute,
			// which AsyncTask runs after this returns.
			sendResult = send();
			
			// The name and email are saved whether or not sending succeeded.
			saveData();
			
			return null;
		}
	    
	    @Override
	    protected void onPostExecute(Void result) {	
	    	// The result dialog is shown before the progress dialog is dismissed, and the
	    	// isShowing check avoids dismissing one that is already gone.
	    	displayResult();
	    	if (progressBar != null && progressBar.isShowing()) {
				Log.d(TAG, "progress bar dismiss");
				progressBar.dismiss();
			}
			
			super.onPostExecute(result);
	    }
	}
}
