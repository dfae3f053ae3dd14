/*
 * Runs the settings screen as one ViewFlipper of five pages, each wrapped by a helper object built
 * from its child view. Clicks on the list, notifications and selector pages move forward through
 * showNext, while the title back button and a selector choice move back through showPrevious. The
 * back button's enabled state follows the page depth: showNext always enables it and showPrevious
 * leaves it alone, so each back path sets it before moving. The contact page's helper is kept in a
 * field so that onDestroy can stop a send that is still running.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class SettingActivity extends Activity {

	private static String TAG = "SettingActivity";
	private ViewFlipper flipper;
	private ImageButton titleButton;
	private SettingContactUsView settingContactUsView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		flipper = (ViewFlipper) this.findViewById(R.id.settingflipper);

		// Flipper children: 0 list, 1 notifications, 2 web page, 3 contact us, 4 sound selector
		SettingListView settingListView = new SettingListView(flipper.getChildAt(0));
		final SettingNotificationsView settingNotificationsView = new SettingNotificationsView(flipper.getChildAt(1));
		final WebPageView webPageView = new WebPageView(flipper.getChildAt(2));
		settingContactUsView = new SettingContactUsView(flipper.getChildAt(3));
		final SettingNotificationsSelectorView settingNotificationsSelectorView = new SettingNotificationsSelectorView(flipper.getChildAt(4));
		ImageView imageView = (ImageView)findViewById(R.id.ivTitle);
		imageView.setImageResource(R.drawable.title_settings);
		
		titleButton = (ImageButton) findViewById(R.id.btnBack);
		titleButton.setEnabled(false);
		titleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipper.getDisplayedChild() == 0) {
					titleButton.setEnabled(false);
				} else {
					// Leaving the sound selector (child 4) lands on notifications (child 1), which
					// still needs a way back, so the button stays enabled. Leaving pages 1 to 3
					// lands on the list, where it is disabled.
					if (flipper.getDisplayedChild() == 4) {
						titleButton.setEnabled(true);
					} else {
						if (flipper.getDisplayedChild() >= 1) {
							titleButton.setEnabled(false);
						}
					}

					// Subject and message are wiped on leaving contact us, while name and email
					// are reloaded from storage the next time initView runs.
					if (flipper.getDisplayedChild() == 3) {
						settingContactUsView.clearMessage();
					}

					if (flipper.getDisplayedChild() == 4) {
						showPrevious(1);
					} else {
						showPrevious(0);
					}
				}
			}
		});

		settingListView.setOnNotificationsClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNext(1);
			}
		});
		
		settingListView.setOnClickWebLinkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each web-link row carries its URL as its view tag, which SettingListView sets.
				String url = (String)v.getTag();
				webPageView.loadUrl(url);
				showNext(2);
			}
		});
		
		settingListView.setOnContactUsClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingContactUsView.initView();
				showNext(3);
			}
		});

		settingNotificationsView.setOnNewsClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selector is pointed at the row that opened it, so its check mark and the
				// later choice both refer to that row.
				settingNotificationsSelectorView.initView(settingNotificationsView.getNewsItem());
				showNext(4);
			}
		});

		settingNotificationsView.setOnGroupClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingNotificationsSelectorView.initView(settingNotificationsView.getGroupItem());
				showNext(4);
			}
		});

		settingNotificationsSelectorView.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag is the row TextView handed to initView. Its text is set first because
				// submit reads the sound choice back from that text.
				TextView parentTextView = (TextView) v.getTag();
				parentTextView.setText(((TextView) v).getText());

				if (parentTextView.getId() == R.id.txtitem1) {
					settingNotificationsView.submit("newsletter_sound");
				} else if (parentTextView.getId() == R.id.txtitem2) {
					settingNotificationsView.submit("group_sound");
				}

				showPrevious(1);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void showNext(int index) {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
		titleButton.setEnabled(true);
		flipper.setDisplayedChild(index);
	}

	private void showPrevious(int index) {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));
		flipper.setDisplayedChild(index);
	}
	
	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Stops a running send so that no result dialog is raised for a screen that is going away.
		settingContactUsView.stopSending();
		super.onDestroy();
	}

}
