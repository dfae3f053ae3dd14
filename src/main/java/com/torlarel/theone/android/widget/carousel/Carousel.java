/*
 * Builds one child per Items entry, labelled from Names, centres every child in onLayout, and
 * moves the children only by translation and scale relative to selectedPosition. placeItems and
 * getChildDrawingOrder share distance, so items are spaced and layered by how far they are from
 * the selection. Taps go to CarouselAdapter as clicks, and a selection is reported only by
 * setSelection.
 */
package com.torlarel.theone.android.widget.carousel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarel.theone.android.R;

/**
 * A flat carousel: its items (attributes Items and Names, each shown with layout item_carousel)
 * stand in a row around the selected one, which is in front, centred and full size; the further
 * an item is from it, the smaller it is.
 */
public class Carousel extends CarouselAdapter<View> {
	private static final int ANIMATION_DURATION = 400;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this flag the framework never calls getChildDrawingOrder, and the selected item
		// could be covered by the others.
		setChildrenDrawingOrderEnabled(true);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Carousel);
		Resources res = context.getResources();
		TypedArray items = res.obtainTypedArray(a.getResourceId(R.styleable.Carousel_Items, 0));
		String[] names = res.getStringArray(a.getResourceId(R.styleable.Carousel_Names, 0));
		selectedPosition = a.getInt(R.styleable.Carousel_SelectedItem, 0);
		a.recycle();
		LayoutInflater inflater = LayoutInflater.from(context);
		// names needs at least as many entries as items; a shorter array throws
		// ArrayIndexOutOfBoundsException at names[i].
		for (int i = 0; i < items.length(); i++) {
			View item = inflater.inflate(R.layout.item_carousel, this, false);
			((ImageView) item.findViewById(R.id.item_image)).setImageResource(items.getResourceId(i, 0));
			((TextView) item.findViewById(R.id.item_text)).setText(names[i]);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					performItemClick(v, position);
				}
			});
			addView(item);
		}
		items.recycle();
	}

	public void setSelection(int position, boolean animate) {
		selectedPosition = position;
		placeItems(animate);
		invalidate();
		selectionChanged();
	}

	/** Signed distance of item i from the selected one, the short way round. */
	private int distance(int i) {
		int n = getChildCount();
		// Adding n before the second modulo corrects Java's negative remainder. With 5 items and
		// selection 4, item 0 gives 1, one step right; item 2 gives 3, which is above 5/2 = 2, so
		// it becomes 3 - 5 = -2.
		int d = ((i - selectedPosition) % n + n) % n;
		return d > n / 2 ? d - n : d;
	}

	private void placeItems(boolean animate) {
		// With width 500 and 5 items the step is 100, so an item two away sits 200 px off centre.
		float step = getWidth() / (float) Math.max(getChildCount(), 1);
		for (int i = 0; i < getChildCount(); i++) {
			int d = distance(i);
			float scale = 1f / (1 + 0.3f * Math.abs(d));
			View item = getChildAt(i);
			if (animate) {
				item.animate().translationX(d * step).scaleX(scale).scaleY(scale)
						.setDuration(ANIMATION_DURATION);
			} else {
				item.setTranslationX(d * step);
				item.setScaleX(scale);
				item.setScaleY(scale);
			}
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int drawingPosition) {
		// Farthest items first, the selected one last, so it is drawn in front.
		int n = 0;
		// Counts items ring by ring, from distance n/2 down to 0 and in child order, and returns
		// the one counted at drawingPosition. With 5 items and selection 2 the order is 0, 4, 1,
		// 3, 2.
		for (int far = childCount / 2; far >= 0; far--) {
			for (int i = 0; i < childCount; i++) {
				if (Math.abs(distance(i)) == far && n++ == drawingPosition) {
					return i;
				}
			}
		}
		return drawingPosition;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			int left = (r - l - item.getMeasuredWidth()) / 2;
			int top = (b - t - item.getMeasuredHeight()) / 2;
			item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
		}
		// Run after each layout and without animation, since step needs the width, which is known
		// only now.
		placeItems(false);
	}
}
