/*
 * Backs the contact-us page: a form of name, email, subject and message that is checked, sent to
 * the contact endpoint on a background task, and answered with a result dialog. The send listener
 * copies the field text into the v-fields on the UI thread before starting SendTask. The task's
 * background step reads those fields, stores the result code in sendResult and saves name and
 * email locally, and its post step turns sendResult into the dialog. Name and email are refilled
 * from local storage each time initView runs.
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

public class SettingContactUsView {
	private ProgressDialog progressBar;
	private SendTask sendTask;
	public final static String TAG = "SettingContactUsView";
	private String vName;
	private String vEmail;
	private String vSubject;
	private String vMessage;
	private EditText editName;
	private EditText editEmail;
	private EditText editSubject;
	private EditText editMessage;
	private Button btnReset;
	private Button btnSend;
	private Context context;
	private View view;
	private int sendResult;
	private String msg;


	public SettingContactUsView(View view) {
		this.view = view;
		this.context = view.getContext();
		initView();
		
	}
		

	private View.OnClickListener btnResetClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			editName.setText("");
			editEmail.setText("");
			editSubject.setText("");
			editMessage.setText("");
		}
	};
	
	private View.OnClickListener btnSendClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			vName = editName.getText().toString();
			vEmail = editEmail.getText().toString();
			vSubject = editSubject.getText().toString();
			vMessage = editMessage.getText().toString();
			// Checks run in a fixed order and only the first failure is reported, since each later
			// check requires message to still be empty. With both name and email blank, only the
			// empty-name text is shown.
			String message = "";
			
			if (TextUtils.isEmpty(vName)) {
				message = context.getString(R.string.settings_contact_us_message_empty_name);
			}
			
			if (message.length() == 0 && TextUtils.isEmpty(vEmail)) {
				message = context.getString(R.string.settings_contact_us_message_empty_email);
			}
			
			if (message.length() == 0 && TextUtils.isEmpty(vSubject)) {
				message = context.getString(R.string.settings_contact_us_message_empty_subject);
			}
			
			if (message.length() == 0 && TextUtils.isEmpty(vMessage)) {
				message = context.getString(R.string.settings_contact_us_message_empty_message);
			}
			
			// Format is tested last, so a blank email is reported as empty rather than malformed.
			if (message.length() == 0 && ! Util.checkEmailFormat(vEmail)) {
				message = context.getString(R.string.settings_contact_us_message_error_email);
			}
		
			if (message.length() == 0) {
				sendTask = new SendTask();
				sendTask.execute();
			} else {
				new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.settings_contact_us))
				.setMessage(message)
				.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
						int which) {
						dialog.dismiss();
					}
				}).show();	
			}
		}
	};

	
	/**
	 * Called by the constructor and again each time the page is opened. It re-finds the views,
	 * reattaches both listeners and reloads name and email, but leaves subject and message as they
	 * are.
	 */
	public void initView() {
		editName = (EditText) view.findViewById(R.id.editName);
		editEmail = (EditText) view.findViewById(R.id.editEmail);
		editSubject = (EditText) view.findViewById(R.id.editSubject);
		editMessage = (EditText) view.findViewById(R.id.editMessage);
		btnReset = (Button) view.findViewById(R.id.btnReset);
		btnReset.setOnClickListener(btnResetClickListener);
		btnSend = (Button) view.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(btnSendClickListener);
		loadData();
	}
	
	private void loadData() {
		FinalDb db = FinalDb.create(context);
		// If no row matches, the fields keep their current text. If several rows share a key, the
		// last one in the list wins.
		List<LocalConfig> list = db.findAllByWhere(LocalConfig.class, "key='name' or key='email'");
		LocalConfig config;
		for (int i = 0; i < list.size(); i++) {
			config = list.get(i);
			if (config.getKey().equals("name")) {
				editName.setText(config.getValue());
			} else if (config.getKey().equals("email")) {
				editEmail.setText(config.getValue());
			}
		}
	}
	
	private void saveData() {
		FinalDb db = FinalDb.create(context);
		// Deleting first keeps one row per key, so loadData finds a single name and a single
		// email.
		db.deleteByWhere(LocalConfig.class, "key='name' or key='email'");
		db.save(new LocalConfig("name", vName));
		db.save(new LocalConfig("email", vEmail));
		
	}
	
	private int send() {
		// Stays -1 when anything in the try block throws; the exception is only logged.
		int result = -1;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", "123");
			params.put("name", "" + vName);
			params.put("email", "" + vEmail);
			params.put("subject", "" + vSubject);
			params.put("message", "" + vMessage);
			String jsonString = ApiCaller.get(Constant.CONTACT_US_URL, params);
			result = JSONObject.parseObject(jsonString).getIntValue("result");
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
		}
		return result;
	}
	
	private void displayResult() {
		// Only 0 counts as success. A -1 from a failed send, or any other code, shows the failure
		// text.
		if (sendResult == 0) {
			msg = context.getString(R.string.settings_contact_us_message_send_success);
		} else {
			msg = context.getString(R.string.settings_contact_us_message_send_fail);
		}
		
		new AlertDialog.Builder(context)
		.setTitle(context.getString(R.string.settings_contact_us))
		.setMessage(msg)
		.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
				int which) {
				dialog.dismiss();
			}
		}).show();	
	}
	
	/**
	 * For the screen's onDestroy: a send still running shows no result, and its dialog closes.
	 */
	public void stopSending() {
		if (sendTask != null) {
			// Passing false lets doInBackground run to its end, so the request and saveData still
			// complete; only the result step is skipped.
			sendTask.cancel(false);
		}
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}
	
	/**
	 * Called when leaving the page, so a new visit starts with a blank subject and message while
	 * name and email stay.
	 */
	public void clearMessage() {
		editSubject.setText("");
		editMessage.setText("");
	}
	
	private class SendTask extends AsyncTask<Void, String, Void> {
		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute()");
			progressBar = ProgressDialog.show(context, "",
					context.getString(R.string.processing));
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.d(TAG, "doInBackground()..");
			// saveData runs after the send whatever its result, so name and email are kept even
			// when sending fails.
			sendResult = send();
			saveData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the background step, so it reads the sendResult written
			// there.
			displayResult();
			if (progressBar != null) {
				if (progressBar.isShowing()) {
					Log.d(TAG, "progress bar dismiss");
					progressBar.dismiss();
				}
			}
			super.onPostExecute(result);
		}
	}
}
