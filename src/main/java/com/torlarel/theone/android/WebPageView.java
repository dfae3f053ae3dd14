/*
 * Wraps the web page of the update screen: a WebView plus back and forward buttons in a controller
 * bar. The constructor configures the WebView once. loadUrl then shows a link, sending PDFs
 * through an online viewer and hiding the bar for them. The view's tag can hold a flipper index to
 * go back to.
 */
package com.torlarel.theone.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

public class WebPageView {
    private static final String TAG = "WebPageView";

    private WebView mWebView;
    private Button btnBack;
    private Button btnForward;
    private Context context;
    private View view;

    public WebPageView(View view) {
        this.view = view;
        context = view.getContext();
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // All three widgets must exist in the wrapped page's layout, because the calls below use
        // them without a null check.
        mWebView = (WebView) view.findViewById(R.id.webview);
        btnBack = (Button) view.findViewById(R.id.btn_back);
        btnForward = (Button) view.findViewById(R.id.btn_forward);
        mWebView.getSettings().setPluginsEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setAnimationCacheEnabled(true);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At either end of the history the buttons do nothing rather than leave the page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        btnForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }

        });

    }

    public void loadUrl(String url) {
        // PDFs are shown through the Google Docs viewer, without the navigation buttons
        if (url.endsWith(".pdf")) {
            url = "http://docs.google.com/gview?embedded=true&url=" + url;
            hideButton();
        } else
            showButton();
        mWebView.loadUrl(url);
    }

    public void hideButton() {
        LinearLayout web_controller = (LinearLayout) view.findViewById(R.id.web_controller);
        web_controller.setVisibility(View.GONE);
    }

    public void showButton() {
        LinearLayout web_controller = (LinearLayout) view.findViewById(R.id.web_controller);
        web_controller.setVisibility(View.VISIBLE);
    }

    public int getIndexOfFlipper_ToBack() {
        // Unboxes the tag stored by setIndexOfFlipper_ToBack, so that tag must have been set to an
        // Integer first.
        return (Integer) view.getTag();
    }

    public void setIndexOfFlipper_ToBack(int indexOfFlipper_ToBack) {
        view.setTag(indexOfFlipper_ToBack);
    }
}
