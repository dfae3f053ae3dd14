/*
 * Runs an about screen built on a two-page ViewFlipper. Page 0 is the details page wrapped by
 * AboutDetailsView, and page 1 is a WebPageView. Tapping the link text, or the ad banner when its
 * ad carries a link, loads that address into page 1 and slides forward with showNext, which also
 * enables the back button. The back button slides back with showPrevious. onResume, onPause and
 * onDestroy restart, pause and stop the banner, so aboutDetailsView must exist from onCreate
 * onward.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.Advertisement;

public class AboutActivity extends Activity {
	private static final String TAG = "AboutActivity";
	private ViewFlipper flipper;
	private AboutDetailsView aboutDetailsView;
	private ImageButton titleButton ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate..");
		setContentView(R.layout.activity_about);

		ImageView ivTitle = (ImageView) findViewById(R.id.ivTitle);
		ivTitle.setImageResource(R.drawable.title_about);

		titleButton = (ImageButton) findViewById(R.id.btnBack);
		titleButton.setEnabled(false);
		titleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// On page 0 there is nothing to go back to, so the button is only disabled. From
				// page 1 it is disabled because the slide lands on page 0, and from any later page
				// it stays enabled.
				if (flipper.getDisplayedChild() == 0) {
					titleButton.setEnabled(false);
				} else {
					if (flipper.getDisplayedChild() == 1) {
						titleButton.setEnabled(false);
					} else {
						titleButton.setEnabled(true);
					}
					showPrevious();
				}
			}
		});

		// The click listener above reads this field only when tapped, so assigning it after the
		// listener is attached still works.
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		aboutDetailsView = new AboutDetailsView(flipper.getChildAt(0), this);

		final WebPageView webPageView = new WebPageView(flipper.getChildAt(1));

		aboutDetailsView.getTxtLink().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = aboutDetailsView.getTxtLink().getText()
								.toString();
						url = url.substring(url.indexOf("www"));
						webPageView.loadUrl("http://" + url);
						showNext();

					}
				});

		aboutDetailsView.getAdImageView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Advertisement ad = aboutDetailsView.getAdImageView().getAd();
				// An ad with no link, or an empty one, leaves the screen as it is.
				if (ad != null && ad.getLink() != null && ad.getLink().length() >0) {
					webPageView.loadUrl(ad.getLink());
					showNext();
				}
			}
		});
	}

	private void showNext() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
		titleButton.setEnabled(true);
		flipper.showNext();
	}

	private void showPrevious() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));

		flipper.showPrevious();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {

		Log.d(TAG, "on resume");
		System.gc();
		aboutDetailsView.getAdImageView().restart();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "on pause");
		aboutDetailsView.getAdImageView().pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "on destroy...");
		aboutDetailsView.getAdImageView().stop();
		super.onDestroy();
	}

}
