/*
 * Keeps the notifications page in step with locally stored settings: two sound rows, whose text is
 * the default or no-sound string, and two receive toggles. Each setting is one LocalConfig row
 * whose value is "0" or "1". loadSetting fills the page from storage, and submit stores one
 * setting read back from the page, then sends both receive flags to the server when a token is
 * present. The sound rows are changed by the selector page, which calls submit through the
 * activity.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlarel.theone.android.model.LocalConfig;
import com.torlarel.theone.android.util.Util;
import com.torlarel.theone.android.widget.SlipButton;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class SettingNotificationsView {
	private static String TAG = "SettingNotificationsView";

	/**
	 * Static, so one handle is shared by all instances and replaced by each constructor.
	 */
	private static FinalDb db;
	private Context context;
	private RelativeLayout newsLayout,groupLayout;
	private TextView newsItem,groupItem;
	private SlipButton slipButtonNews,slipButtonGroup;
	private View view;
	
	public SettingNotificationsView(View view) {
		this.view = view;
		context = view.getContext();
		db = FinalDb.create(context);
		initView();
	}

	private void initView() {
		newsLayout = (RelativeLayout) this.view.findViewById(R.id.layoutNews1);
		newsItem = (TextView) this.view.findViewById(R.id.txtitem1);
		groupLayout = (RelativeLayout) this.view.findViewById(R.id.layoutgroup1);
		groupItem = (TextView) this.view.findViewById(R.id.txtitem2);

		slipButtonNews = (SlipButton)this.view.findViewById(R.id.slipButtonNews);
		slipButtonGroup = (SlipButton)this.view.findViewById(R.id.slipButtongroup);
		
		// The name given here comes back as strName and is used directly as the storage key.
		slipButtonNews.SetOnChangedListener("newsletter_receive", new SlipButton.OnChangedListener(){
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				submit(strName); 
			}
		});

		slipButtonGroup.SetOnChangedListener("group_receive", new SlipButton.OnChangedListener(){
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				submit(strName); 
			}
		});

		loadSetting();
	}
	
	private void loadSetting() {

		// Defaults are applied first: default sound and both toggles on. A missing row, or a value
		// other than "0" or "1", therefore leaves the default in place.
		newsItem.setText(context.getString(R.string.notifications_default));
		groupItem.setText(context.getString(R.string.notifications_default));
		
		slipButtonNews.setChecked(true);
		slipButtonGroup.setChecked(true);
		slipButtonNews.invalidate();
		slipButtonGroup.invalidate();
		
		List<LocalConfig> list = db.findAll(LocalConfig.class);
		LocalConfig config;
		for (int i = 0; i < list.size(); i++) {
			config = list.get(i);
			if (config.getKey().equals("newsletter_sound")) {
				// For example, a stored newsletter_sound of "0" shows the no-sound text on the
				// news row.
				if (config.getValue().equals("0")) {
					newsItem.setText(context.getString(R.string.notifications_no_sound));
				} else if (config.getValue().equals("1")) {
					newsItem.setText(context.getString(R.string.notifications_default));
				}
			} else if (config.getKey().equals("newsletter_receive")) {
				if (config.getValue().equals("0")) {
					slipButtonNews.setChecked(false);
				} else if (config.getValue().equals("1")) {
					slipButtonNews.setChecked(true);//NewsletterReceive
				}
			} else if (config.getKey().equals("group_sound")) {
				if (config.getValue().equals("0")) {
					groupItem.setText(context.getString(R.string.notifications_no_sound));
				} else if (config.getValue().equals("1")) {
					groupItem.setText(context.getString(R.string.notifications_default));
				}
			} else if (config.getKey().equals("group_receive")) {
				if (config.getValue().equals("0")) {
					slipButtonGroup.setChecked(false);
				} else if (config.getValue().equals("1")) {
					slipButtonGroup.setChecked(true);//GroupReceive
				}
			}
		}
		slipButtonNews.invalidate();
		slipButtonGroup.invalidate();
	}
		
	public void submit(String key) {
		
		// Deleting before saving keeps one row per key.
		db.deleteByWhere(LocalConfig.class, "key='" + key + "'");
		// Stays null when the key is none of the four handled here or the row text matches neither
		// string, and then null is what gets saved.
		String value = null;
		
		if (key.equals("newsletter_sound")) {
			if (newsItem.getText().equals(context.getString(R.string.notifications_default))) {
				value = "1";
				
			} else if (newsItem.getText().equals(context.getString(R.string.notifications_no_sound))) {
				value = "0";
			}
		} else if(key.equals("newsletter_receive")) {
			if(slipButtonNews.isNowChoose()){
				value = "1";
			}
			else {
				value = "0";
			}
		} else if (key.equals("group_sound")) {
			if (groupItem.getText().equals(context.getString(R.string.notifications_default))) {
				value = "1";
			} else if (groupItem.getText().equals(context.getString(R.string.notifications_no_sound))) {
				value = "0";
			}
		} else if(key.equals("group_receive")) {
			if(slipButtonGroup.isNowChoose()){
				value = "1";
			}
			else {
				value = "0";
			}
		}

		db.save(new LocalConfig(key, value));
		
		// Both receive flags are read back from storage, not from the toggles, so a sound change
		// also resends them. A missing row, or a value other than 0 or 1, is sent as "1".
		LocalConfig configNewsletterReceive = db.findById("newsletter_receive", LocalConfig.class);
		String strNewsletterReceive = "1";
		if (configNewsletterReceive != null) {
			strNewsletterReceive = configNewsletterReceive.getValue();
			if (!"0".equalsIgnoreCase(strNewsletterReceive) && !"1".equalsIgnoreCase(strNewsletterReceive)) {
				strNewsletterReceive = "1";
			}
		}
		
		LocalConfig configGroupReceive = db.findById("group_receive", LocalConfig.class);
		String strGroupReceive = "1";
		if (configGroupReceive != null) {
			strGroupReceive = configGroupReceive.getValue();
			if (!"0".equalsIgnoreCase(strGroupReceive) && !"1".equalsIgnoreCase(strGroupReceive)) {
				strGroupReceive = "1";
			}
		}
		
		// Nothing is sent without a token, but the local row has already been saved.
		if (!TextUtils.isEmpty(CommonUtilities.token)) {
			Util.notificationSetting(CommonUtilities.token, strNewsletterReceive, strGroupReceive);
		}
	}

	public void setOnNewsClickListener(View.OnClickListener listener) {
		newsLayout.setOnClickListener(listener);
	}

	public void setOnGroupClickListener(View.OnClickListener listener) {
		groupLayout.setOnClickListener(listener);
	}
	
	/**
	 * Returned to the activity so the selector can read and rewrite this row's text.
	 */
	public TextView getNewsItem() {
		return newsItem;
	}
	
	public TextView getGroupItem() {
		return groupItem;
	}
	
}
