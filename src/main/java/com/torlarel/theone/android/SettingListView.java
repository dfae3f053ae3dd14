/*
 * Wires the rows of the settings list page. The constructor attaches dialog openers for the rows
 * that stay on this page, while the setters let the activity attach listeners for the rows that
 * flip to another page. Each setter looks up its rows again, so calling it twice replaces the
 * earlier listener.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torlarel.theone.android.widget.CopyRightDialog;
import com.torlarel.theone.android.widget.RegUserDialog;
import com.torlarel.theone.android.util.Constant;

public class SettingListView {
	private static String TAG = "SettingListView";
	private Context context;
	private View view;
	public SettingListView(View view) {
		 this.view = view;
		 this.context = view.getContext();
		 TextView txtNomination = (TextView)view.findViewById(R.id.txtNomination);
		 txtNomination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three registration rows open the same dialog class and differ only in the
				// kit string passed to setKit.
				RegUserDialog regUserDialog = new RegUserDialog(context,R.style.settings_dialog);
				regUserDialog.setKit("N");
				regUserDialog.show();
			}
		});
		 
		TextView txtPromotion = (TextView)view.findViewById(R.id.txtPromotion);
		txtPromotion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegUserDialog regUserDialog = new RegUserDialog(context,R.style.settings_dialog);
				regUserDialog.setKit("P");
				regUserDialog.show();
			}
		});
		
		
		TextView txtMedia = (TextView)view.findViewById(R.id.txtMedia);
		txtMedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegUserDialog regUserDialog = new RegUserDialog(context,R.style.settings_dialog);
				regUserDialog.setKit("M");
				regUserDialog.show();
			}
		});

		TextView txtCopyRight = (TextView)view.findViewById(R.id.txtCopyRight);
		txtCopyRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CopyRightDialog copyRightDialog = new CopyRightDialog(context,R.style.settings_dialog);
				copyRightDialog.show();
			}
		});
	}

	public void setOnNotificationsClickListener(View.OnClickListener listener) {
		TextView txtNotifications = (TextView)view.findViewById(R.id.txtNotifications);
		txtNotifications.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves all three link rows. It tells them apart by the URL stored here as each
	 * row's tag, which it reads back from the clicked view.
	 */
	public void setOnClickWebLinkListener(View.OnClickListener onClickWebLinkListener) {
		TextView txtOfficial = (TextView)view.findViewById(R.id.txtOfficial);
		txtOfficial.setTag(Constant.OFFICIAL_URL);
		txtOfficial.setOnClickListener(onClickWebLinkListener);
		
		TextView txtSignUp = (TextView)view.findViewById(R.id.txtSignUp);
		txtSignUp.setTag(Constant.SIGNUP_URL);
		txtSignUp.setOnClickListener(onClickWebLinkListener);
		
		TextView txtPrivate = (TextView)view.findViewById(R.id.txtPrivate);
		txtPrivate.setTag(Constant.PRIVATE_URL);
		txtPrivate.setOnClickListener(onClickWebLinkListener);
	}
	
	public void setOnContactUsClickListener(View.OnClickListener listener) {
		TextView txtContactUs = (TextView)view.findViewById(R.id.txtContactUs);
		txtContactUs.setOnClickListener(listener);
	}

}
