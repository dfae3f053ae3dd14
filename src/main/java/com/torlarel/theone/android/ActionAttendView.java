/*
 * Sets up the attend page: two WebViews with matching settings and a plain WebViewClient, each
 * loading its own embedded video address. Touch listeners swallow every touch on both views. When
 * the finger lifts, each opens that view's video through an ACTION_VIEW intent started from the
 * view's context. initView runs from the constructor, and calling it again would reload both
 * videos and replace the listeners.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActionAttendView {
	public static final String TAG = "ActionAttendView";
	private View view;
	private Context context;
	private WebView webViewVideo1;
	private WebView webViewVideo2;
		
    public ActionAttendView(View view){
    	
    	this.view=view;
    	this.context=view.getContext();
    	initView();
    }
    
    public void initView(){
    	
    	Log.d(TAG, "init view");
		webViewVideo1=(WebView) view.findViewById(R.id.webViewVideo1);
		WebSettings webSettings = webViewVideo1.getSettings(); 
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false); 
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webViewVideo1.setVerticalScrollBarEnabled(false); 
		webViewVideo1.setHorizontalScrollBarEnabled(false); 
		WebViewClient wvc=new WebViewClient();
		webViewVideo1.setWebViewClient(wvc);
	
	// An exception in loading the first video or attaching its listener is dropped, and the second
	// video is still set up.
	try{
		
		String summary ="http://www.youtube.com/embed/OX43rX9bqCE";      
		webViewVideo1.loadUrl(summary);
		webViewVideo1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Uri uri=Uri.parse("http://www.youtube.com/embed/OX43rX9bqCE");
					Intent it=new Intent(Intent.ACTION_VIEW,uri);
			    	context.startActivity(it); 
				}
				// True is returned for every event, so the embedded page never sees taps or
				// scrolls; only the lift acts.
				return true;
			}
		});
	} catch(Exception e) {}
	
	webViewVideo2=(WebView) view.findViewById(R.id.webViewVideo2);
	WebSettings webSettings1 = webViewVideo2.getSettings(); 
	webSettings1.setPluginState(WebSettings.PluginState.ON);
	webSettings1.setAllowFileAccess(true); 
	webSettings1.setJavaScriptEnabled(true);
	webSettings1.setJavaScriptCanOpenWindowsAutomatically(false); 
	webSettings1.setSupportMultipleWindows(false);
	webSettings1.setSupportZoom(false);
	webViewVideo2.setVerticalScrollBarEnabled(false); 
	webViewVideo2.setHorizontalScrollBarEnabled(false); 
	webViewVideo2.setWebViewClient(new WebViewClient());
	
	// Same pattern for the second video, whose failures are likewise discarded.
	try{
		
		String summary ="http://www.youtube.com/embed/XpgsXIr9yuM";      
		webViewVideo2.loadUrl(summary);
		webViewVideo2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Uri uri = Uri.parse("http://www.youtube.com/embed/XpgsXIr9yuM");
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					context.startActivity(it);
				}
				return true;
			}
		});
	} catch(Exception e) {
	}
    	
	}
}
