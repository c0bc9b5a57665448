/*
 * Shows the info screen and closes it when its back image is tapped. getBackInfo looks the image
 * up once and caches it, so it must first be called after setContentView.
 */
package com.gi.talkingrapper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class InfoActivity extends Activity {

	private static final String TAG = InfoActivity.class.getSimpleName();

	private ImageView back_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		getBackInfo().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	public ImageView getBackInfo() {

		if (back_info == null)
			back_info = (ImageView) findViewById(R.id.imageViewInfo_back);
		return back_info;
	}

}
