/*
 * Wires three learn-more images in an inflated layout to open web pages inside a shared
 * ViewFlipper. The constructor looks up the images and attaches one listener to all of them. That
 * listener picks a page by the tapped view's id and hands it to showWeb. showWeb reuses the
 * flipper's web-page child, records this view's flipper index as the one to return to, loads the
 * address and slides the web page in. setFlipper must be called before any image is tapped because
 * showWeb reads the flipper, while setBtnBack is optional.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.util.Constant;

public class ActionNominateView {
	public static final String TAG = "ActionNominateView";
	private View view;
	private ViewFlipper flipper;
	private ImageView btnBack;
	private Context context;
	private ImageView ivActionNominateLearnMore1;
	private ImageView ivActionNominateLearnMore2;
	private ImageView ivActionNominateLearnMore3;
	
	/**
	 * One listener serves all three images, and an id that matches no case is ignored.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.ivActionNominateLearnMore1:
				showWeb("http://www.project-site.example/?page_id=9");
				break;
			case R.id.ivActionNominateLearnMore2:
		        showWeb("http://www.project-site.example/?page_id=29");
		    	break;
			case R.id.ivActionNominateLearnMore3:
				showWeb("http://www.project-site.example/?page_id=29");
				break;
			}
		}
	};
	
	public ActionNominateView(View view) {
		this.view = view;
		context = view.getContext();
		initView();
	}
	
	public void initView() {
		ivActionNominateLearnMore1 = (ImageView) view.findViewById(R.id.ivActionNominateLearnMore1);
		ivActionNominateLearnMore1.setOnClickListener(itemClickListener);
		
		ivActionNominateLearnMore2 = (ImageView)view.findViewById(R.id.ivActionNominateLearnMore2);
		ivActionNominateLearnMore2.setOnClickListener(itemClickListener);
		
		ivActionNominateLearnMore3 = (ImageView)view.findViewById(R.id.ivActionNominateLearnMore3);
		ivActionNominateLearnMore3.setOnClickListener(itemClickListener);
	}
	
    public void showWeb(String uriString){
        // A new wrapper is made on each call around the same flipper child view.
        WebPageView webPageView = new WebPageView(flipper.getChildAt(Constant.INDEX_ACTION_WEB_PAGE_VIEW));
        webPageView.setIndexOfFlipper_ToBack(Constant.INDEX_ACTION_NOMINATE_VIEW);
        webPageView.loadUrl(uriString);
        // Animations are set before setDisplayedChild because the flipper applies whichever ones
        // are current at the moment of the switch.
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
        if (btnBack != null) {
        	btnBack.setEnabled(true);
        }
        flipper.setDisplayedChild(Constant.INDEX_ACTION_WEB_PAGE_VIEW);
     }

    public void setFlipper(ViewFlipper flipper) {
    	this.flipper = flipper;
    }
    
    public void setBtnBack(ImageButton btnBack) {
    	this.btnBack = btnBack;
    }
}
