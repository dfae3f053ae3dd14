/*
 * Angel items are shown as rows of a ListView: getView fills a row layout with an item's title,
 * name and quotation and its image. Rows are reused when convertView is passed in. Images come
 * from an AsyncImageLoader. A drawable returned at once is shown directly; otherwise a placeholder
 * is shown. The loader's callback sets the real image later, but only on a row still tagged with
 * that image's URL.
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
import com.torlarel.theone.android.model.Angel;
import com.torlarel.theone.android.util.AsyncImageLoader;

import java.util.List;

public class AngelListAdapter extends BaseAdapter{
	private final String TAG="AngelListAdapter";
	
	private final Context context;
	private List<Angel> listAngel;
	private final int resource;
	private ListView listView;
	/**
	 * One loader is shared by every row of this adapter, and its callbacks write into listView.
	 */
	private AsyncImageLoader asyncImageLoader;
	
	public AngelListAdapter(Context context, int resource, List<Angel> listAngel,ListView listView) {
		this.context=context;
		this.resource=resource;
		this.listAngel=listAngel;
		this.listView=listView;
		this.asyncImageLoader=new AsyncImageLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never calls getView, which reads the list
		// without a null check.
		return this.listAngel!=null?this.listAngel.size():0;
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list makes get throw; no range check is done here.
		return this.listAngel!=null?this.listAngel.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list is reordered.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View   view;
		// A recycled row keeps its old contents, so every view below is set again, including the
		// image for the no-URL case.
		if(convertView==null){
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=inflater.inflate(resource, null);
		}else{
			view=convertView;
		}
		Angel angel=this.listAngel.get(position);
		// The row itself carries the Angel, so click handlers can read the item back with getTag.
		view.setTag(angel);
		
		String imageUrl=angel.getImage();
		ImageView imageView=(ImageView) view.findViewById(R.id.AngelImage);
		// Tagging the image view with its URL is what lets the callback find the right view later;
		// a reused row gets the new URL here, replacing the old one.
		imageView.setTag(imageUrl);
		
		if(imageUrl!=null&&!imageUrl.equals("")){
			Drawable cachedImage=this.asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					Log.d(TAG, "imageDrawable:"+imageDrawable);
					// The row may have been reused for another URL by the time this runs; then no
					// view matches, null comes back, and the late image is dropped.
					ImageView taggedImageView=(ImageView) listView.findViewWithTag(imageUrl);
					if(taggedImageView!=null){
						taggedImageView.setImageDrawable(imageDrawable);
					}
				}
			});
			Log.d(TAG, "cachedImage:"+cachedImage);
			if(cachedImage==null){
				// With nothing returned at once, a placeholder stands in until the callback sets
				// the real image.
				imageView.setImageResource(R.drawable.home_btn_bg_normal);
			}else{
				imageView.setImageDrawable(cachedImage);
			}
		}else{
			// With no URL the image is cleared, so a reused row does not keep the previous item's
			// picture.
			imageView.setImageDrawable(null);
		}
		
		String title=angel.getTitle();
		TextView txt_title=(TextView)view.findViewById(R.id.title);
		txt_title.setText(title);
		
		String name=angel.getName();
		TextView txt_name=(TextView)view.findViewById(R.id.name);
		txt_name.setText(name);
		
		String quotation=angel.getQuotation();
		TextView txt_quotation=(TextView)view.findViewById(R.id.quotation);
		txt_quotation.setText(quotation);
		
		
		return view;
	}
	
	
	
}
