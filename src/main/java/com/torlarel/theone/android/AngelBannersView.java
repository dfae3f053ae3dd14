/*
 * Finds the two year banners and the ad banner in the given view. It sizes the ad to the display
 * width and requests the ad for the angels slot, then hands out the year listeners and the ad view
 * for the owning activity to wire.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.torlarel.theone.android.widget.AdImageView;
import com.torlarel.theone.android.util.Constant;

public class AngelBannersView {
    private ImageView image2013;
    private ImageView image2012;
	private Context context;
	private View view;
	
	//Ad
	private AdImageView adImageView;
    
    public AngelBannersView(View view, Activity activity) {
    	this.view = view;
		context = view.getContext();
		
    	image2013 = (ImageView) view.findViewById(R.id.ImageAngel2013);
    	image2012 = (ImageView) view.findViewById(R.id.ImageAngel2012);
		
    	//Banner Ad
    	adImageView = (AdImageView)view.findViewById(R.id.bannerView);
        // The width comes from the activity's window, which is why the constructor takes an
        // Activity as well as the view.
        adImageView.setDynamicWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        adImageView.loadAd(Constant.INDEX_AD_ANGEL_POS);
    }

    
    public void setOnImage2013ClickListener(OnClickListener l) {
		image2013.setOnClickListener(l);
	}
    
    public void setOnImage2012ClickListener(OnClickListener l) {
		image2012.setOnClickListener(l);
	}
    
    //Banner Ad
    public AdImageView getAdImage(){
    	return adImageView;
    }

}
