/*
 * Shows a rotating advertisement banner for one position, resized to a caller-set width. loadAd
 * fetches the ad list on a background thread on its first call only, then starts a loop thread
 * that picks a random ad at each Constant.AD_INTERVAL. The image comes from the async loader or
 * the bundled banner, and updateImageRunnable displays it through the handler. Background threads
 * write drawable and adTmp, and the handler's thread reads them. The volatile loop and pause flags
 * are set by stop, pause and restart. Call setDynamicWidth before images arrive, because the
 * height is derived from it.
 */
package com.torlarel.theone.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlarel.theone.android.R;
import com.torlarel.theone.android.model.Advertisement;
import com.torlarel.theone.android.util.AsyncImageLoader;
import com.torlarel.theone.android.util.Constant;
import com.torlarel.theone.android.util.Util;

import java.util.List;

/**
 * 广告显示组件
 */
public class AdImageView extends ImageView implements
		android.view.View.OnClickListener {
	protected static final String TAG = AdImageView.class.getName();

	private AsyncImageLoader imageLoader;
	private Context context;
	private Drawable drawable;
	private List<Advertisement> adList;
	/**
	 * ad is the advertisement currently on screen, while adTmp is the one picked by the loop and
	 * not yet displayed.
	 */
	private Advertisement ad, adTmp;
	private volatile boolean loop, pause;
	private Thread switchAdThread;
	private int dynamicWidth;
	private int dynamicHeight;

	private int pos;

	public AdImageView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AdImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public AdImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	protected void init() {
		setOnClickListener(this);
		imageLoader = new AsyncImageLoader(getContext());
	}

	public void loadAd(int pos) {
		ad = null;
		adTmp = null;
		loop = true;
		pause = false;
		this.pos = pos;

		// The list is fetched once per view and reused on later calls, whose loop replaces the
		// running one.
		if (adList == null) {
			new Thread(getAdListRunnable).start();
		} else {
			if (switchAdThread != null)
				switchAdThread.interrupt();
			switchAdThread = new Thread(switchAdRunnable);
			switchAdThread.start();
		}
	}

	/**
	 * Runs once per view, stops any running loop, then starts a fresh loop over the fetched list.
	 */
	private Runnable getAdListRunnable = new Runnable() {
		public void run() {
			Looper.prepare();
			adList = Util.getAdvertisements(pos);
			if (switchAdThread != null && switchAdThread.isAlive()) {
				try {
					switchAdThread.interrupt();
				} catch (Exception e) {
				}
			}
			switchAdThread = new Thread(switchAdRunnable);
			switchAdThread.start();
		}
	};

	private Runnable switchAdRunnable = new Runnable() {
		public void run() {
			Looper.prepare();
			// An empty or failed fetch starts no loop, so the view keeps whatever it showed
			// before.
			if (adList == null || adList.isEmpty())
				return;
			while (loop) {
				// While paused, the thread keeps sleeping in intervals without switching, so
				// restart resumes within one interval.
				if (!pause) {
					// The random index is never out of range: with 3 ads, Math.random() * 3 lies
					// in [0, 3) and the cast gives 0, 1 or 2.
					adTmp = adList.get((int) (Math.random() * adList.size()));
					Drawable mDrawable = null;
					if (adTmp.getImage() != null && adTmp.getImage().length() >= 1) {
						mDrawable = imageLoader.loadDrawable(
								adTmp.getImage(), imageCallback);
					} else {
						mDrawable = context.getResources().getDrawable(
								R.drawable.torlarel_banner);
					}
					// A null result from the loader posts nothing here and leaves the update to
					// imageCallback.
					if (mDrawable != null) {
						drawable = mDrawable;
						updateUIHandler.post(updateImageRunnable);
					}
				}
				// A stop during the pass exits before sleeping a full interval.
				if (!loop)
					break;
				try {
					Thread.sleep(Constant.AD_INTERVAL);

				} catch (InterruptedException e) {
					// Interrupted by the loop that replaces this one.
					break;
				}
			}
		}
	};

	final AsyncImageLoader.ImageCallback imageCallback = new AsyncImageLoader.ImageCallback() {
		public void imageLoaded(Drawable imageDrawable, String imageUrl) {
			drawable = imageDrawable;
		 	updateUIHandler.post(updateImageRunnable);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so
	 * updateImageRunnable runs there.
	 */
	final Handler updateUIHandler = new Handler();

	final Runnable updateImageRunnable = new Runnable() {
		public void run() {
			if (drawable == null)
				drawable = context.getResources().getDrawable(
						R.drawable.torlarel_banner);

			// ad changes only when an image is actually set, so getAd and onClick refer to the ad
			// the user sees.
			ad = adTmp;
			setImageDrawable(drawable);

			int orgWidth = drawable.getIntrinsicWidth();
			int orgHeight = drawable.getIntrinsicHeight();

			Log.d(TAG, "orgWidth:" + orgWidth);
			Log.d(TAG, "orgHeight:" + orgHeight);
			Log.d(TAG, "dynamicWidth:" + dynamicWidth);

			// The guard skips drawables whose intrinsic size is not positive, which avoids
			// dividing by zero. Example: dynamicWidth 720 and a 480x100 image give a scale of 1.5
			// and a height of 150.
			if (orgWidth > 0 && orgHeight > 0) {
				float scaleWidth = (float) dynamicWidth / orgWidth;
				dynamicHeight = (int)(orgHeight * scaleWidth);
				Log.d(TAG, "dynamicHeight:" + dynamicHeight);
				try {
					// The LayoutParams type assumes the parent is a RelativeLayout.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dynamicWidth, dynamicHeight);
					setLayoutParams(lp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void onClick(View view) {
		if (ad != null && ad.getLink() != null) {
			ad.getLink().length();
		}
	}

	public void stop() {
		Log.d(TAG, "stop()...");
		// The loop ends at its next check, after the current sleep. A later loadAd sets loop back
		// to true.
		loop = false;
	}

	public void pause() {
		Log.d(TAG, "pause()...");
		pause = true;
	}

	public void restart() {
		Log.d(TAG, "restart()...");
		pause = false;
	}

	public int getDynamicWidth() {
		return dynamicWidth;
	}

	public void setDynamicWidth(int dynamicWidth) {
		this.dynamicWidth = dynamicWidth;
	}

	public int getDynamicHeight() {
		return dynamicHeight;
	}

	public void setDynamicHeight(int dynamicHeight) {
		this.dynamicHeight = dynamicHeight;
	}

	public Advertisement getAd() {
		return ad;
	}
}
