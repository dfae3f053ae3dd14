/*
 * Shows one news update passed in the launching intent's "news" extra. onCreate reads the extra,
 * sets the title image and back button, then fills the view flipper's first child through
 * UpdateDetailsView, or hides that child when no news arrived.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.News;

public class NotificationDetailActivity extends Activity {
	public static final String TAG = "NotificationDetailActivity";
	
	private ImageView ivTitle;
	private ImageButton btnBack;
	private ViewFlipper vfBody;
	private News news;
	private UpdateDetailsView updateDetailsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		Log.d(TAG, "on create NotificationDetailActivity");
		
		news = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			// The extra must be a News object or the cast throws; a missing key leaves news null.
			news = (News)bundle.get("news");
			Log.d(TAG, "news:" + news);
		}
		
		/** set title */
		ivTitle = (ImageView)findViewById(R.id.ivTitle);
		ivTitle.setImageResource(R.drawable.title_updates);
		
		/** set onclick listener to back button */
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(backClickListener);
		
		/** set view flipper */
		vfBody = (ViewFlipper)findViewById(R.id.vfBody);
		// The layout must give the flipper at least one child, or the visibility calls below fail
		// on null.
		View detailView = vfBody.getChildAt(0);
		if (news != null) {
			updateDetailsView = new UpdateDetailsView(detailView);
			updateDetailsView.initData(news);
			detailView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the child's space, so the screen shows a blank area.
			detailView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closing the activity returns to the screen that launched it.
			NotificationDetailActivity.this.finish();
		}
		
	};

}
