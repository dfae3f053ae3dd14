/*
 * Sets up the details page of the about screen from an inflated view: an ad banner sized to the
 * screen width and loaded for the about position, plus two WebViews that each show a fixed
 * embedded video. Both WebViews get the same settings and a plain WebViewClient, so pages load
 * inside the view. A touch listener on each consumes every touch, so the page itself never reacts,
 * and on finger lift it opens that video's address through an ACTION_VIEW intent. AboutActivity
 * reads the banner and the link text through the two getters to attach its own click handlers.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlarel.theone.android.widget.AdImageView;
import com.torlarel.theone.android.util.Constant;

public class AboutDetailsView {
	private static final String TAG = "AboutDetailsView";
	private View view;
	private AdImageView img;
	private Context context;
	private Activity activity;

	public AboutDetailsView(View view, AboutActivity activity) {
		this.view = view;
		this.context = view.getContext();
		this.activity = activity;
		initView();
	}

	private void initView() {

		img = (AdImageView) view.findViewById(R.id.imagebanner);
		// The default display's width in pixels sets the banner width before the ad is loaded.
		img.setDynamicWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
		img.loadAd(Constant.INDEX_AD_ABOUT_POS);

		WebView wv =(WebView)view.findViewById(R.id.Video1);
		WebSettings webSettings = wv.getSettings(); 
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false); 
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		wv.setVerticalScrollBarEnabled(false); 
		wv.setHorizontalScrollBarEnabled(false); 
    	wv.setWebViewClient(new WebViewClient());
    	wv.loadUrl("http://www.youtube.com/embed/EWpcdWl0oIU");
    	
	// Any exception while loading or attaching the listener is dropped, and setup goes on with the
	// second video.
	try{
		
		String summary ="http://www.youtube.com/embed/EWpcdWl0oIU";      
		wv.loadUrl(summary);
		wv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
						Uri uri = Uri.parse("http://www.youtube.com/embed/EWpcdWl0oIU");    
						Intent it = new Intent(Intent.ACTION_VIEW,uri);    
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);    
					}
				// Returning true for every action, down and move included, keeps the touch from
				// reaching the WebView. Only the lift starts the intent, which is launched as a
				// new task.
				return true;
				}
		});
		} catch (Exception e) {
		
		}  
		
		WebView wvVideo2 =(WebView)view.findViewById(R.id.Video2);
		WebSettings webSettings2 = wvVideo2.getSettings(); 
		webSettings2.setPluginState(WebSettings.PluginState.ON);
		webSettings2.setAllowFileAccess(true); 
		webSettings2.setJavaScriptEnabled(true);
		webSettings2.setJavaScriptCanOpenWindowsAutomatically(false); 
		webSettings2.setSupportMultipleWindows(false);
		webSettings2.setSupportZoom(false);
		wvVideo2.setVerticalScrollBarEnabled(false); 
		wvVideo2.setHorizontalScrollBarEnabled(false); 
		
		WebViewClient wvc =new WebViewClient();
		wvVideo2.setWebViewClient(wvc);
		wvVideo2.loadUrl("http://www.youtube.com/embed/TWQ9lbo_XxE");
    	
	// Same pattern for the second video: its failures are likewise discarded.
	try{
		
		String summary ="http://www.youtube.com/embed/TWQ9lbo_XxE";      
		wvVideo2.loadUrl(summary);
		wvVideo2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
						Uri uri = Uri.parse("http://www.youtube.com/embed/TWQ9lbo_XxE");    
						Intent it = new Intent(Intent.ACTION_VIEW,uri);    
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);    
					}
				return true;
				}
		});
	} catch (Exception e) {
	}  
	}

	public AdImageView getAdImageView() {
		return img;
	}

	/**
	 * Looks the view up again on each call rather than caching it, so every call returns the
	 * TextView under the details page.
	 */
	public TextView getTxtLink() {
		return (TextView) view.findViewById(R.id.txtlink);
	}
}
