/*
 * Holds the selected position and two optional listeners for subclasses, which call
 * performItemClick on a tap and selectionChanged after moving selectedPosition. Both callbacks
 * pass the position as the id too.
 */
package com.torlarel.theone.android.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group of items of which one is selected; it tells its listeners of item taps and of
 * selection changes.
 */
public abstract class CarouselAdapter<T> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CarouselAdapter<?> parent, View view, int position, long id);

		void onNothingSelected(CarouselAdapter<?> parent);
	}

	private OnItemClickListener onItemClickListener;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * Subclasses write this directly, and nothing here checks its range; selectionChanged passes
	 * getChildAt's result for it, which is null when it is out of range.
	 */
	protected int selectedPosition;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	protected void performItemClick(View view, int position) {
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(this, view, position, position);
		}
	}

	protected void selectionChanged() {
		if (onItemSelectedListener != null) {
			// The view is looked up at call time, so it is whatever child is now at that index.
			onItemSelectedListener.onItemSelected(this, getChildAt(selectedPosition),
					selectedPosition, selectedPosition);
		}
	}
}
