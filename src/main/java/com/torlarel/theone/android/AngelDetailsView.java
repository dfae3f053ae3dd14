/*
 * Fills a detail screen from one Angel: the title and name fields, a location line, a text
 * combining cause, project and remarks, one main image and up to five attended images. Every image
 * goes through the one AsyncImageLoader made in the constructor. If loadDrawable returns a
 * drawable, that drawable is shown. If it returns null, a placeholder is shown, and the callback
 * later sets the drawable it receives. Attended images are shown only for a non-empty URL and set
 * to GONE otherwise, so initData can be called again for another angel on the same view.
 */
package com.torlarel.theone.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarel.theone.android.model.Angel;
import com.torlarel.theone.android.util.AsyncImageLoader;

public class AngelDetailsView {

	private static String TAG = "AngelDetailsView";
	
	private View view;
	private Context context;
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * The view must already hold the detail layout, because initData looks up all its children by
	 * ID; the loader is built from the view's context.
	 */
	public AngelDetailsView(View view){
		this.view = view;
		this.context = view.getContext();
		asyncImageLoader = new AsyncImageLoader(this.context);
	}
	
	public void initData(Angel angel){
		Log.d(TAG, "getData()..");
		
		final TextView txt_title = (TextView)view.findViewById(R.id.angel_details_title);
		txt_title.setText(angel.getName());
		
		final ImageView view_angel = (ImageView)view.findViewById(R.id.View_angel);				
		String imageUrl = angel.getImage();
		// Without a URL the main image shows no picture, not the one of the angel shown before.
		if(imageUrl != null && !imageUrl.equals("") ){
			//IMAGE
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
		    	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		    		Log.d(TAG, "imageDrawable:" + imageDrawable);
		    		view_angel.setImageDrawable(imageDrawable);
		    	}
			});
			Log.d(TAG, "cachedImage:" + cachedImage);
			// A null return means no drawable is ready yet, so the placeholder fills the slot
			// until the callback passes the loaded one.
			if (cachedImage == null) {
				view_angel.setImageResource(R.drawable.home_btn_bg_normal);
			}else{
				view_angel.setImageDrawable(cachedImage);
			}		
		}else{
			view_angel.setImageDrawable(null);
		}		
		
		TextView txt_location = (TextView)view.findViewById(R.id.txtLocation);
		txt_location.setText("Location:"+angel.getLocation());
		TextView txt_name = (TextView)view.findViewById(R.id.txtName);
		txt_name.setText(angel.getName());
		TextView txt_context = (TextView)view.findViewById(R.id.txtContext);
		// Fields are joined with blank lines: for cause "Water", project "Wells" and remarks
		// "Thanks" the text is "\nHumanitarian Cause:Water\n\nProject:Wells\n\nThanks", and a null
		// field appears as the word null.
		txt_context.setText("\nHumanitarian Cause:"+angel.getCause()+"\n\nProject:"+angel.getProject()+"\n\n"+angel.getRemarks());
		
		
		final ImageView imageattended1 = (ImageView)view.findViewById(R.id.imageattended1);
		String image1_url = angel.getAttended_image_1();
		if(image1_url != null && !image1_url.equals("")){
			loadImage(imageattended1,image1_url);		
			imageattended1.setVisibility(ImageView.VISIBLE);
		}else{
			// GONE, unlike INVISIBLE, removes the view from the layout, so the remaining images
			// close up with no blank slot.
			imageattended1.setVisibility(ImageView.GONE);
		}	
		
		final ImageView imageattended2 = (ImageView)view.findViewById(R.id.imageattended2);
		String image2_url = angel.getAttended_image_2();
		if(image2_url != null && !image2_url.equals("")){
			loadImage(imageattended2,image2_url);		
			imageattended2.setVisibility(ImageView.VISIBLE);
		}else{
			imageattended2.setVisibility(ImageView.GONE);
		}	
		
		final ImageView imageattended3 = (ImageView)view.findViewById(R.id.imageattended3);
		String image3_url = angel.getAttended_image_3();
		if(image3_url != null && !image3_url.equals("")){
			loadImage(imageattended3,image3_url);		
			imageattended3.setVisibility(ImageView.VISIBLE);
		}else{
			imageattended3.setVisibility(ImageView.GONE);
		}	
		
		final ImageView imageattended4 = (ImageView)view.findViewById(R.id.imageattended4);
		String image4_url = angel.getAttended_image_4();
		if(image4_url != null && !image4_url.equals("")){
			loadImage(imageattended4,image4_url);		
			imageattended4.setVisibility(ImageView.VISIBLE);
		}else{
			imageattended4.setVisibility(ImageView.GONE);
		}	
		
		final ImageView imageattended5 = (ImageView)view.findViewById(R.id.imageattended5);
		String image5_url = angel.getAttended_image_5();
		if(image5_url != null && !image5_url.equals("")){
			loadImage(imageattended5,image5_url);		
			imageattended5.setVisibility(ImageView.VISIBLE);
		}else{
			imageattended5.setVisibility(ImageView.GONE);
		}				
	}
	
	private void loadImage(final ImageView imageView, String url){
		// A null or empty URL changes nothing, so the view keeps whatever drawable it had;
		// initData hides the view in that case instead.
		if(url != null && !url.equals("") ){
			//IMAGE
			Drawable cachedImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
		    	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		    		Log.d(TAG, "imageDrawable:" + imageDrawable);
		    		imageView.setImageDrawable(imageDrawable);
		    	}
			});
			Log.d(TAG, "cachedImage:" + cachedImage);
			if (cachedImage == null) {
				imageView.setImageResource(R.drawable.home_btn_bg_normal);
			}else{
				imageView.setImageDrawable(cachedImage);
			}		
		}	
	}
}
