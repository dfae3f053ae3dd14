/*
 * News items are shown as rows of a ListView: each row gets a title, a subtitle and an image. The
 * adapter works the same way as the one for Angel items. Convert views are reused, and each image
 * view is tagged with its URL. An image the loader returns at once is used directly; otherwise a
 * placeholder is shown. The callback later sets the real image only on a view still carrying the
 * same URL tag.
 */
package com.torlarel.theone.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarel.theone.android.R;
import com.torlarel.theone.android.model.News;
import com.torlarel.theone.android.util.AsyncImageLoader;

import java.util.List;

public class NewsListAdapter extends BaseAdapter{
	private final String TAG="NewsListAdapter";
	
	private final Context context;
	private List<News> listNews;
	private final int resource;
	private ListView listView;
	/**
	 * A single loader serves all rows; its callback looks views up through listView.
	 */
	private AsyncImageLoader asyncImageLoader;
	
	public NewsListAdapter(Context context, int resource, List<News> listNews,ListView listView) {
		this.context=context;
		this.resource=resource;
		this.listNews=listNews;
		this.listView=listView;
		this.asyncImageLoader=new AsyncImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, which keeps getView, with no null check of its own, from
		// ever being called.
		return this.listNews!=null?this.listNews.size():0;
	}

	@Override
	public Object getItem(int position) {
		return this.listNews!=null?this.listNews.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not item identities.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View   view;
		// A reused row still shows the last item, so every field below is written again.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflater.inflate(resource, null);
		}else{
			view=convertView;
		}
		News news=this.listNews.get(position);
		// The News object is stored on the row for later lookup with getTag.
		view.setTag(news);
		
		String imageUrl=news.getImage();
		ImageView imageView=(ImageView) view.findViewById(R.id.NewsImage);
		// The URL tag ties this image view to the request; reuse overwrites it with the new row's
		// URL.
		imageView.setTag(imageUrl);
		
		if(imageUrl!=null&&!imageUrl.equals("")){
			Drawable cachedImage=this.asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					Log.d(TAG, "imageDrawable:"+imageDrawable);
					// A match is found only while a view still carries this URL tag; if the row
					// has moved on, null is returned and nothing is changed.
					ImageView taggedImageView=(ImageView) listView.findViewWithTag(imageUrl);
					if(taggedImageView!=null){
						taggedImageView.setImageDrawable(imageDrawable);
					}
				}
			});
			Log.d(TAG, "cachedImage:"+cachedImage);
			if(cachedImage==null){
				// A placeholder is shown until the asynchronous load delivers the image.
				imageView.setImageResource(R.drawable.home_btn_bg_normal);
			}else{
				imageView.setImageDrawable(cachedImage);
			}
		}else{
			// No URL clears the image, so a recycled row shows no stale picture.
			imageView.setImageDrawable(null);
		}
		
		String title=news.getTitle();
		TextView txt_title=(TextView)view.findViewById(R.id.Newstitle);
		txt_title.setText(title);
		
		String subtitle=news.getSubtitle();
		TextView txt_subtitle=(TextView)view.findViewById(R.id.NewsSubtitle);
		txt_subtitle.setText(subtitle);
		
		
		return view;
	}
	
	
	
}
