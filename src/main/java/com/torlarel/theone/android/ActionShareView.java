/*
 * Routes taps on four share images in an inflated layout. One listener switches on the tapped
 * view's id. The tell-a-friend image slides the shared ViewFlipper to the tell-a-friend form and
 * initialises it, while the other three pass a prebuilt sharing address to showWeb. showWeb reuses
 * the flipper's web-page child, points its back target at this share view's index, loads the
 * address and slides it in. The flipper and back button arrive through setters after construction.
 * The tell-a-friend branch checks the flipper for null, but showWeb needs it to be set.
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

public class ActionShareView {
	public static final String TAG = "ActionShareView";
	private View view;
	private ViewFlipper flipper;
	private ImageButton btnBack;
	private Context context;
	private ImageView ivActionShareTellAFriend;
	private ImageView ivActionShareFacebook;
	private ImageView ivActionShareLinkedIn;
	private ImageView ivActionShareTweet;
	
	private OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.ivActionShareTellAFriend:
				// Without a flipper the tap does nothing rather than failing.
				if (flipper!=null){
					flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
			        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
			        // Enabling back lets the user leave the form, and a missing button is simply
			        // skipped.
			        if (btnBack != null) {
			        	btnBack.setEnabled(true);
			        }
			        // The form's wrapper is built over the flipper child before the switch, so its
			        // fields and buttons are already wired when it appears.
			        new ActionTellAFriendView(flipper.getChildAt(Constant.INDEX_ACTION_TELL_A_FRIEND_VIEW)).initView();
			        flipper.setDisplayedChild(Constant.INDEX_ACTION_TELL_A_FRIEND_VIEW);
				}
				break;
			case R.id.ivActionShareFacebook:
				showWeb("http://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fwww.project-site.example%2F%3Fpage_id%3D807%23.Uk-RaFaBUd0.facebook&p[title]=How%20to%20Get%20Involved%20%7C%20THE%20ONE&display=popup");
		    	break;
			case R.id.ivActionShareLinkedIn:
				showWeb("http://www.linkedin.com/groups/ONE-project-Rotary-International-District-4350531?home=&gid=4350531&trk=anet_ug_hm");
				break;
			case R.id.ivActionShareTweet:
				showWeb("https://twitter.com/intent/tweet?text=How+to+Get+Involved+%7C+THE+ONE&url=http%3A%2F%2Fwww.project-site.example%2F%3Fpage_id%3D807%23.Uk-WIs2dXao.twitter&related=");
				break;
			}
		}
	};
	
	public ActionShareView(View view) {
		this.view = view;
		context = view.getContext();
		initView();
	}
	
	/**
	 * Called from the constructor; each image must exist in the layout, since its listener is set
	 * without a null check.
	 */
	public void initView() {
		ivActionShareTellAFriend = (ImageView) view.findViewById(R.id.ivActionShareTellAFriend);
		ivActionShareTellAFriend.setOnClickListener(itemClickListener);
		
		ivActionShareFacebook = (ImageView)view.findViewById(R.id.ivActionShareFacebook);
		ivActionShareFacebook.setOnClickListener(itemClickListener);
		
		ivActionShareLinkedIn = (ImageView)view.findViewById(R.id.ivActionShareLinkedIn);
		ivActionShareLinkedIn.setOnClickListener(itemClickListener);
		
		ivActionShareTweet = (ImageView)view.findViewById(R.id.ivActionShareTweet);
		ivActionShareTweet.setOnClickListener(itemClickListener);
	}
	
    public void showWeb(String uriString){
        WebPageView webPageView = new WebPageView(flipper.getChildAt(Constant.INDEX_ACTION_WEB_PAGE_VIEW));
        webPageView.setIndexOfFlipper_ToBack(Constant.INDEX_ACTION_SHARE_VIEW);
        webPageView.loadUrl(uriString);
        // Right-in and left-out slides are set before the switch, which is when the flipper uses
        // them.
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
