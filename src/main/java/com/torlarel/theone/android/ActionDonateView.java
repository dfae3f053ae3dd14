/*
 * Wires the donate page's learn-more layout to open a fixed donation page inside the section's
 * shared web page child, recording the donate page as where back should return. setFlipper must be
 * called before the first tap, since showWeb uses the flipper unchecked. The back button is
 * optional.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.util.Constant;

public class ActionDonateView {
	public static final String TAG = "ActionDonateView";
	private View view;
	private Context context;
	private LinearLayout ivActionDonateLearnMore;
	private ViewFlipper flipper;
	private ImageView btnBack;

	public ActionDonateView(View view) {
		this.view = view;
		this.context = view.getContext();
		initView();
	}

	public void initView() {

		ivActionDonateLearnMore = (LinearLayout) view
				.findViewById(R.id.ivActionDonateLearnMore);
		ivActionDonateLearnMore.setOnClickListener(itemClickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor's initView attaches it.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivActionDonateLearnMore:
				showWeb("http://www.donation-info.example/?page_id=807");
				break;
			default:
				break;
			}
		}

	};

	public void showWeb(String link) {

		WebPageView webPageView = new WebPageView(flipper.getChildAt(Constant.INDEX_ACTION_WEB_PAGE_VIEW));
		// Recording the donate index lets ActionActivity's back handling return here instead of to
		// home.
		webPageView.setIndexOfFlipper_ToBack(Constant.INDEX_ACTION_DONATE_VIEW);
		webPageView.loadUrl(link);
		flipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.slide_in_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.slide_out_left));
		if (btnBack != null) {
			btnBack.setEnabled(true);
		}
		// Jumps straight to the web page child, using the slide animations set above.
		flipper.setDisplayedChild(Constant.INDEX_ACTION_WEB_PAGE_VIEW);
	}

	public void setFlipper(ViewFlipper vfBody) {
		flipper = vfBody;
	}

	public void setBtnBack(ImageButton btnBack) {
		this.btnBack = btnBack;
	}
}
