package com.torlarel.theone.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

public class ActionSearchView {
	public static final String TAG = "ActionSearchView";
	private Context context;
	private View view;
	private TextView email;
	
	public ActionSearchView(View view) {
		this.view = view;
		context = view.getContext();
		initView();
	}
	
	public void initView() {
		email = (TextView) view.findViewById(R.id.searchEmail);
		
		email.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto: URI targets apps that handle email. The address is
				// whatever text searchEmail shows at click time. Without such an app the tap does nothing.
				Intent data=new Intent(Intent.ACTION_SENDTO); 
				data.setData(Uri.parse("mailto:" + email.getText()));
				try {
					context.startActivity(data);
				} catch (ActivityNotFoundException e) {
					Log.d(TAG, "" + e.getMessage());
				}
			}
		});
		
	}
}
