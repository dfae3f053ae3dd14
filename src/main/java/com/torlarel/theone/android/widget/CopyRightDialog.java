/*
 * Dialog whose content and OK-button wiring are set in onCreate, so they exist only once the
 * dialog is created or first shown; the caller picks its style through the theme given to the
 * constructor.
 */
package com.torlarel.theone.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torlarel.theone.android.R;

/**
 * Shows the copyright notice of layout view_copy_right; OK closes it.
 */
public class CopyRightDialog extends Dialog {

	public CopyRightDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_copy_right);
		findViewById(R.id.buttonOK).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
