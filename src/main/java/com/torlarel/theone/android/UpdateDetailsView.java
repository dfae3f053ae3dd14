/*
 * Fills the details page of the update screen from one News item: title, subtitle, details text, a
 * full-size image and up to five attached images. Images come through AsyncImageLoader. loadImage
 * shows a cached drawable or a placeholder at once and lets the loader's callback set the fetched
 * image later. Any attached image whose URL is null or empty is set to GONE, so the page shrinks
 * to the images the item actually has.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarel.theone.android.model.News;
import com.torlarel.theone.android.util.AsyncImageLoader;

public class UpdateDetailsView {

    private static String TAG = "UpdateDetailsView";

    private Context context;

    private View view;

    private AsyncImageLoader asyncImageLoader;

    /**
     * The view is the flipper page that holds the details widgets, and its context also backs the
     * image loader.
     */
    public UpdateDetailsView(View view) {
        this.view = view;
        context = view.getContext();
        // One loader per details page, reused by every initData call.
        asyncImageLoader = new AsyncImageLoader(context);
    }

    /**
     * Runs each time a list row is tapped and overwrites every field. Each attached image sets its
     * visibility again on every call, so nothing carries over from the previous item.
     */
    public void initData(News news) {
        Log.d(TAG, "getData()..");
        TextView txt_title = (TextView) view.findViewById(R.id.txttitle);
        txt_title.setText(news.getTitle());

        ImageView fullimage = (ImageView) view.findViewById(R.id.fullimage);
        // The full image is never hidden: a missing URL only clears it through loadImage.
        loadImage(fullimage, news.getFull_image());

        TextView txt_subtitle = (TextView) view.findViewById(R.id.txtsubtitle);
        txt_subtitle.setText(news.getSubtitle());

        TextView txt_details = (TextView) view.findViewById(R.id.txtdetails);
        txt_details.setText(news.getDetails());

        final ImageView imageattended1 = (ImageView) view.findViewById(R.id.imageattended1);
        String image1_url = news.getAttended_image_1();
        // Example: a News with attached image 1 set and image 2 empty shows image 1 and sets image
        // 2 to GONE, so no request is made for image 2.
        if (image1_url != null && !image1_url.equals("")) {
            loadImage(imageattended1, image1_url);
            imageattended1.setVisibility(View.VISIBLE);
        } else
            imageattended1.setVisibility(View.GONE);

        final ImageView imageattended2 = (ImageView) view.findViewById(R.id.imageattended2);
        String image2_url = news.getAttended_image_2();
        if (image2_url != null && !image2_url.equals("")) {
            loadImage(imageattended2, image2_url);
            imageattended2.setVisibility(View.VISIBLE);
        } else
            imageattended2.setVisibility(View.GONE);

        final ImageView imageattended3 = (ImageView) view.findViewById(R.id.imageattended3);
        String image3_url = news.getAttended_image_3();
        if (image3_url != null && !image3_url.equals("")) {
            loadImage(imageattended3, image3_url);
            imageattended3.setVisibility(View.VISIBLE);
        } else
            imageattended3.setVisibility(View.GONE);

        final ImageView imageattended4 = (ImageView) view.findViewById(R.id.imageattended4);
        String image4_url = news.getAttended_image_4();
        if (image4_url != null && !image4_url.equals("")) {
            loadImage(imageattended4, image4_url);
            imageattended4.setVisibility(View.VISIBLE);
        } else
            imageattended4.setVisibility(View.GONE);

        final ImageView imageattended5 = (ImageView) view.findViewById(R.id.imageattended5);
        String image5_url = news.getAttended_image_5();
        if (image5_url != null && !image5_url.equals("")) {
            loadImage(imageattended5, image5_url);
            imageattended5.setVisibility(View.VISIBLE);
        } else
            imageattended5.setVisibility(View.GONE);
    }

    /**
     * The image appears either right away, from the cache or as the placeholder, or later when the
     * callback fires.
     */
    private void loadImage(final ImageView imageView, String imageUrl) {
        if (imageUrl != null && !imageUrl.equals("")) {
            // Show the cached image or a placeholder; the callback sets the loaded image later
            final Drawable cacheImage = asyncImageLoader.loadDrawable(imageUrl,
                    new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Drawable imageDrawable,
                                                String imageUrl) {
                            Log.d(TAG, "imageDrawable:" + imageDrawable);
                            imageView.setImageDrawable(imageDrawable);
                        }
                    });
            Log.d(TAG, "cachedImage:" + cacheImage);
            // On a cache miss the placeholder stays until imageLoaded replaces it.
            if (cacheImage == null) {
                imageView.setImageResource(R.drawable.home_btn_bg_normal);
            } else {
                imageView.setImageDrawable(cacheImage);
            }
        } else {
            // Clears any image left from the previous News.
            imageView.setImageDrawable(null);
        }
    }

}
