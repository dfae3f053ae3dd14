/*
 * Hosts the action section in one ViewFlipper whose children, at the Constant indices, are the
 * home, nominate, search, attend, donate, share, tell-a-friend and web page views. onCreate wraps
 * each child in its helper class. It hands the flipper, back button and title to the helpers that
 * move forward themselves. Going back is handled here in showPrevious, which maps each page to its
 * parent rather than stepping one child back. The home view's ad banner follows the activity
 * lifecycle through restart, pause and stop.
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

import com.torlarel.theone.android.util.Constant;

public class ActionActivity extends Activity {
	public static final String TAG = "ActionActivity";
	private ViewFlipper vfBody;
	private ImageButton btnBack;
	private ImageView ivTitle;
	private ActionHomeView actionHomeView;
	private ActionNominateView actionNominateView;
	private ActionSearchView actionSearchView;
	private ActionAttendView actionAttendView;
	private ActionDonateView actionDonateView;
	private ActionShareView actionShareView;
	private ActionTellAFriendView actionTellAFriendView;
	/**
	 * On the home page the back button does nothing; every other page goes through showPrevious.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (vfBody.getDisplayedChild() == Constant.INDEX_ACTION_HOME_VIEW) {	

			} else {
				showPrevious();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate..");
		setContentView(R.layout.activity_action);

		Log.d(TAG, "on create ActionActivity");
		ivTitle = (ImageView) findViewById(R.id.ivTitle);
		ivTitle.setImageResource(R.drawable.title_action);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(backClickListener);
		// The button starts disabled and is enabled by the helpers each time they open a deeper
		// page.
		btnBack.setEnabled(false);

		vfBody = (ViewFlipper) findViewById(R.id.vfBody);

		// Home also receives the title image, because its carousel swaps the title when it opens a
		// subpage.
		actionHomeView = new ActionHomeView(vfBody.getChildAt(Constant.INDEX_ACTION_HOME_VIEW), this);
		actionHomeView.setFlipper(vfBody);
		actionHomeView.setBtnBack(btnBack);
		actionHomeView.setIvTitle(ivTitle);


		actionNominateView = new ActionNominateView(vfBody.getChildAt(Constant.INDEX_ACTION_NOMINATE_VIEW));
		actionNominateView.setFlipper(vfBody);
		actionNominateView.setBtnBack(btnBack);

		actionSearchView = new ActionSearchView(vfBody.getChildAt(Constant.INDEX_ACTION_SEARCH_VIEW));

		actionAttendView = new ActionAttendView(vfBody.getChildAt(Constant.INDEX_ACTION_ATTEND_VIEW));

		actionDonateView = new ActionDonateView(vfBody.getChildAt(Constant.INDEX_ACTION_DONATE_VIEW));
		actionDonateView.setFlipper(vfBody);
		actionDonateView.setBtnBack(btnBack);

		actionShareView = new ActionShareView(vfBody.getChildAt(Constant.INDEX_ACTION_SHARE_VIEW));
		actionShareView.setFlipper(vfBody);
		actionShareView.setBtnBack(btnBack);

		actionTellAFriendView = new ActionTellAFriendView(vfBody.getChildAt(Constant.INDEX_ACTION_TELL_A_FRIEND_VIEW));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void showPrevious() {
		vfBody.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_left));
		vfBody.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_right));
		int displayedChild = vfBody.getDisplayedChild();

		// Each top-level page returns to home, where back is disabled and the section title is
		// restored. Tell-a-friend returns to share with back still enabled, and any other
		// displayed index leaves the flipper unchanged.
		if (displayedChild == Constant.INDEX_ACTION_NOMINATE_VIEW || displayedChild == Constant.INDEX_ACTION_SEARCH_VIEW
				|| displayedChild == Constant.INDEX_ACTION_ATTEND_VIEW || displayedChild == Constant.INDEX_ACTION_DONATE_VIEW
				|| displayedChild == Constant.INDEX_ACTION_SHARE_VIEW) {
			vfBody.setDisplayedChild(Constant.INDEX_ACTION_HOME_VIEW);
			btnBack.setEnabled(false);
			ivTitle.setImageResource(R.drawable.title_action);
		} else if (displayedChild == Constant.INDEX_ACTION_TELL_A_FRIEND_VIEW) {
			vfBody.setDisplayedChild(Constant.INDEX_ACTION_SHARE_VIEW);
			btnBack.setEnabled(true);
		} else if (displayedChild == Constant.INDEX_ACTION_WEB_PAGE_VIEW) {
			// The web page has no fixed parent, so the return index set by whoever opened it is
			// read back. For example, the donate page records INDEX_ACTION_DONATE_VIEW and back
			// lands there with the button enabled, while the home banner records home and the
			// button is disabled.
			WebPageView webPageView = new WebPageView(vfBody.getChildAt(Constant.INDEX_ACTION_WEB_PAGE_VIEW));
			int indexOfFlipper_ToBack = webPageView.getIndexOfFlipper_ToBack();
			vfBody.setDisplayedChild(indexOfFlipper_ToBack);
			if (indexOfFlipper_ToBack == Constant.INDEX_ACTION_HOME_VIEW) {
				btnBack.setEnabled(false);
			} else {
				btnBack.setEnabled(true);
			}
		}

	}

	
	@Override
	protected void onResume() {
		
		// A garbage collection is requested and the banner restarted on every resume, before the
		// superclass call.
		System.gc();
		actionHomeView.getAdImage().restart();
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		actionHomeView.getAdImage().pause();
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		
		actionHomeView.getAdImage().stop();
		super.onDestroy();
	}
}
