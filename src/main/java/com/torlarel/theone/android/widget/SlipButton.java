/*
 * A self-drawn on/off switch: it measures itself to the on drawable, paints on or off by
 * nowChoose, and is its own click listener. A tap flips the state first and then reports the new
 * state to the listener, with the name stored beside it.
 */
package com.torlarel.theone.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.torlarel.theone.android.R;

/**
 * On/off switch drawn with @drawable/on or @drawable/off. A tap flips it and tells the listener;
 * setChecked only sets and redraws.
 */
public class SlipButton extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(String strName, boolean CheckState);
	}

	private boolean nowChoose;
	private String name;
	private OnChangedListener listener;
	private final Drawable on;
	private final Drawable off;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		on = context.getResources().getDrawable(R.drawable.on);
		off = context.getResources().getDrawable(R.drawable.off);
		setOnClickListener(this);
	}

	/**
	 * The name is passed back unchanged in each OnChanged call, so one listener can tell switches
	 * apart; a null l stops reports.
	 */
	public void SetOnChangedListener(String name, OnChangedListener l) {
		this.name = name;
		this.listener = l;
	}

	public void setChecked(boolean checked) {
		nowChoose = checked;
		invalidate();
	}

	public boolean isNowChoose() {
		return nowChoose;
	}

	@Override
	public void onClick(View v) {
		setChecked(!nowChoose);
		if (listener != null) {
			listener.OnChanged(name, nowChoose);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; onDraw stretches either drawable to this size.
		setMeasuredDimension(on.getIntrinsicWidth(), on.getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = nowChoose ? on : off;
		d.setBounds(0, 0, getWidth(), getHeight());
		d.draw(canvas);
	}
}
