/*
 * Drives the sound-choice page, which offers no sound or default for whichever notification row
 * opened it. initView must run before a choice is clicked, because it stores that row as the tag
 * of both choices, and the shared click listener reads that tag to know which row to update.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingNotificationsSelectorView {

	private static String TAG = "SettingNotificationsSelectorView";
	private Context context;
	private View view;
	private TextView noSoundItem,defaultItem;
	private ImageView check_default, check_no_sound;

	public SettingNotificationsSelectorView(View view) {
		this.view = view;
		this.context = view.getContext();
		noSoundItem = (TextView) this.view.findViewById(R.id.no_sound_item);
		defaultItem = (TextView) this.view.findViewById(R.id.default_item);
	}

	public void initView(TextView parentView) {
		
		noSoundItem.setTag(parentView);
		defaultItem.setTag(parentView);

		check_no_sound = (ImageView) view.findViewById(R.id.check1);
		check_default = (ImageView) view.findViewById(R.id.check2);
		
		// The check mark follows the row's current text. Text that matches neither string leaves
		// both marks as they were.
		if (parentView.getText().equals(context.getString(R.string.notifications_default))) {
			check_no_sound.setVisibility(View.GONE);
			check_default.setVisibility(View.VISIBLE);
		} else if (parentView.getText().equals(context.getString(R.string.notifications_no_sound))) {
			check_no_sound.setVisibility(View.VISIBLE);
			check_default.setVisibility(View.GONE);
		}
	}
	
	public void setOnItemClickListener(View.OnClickListener listener) {
		noSoundItem.setOnClickListener(listener);
		defaultItem.setOnClickListener(listener);
	}
	
	public void submit(String key) {
	}
}
