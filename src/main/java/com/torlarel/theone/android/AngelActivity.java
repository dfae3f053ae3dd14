/*
 * Hosts the angels screens in a ViewFlipper whose children are, by index, the year banners (0),
 * the angel list (1), an angel's details (2) and a web page (3). Tapping a year loads that year
 * into the list and slides forward. Tapping a list row passes the row's tagged Angel to the
 * details view and slides forward. Tapping the banner ad opens its link on child 3. The title back
 * button walks backwards and disables itself on reaching the banners, while the lifecycle methods
 * restart, pause and stop the banner ad and destruction also stops list loading.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.Advertisement;
import com.torlarel.theone.android.model.Angel;

public class AngelActivity extends Activity {

	private ViewFlipper flipper;
	private ImageButton titleButton;
	private AngelBannersView angel_banners_view;
	private AngelListView angel_list_view;
    private static final String TAG = "AngelActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate..");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_angel);
		
		((ImageView)this.findViewById(R.id.ivTitle)).setImageResource(R.drawable.title_angels);
		titleButton = (ImageButton)findViewById(R.id.btnBack);
		titleButton.setEnabled(false);
		titleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		// The enabled state is set from the child shown before moving. From 1 or 3 the
	    		// move ends on the banners, so back is disabled; from 2 it ends on the list and
	    		// stays enabled.
	    		if (flipper.getDisplayedChild()==0){
	    			titleButton.setEnabled(false);
	    		}else{
	    			if (flipper.getDisplayedChild()==1 || flipper.getDisplayedChild()==3){
	    			    titleButton.setEnabled(false);
		    		}else{
		    			titleButton.setEnabled(true);
		    		}
	    			
	    			// The web page is reached straight from the banners, so back from it jumps to
	    			// child 0 instead of stepping to the details child.
	    			if (flipper.getDisplayedChild()==3){
	        			showPrevious(0);
	    			}else{
	        			showPrevious();
	    			}
	    		}
			}
		});
		
		flipper = (ViewFlipper)this.findViewById(R.id.viewFlipper_angel);
		
		angel_banners_view = new AngelBannersView(flipper.getChildAt(0), this);
		
		angel_list_view = new AngelListView(flipper.getChildAt(1));
		final AngelDetailsView angel_details_view = new AngelDetailsView(flipper.getChildAt(2));
        final WebPageView webPageView = new WebPageView(flipper.getChildAt(3));
		
		angel_banners_view.setOnImage2012ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        angel_list_view.initData("2012");
				showNext();
			}
		});
		
		angel_banners_view.setOnImage2013ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        angel_list_view.initData("2013");
				showNext();
			}
		});
		
    	angel_list_view.setItemClickListener(new AdapterView.OnItemClickListener() {
    	    @Override
    	    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            	Log.i(TAG,"-----------------------------------------------click "+position);
            	// The Angel comes from the tapped row's tag, not from the position.
            	angel_details_view.initData((Angel)view.getTag());
    			showNext();
    	    }
    	}); 
		
    	//Banner Ad
        angel_banners_view.getAdImage().setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				Advertisement ad = angel_banners_view.getAdImage().getAd();
        		// An ad without a link does nothing, leaving the banners screen in place.
        		if (ad==null || ad.getLink()==null || ad.getLink().length()==0) return;
        		
        		webPageView.loadUrl(ad.getLink());
				showNext(3);
			}
		});
	}
	

    
	private void showNext(){
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        // Every forward move leaves a screen behind, so back is always enabled here.
        titleButton.setEnabled(true);
		flipper.showNext();
	}
	
	private void showNext(int target){
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        titleButton.setEnabled(true);
		flipper.setDisplayedChild(target);
	}
	
	/**
	 * Back moves use the opposite slide directions to forward moves.
	 */
	private void showPrevious(){
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
		flipper.showPrevious();
	}
	
	private void showPrevious(int target){
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
		flipper.setDisplayedChild(target);
	}
	
	@Override
	protected void onResume() {
		System.gc();
		// Ad playback resumes on each return to the activity and pauses again in onPause.
		angel_banners_view.getAdImage().restart();
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		angel_banners_view.getAdImage().pause();
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		angel_banners_view.getAdImage().stop();
		angel_list_view.stopLoading();
		
		super.onDestroy();
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
