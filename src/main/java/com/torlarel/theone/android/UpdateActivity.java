/*
 * Runs the news update screen as a three-page ViewFlipper: page 0 is the news list with a banner
 * ad, page 1 shows one news item in detail, and page 2 shows a web page. UpdateListView,
 * UpdateDetailsView and WebPageView each wrap one page. The listeners set in onCreate move between
 * the pages: a list row opens its details, a banner with a link opens the web page, and the title
 * back button returns to the list. The banner follows the activity lifecycle, and the list
 * download is stopped on destroy.
 */
package com.torlarel.theone.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.torlarel.theone.android.model.Advertisement;
import com.torlarel.theone.android.model.News;

public class UpdateActivity extends Activity {

    private static final String TAG = "UpdateActivity";

    private ViewFlipper flipper;

    private UpdateListView updateListView;

    private ImageButton titleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate..");

        setContentView(R.layout.activity_update);

        flipper = (ViewFlipper) findViewById(R.id.updateflipper);

        // Child order in the layout matters: 0 is the list, 1 the details and 2 the web page,
        // matching the indices used by showNext(2) and showPrevious(0).
        updateListView = new UpdateListView(flipper.getChildAt(0), this);

        final UpdateDetailsView updateDetailsView = new UpdateDetailsView(flipper.getChildAt(1));

        final WebPageView webPageView = new WebPageView(flipper.getChildAt(2));

        // Starts the background download, and rows appear only once it finishes.
        updateListView.initData();
        updateListView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row view's tag is cast to News, so every row must carry its item
                // there.
                News news = (News) view.getTag();
                updateDetailsView.initData(news);
                showNext();
            }
        });

        ImageView ivTitle = (ImageView) this.findViewById(R.id.ivTitle);
        ivTitle.setImageResource(R.drawable.title_updates);
        titleButton = (ImageButton) this.findViewById(R.id.btnBack);
        // Disabled while the list is shown; showNext and showNext(int) enable it again.
        titleButton.setEnabled(false);
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 1 or page 2 a tap goes straight back to page 0, not one step back, and
                // disables the button again.
                if(flipper.getDisplayedChild() == 0){
                    titleButton.setEnabled(false);
                }
                else{
                    if(flipper.getDisplayedChild() >= 1){
                        titleButton.setEnabled(false);
                    }
                    else{
                        titleButton.setEnabled(true);
                    }
                    showPrevious(0);
                }
            }
        });

        updateListView.getAdImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Advertisement ad = updateListView.getAdImage().getAd();
                // A banner with no ad, or with a null or empty link, ignores the tap.
                if (ad != null && ad.getLink() != null && ad.getLink().length() > 0) {
                    webPageView.loadUrl(ad.getLink());
                    showNext(2);
                }
            }
        });

    }

    private void showNext() {
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        titleButton.setEnabled(true);
        flipper.showNext();
    }

    private void showPrevious() {
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
        flipper.showPrevious();
    }

    /**
     * Jumps straight to the given page while still using the forward slide animation, e.g. from
     * the list to page 2, skipping the details.
     */
    private void showNext(int index) {
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        titleButton.setEnabled(true);
        flipper.setDisplayedChild(index);
    }

    private void showPrevious(int index) {
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
        flipper.setDisplayedChild(index);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onResume() {
        System.gc();
        // restart, pause and stop keep the banner in step with the activity being visible, paused
        // and destroyed.
        updateListView.getAdImage().restart();
        super.onResume();
    }

    @Override
    protected void onPause() {
        updateListView.getAdImage().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        updateListView.getAdImage().stop();
        // Cancels a list download that is still running, so its result is not applied after the
        // screen is gone.
        updateListView.stopLoading();
        super.onDestroy();
    }
}
