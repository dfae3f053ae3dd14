/*
 * Drives the home page of the action section: an ad banner and a carousel of five entries. A tap
 * on an entry that is not yet selected only brings it to the front. A tap on the selected entry
 * switches the shared flipper to that entry's page and swaps the title image. Tapping the banner,
 * when its ad has a link, opens the web page child with home recorded as the return page.
 * ActionActivity injects the flipper, back button and title through the setters after
 * construction; the banner tap needs the flipper set.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.Advertisement;
import com.torlarel.theone.android.widget.AdImageView;
import com.torlarel.theone.android.widget.carousel.Carousel;
import com.torlarel.theone.android.widget.carousel.CarouselAdapter;
import com.torlarel.theone.android.util.Constant;

public class ActionHomeView {
	public static final String TAG = "ActionHomeView";
	private View view;
	private Context context;
	private ImageView ivTempTransparent;
	private Carousel carousel;
	private AdImageView adImageView;
	/**
	 * Position the carousel currently shows in front, taken from the carousel at start and kept
	 * current by both listeners. A tap opens a page only when it matches this position.
	 */
	private int selectedPos;
	private ViewFlipper flipper;
	private ImageButton btnBack;
	private ImageView ivTitle;
	
	private CarouselAdapter.OnItemClickListener carouselItemClickListener = new CarouselAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(CarouselAdapter<?> parent, View view,
				int position, long id) {
			Log.d(TAG, "click carousel item");
			Log.d(TAG, "position:" + position);
			Log.d(TAG, "id:" + id);
			// Two taps are needed for an entry not in front. E.g. with 0 selected, tapping 2
			// rotates the carousel and stores 2, and tapping 2 again shows the attend page with
			// title_attend.
			if (position == selectedPos) {
				// go to another page
				if (flipper != null) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(context,
							R.anim.slide_in_right));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
							R.anim.slide_out_left));
					if (btnBack != null) {
						btnBack.setEnabled(true);
					}
					
					// Positions 0 to 4 map to nominate, search, attend, donate and share; any
					// other position changes no page.
					switch(position){
						case 0:
							flipper.setDisplayedChild(Constant.INDEX_ACTION_NOMINATE_VIEW);
							if (ivTitle != null) {
								ivTitle.setImageResource(R.drawable.title_nominate);
							}
							break;
						case 1:
							flipper.setDisplayedChild(Constant.INDEX_ACTION_SEARCH_VIEW);
							if (ivTitle != null) {
								ivTitle.setImageResource(R.drawable.title_search);
							}
							break;
						case 2:
							flipper.setDisplayedChild(Constant.INDEX_ACTION_ATTEND_VIEW);
							if (ivTitle != null) {
								ivTitle.setImageResource(R.drawable.title_attend);
							}
							break;
						case 3:
							flipper.setDisplayedChild(Constant.INDEX_ACTION_DONATE_VIEW);
							if (ivTitle != null) {
								ivTitle.setImageResource(R.drawable.title_donate);
							}
							break;
						case 4:
							flipper.setDisplayedChild(Constant.INDEX_ACTION_SHARE_VIEW);
							if (ivTitle != null) {
								ivTitle.setImageResource(R.drawable.title_share);
							}
							break;
					}
				}
				
			} else {
				selectedPos = position;
				carousel.setSelection(position, true);
			}
		}
	};

	private CarouselAdapter.OnItemSelectedListener carouselItemSelectedListener = new CarouselAdapter.OnItemSelectedListener() {

		@Override
		public void onItemSelected(CarouselAdapter<?> parent, View view,
				int position, long id) {
			Log.d(TAG, "select carousel item");
			Log.d(TAG, "position:" + position);
			Log.d(TAG, "id:" + id);
			selectedPos = position;
		}

		@Override
		public void onNothingSelected(CarouselAdapter<?> parent) {

		}

	};

	public ActionHomeView(View view, Activity activity) {
		this.view = view;
		
		context = view.getContext();
		adImageView = (AdImageView) view.findViewById(R.id.bannerImage);
		adImageView.setDynamicWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
		adImageView.loadAd(Constant.INDEX_AD_ACTION_POS);
		adImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Advertisement ad = adImageView.getAd();
				if (ad != null && ad.getLink() != null && ad.getLink().length() >0) {
					// The flipper is dereferenced here, so setFlipper must have run before any
					// banner tap.
					WebPageView webPageView = new WebPageView(flipper.getChildAt(Constant.INDEX_ACTION_WEB_PAGE_VIEW));
					webPageView.loadUrl(ad.getLink());
					webPageView.setIndexOfFlipper_ToBack(Constant.INDEX_ACTION_HOME_VIEW);
					flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
					if (btnBack != null) {
						btnBack.setEnabled(true);
					}
					flipper.setDisplayedChild(Constant.INDEX_ACTION_WEB_PAGE_VIEW);
				}
			}
		});
		initView();
	}

	public void initView() {
		
		carousel= (Carousel) view.findViewById(R.id.carousel);
		// Seeds the selection from the carousel's own state, so the first tap on the front entry
		// opens its page directly.
		selectedPos = carousel.getSelectedItemPosition();
		Log.d(TAG, "carousel select pos:" + selectedPos);
		carousel.setOnItemClickListener(carouselItemClickListener);
		carousel.setOnItemSelectedListener(carouselItemSelectedListener);
	
		ivTempTransparent = (ImageView) view.findViewById(R.id.ivTempTransparent);
	
		// The Handler posts to the constructing thread's looper, here the main thread since
		// construction happens in onCreate. Half a second later the placeholder image gets the
		// normal button background and is shrunk to a 1 by 1 pixel layout, with any exception
		// printed and ignored.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		
			public void run() {
				ivTempTransparent
						.setImageResource(R.drawable.home_btn_bg_normal);
				try {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							1, 1);
					ivTempTransparent.setLayoutParams(lp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
  
	}

	public void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;
	}
	
	/**
	 * ActionActivity uses this to restart, pause and stop the banner with its own lifecycle.
	 */
	public AdImageView getAdImage(){
		return adImageView;
	}

	public void setBtnBack(ImageButton btnBack) {
		this.btnBack = btnBack;
	}

	public void setIvTitle(ImageView ivTitle) {
		this.ivTitle = ivTitle;
	}
	
}
