/*
 * Shows one QR-code image, which Universal Image Loader loads from the URL in extra "imageUrl",
 * with a back button that closes the screen.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hisense.wfbus.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 二维码: the QR-code image at extra "imageUrl".
 */
public class ErWeiMaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		// Uses the shared ImageLoader instance, which must be configured before this screen opens.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageUrl"), (ImageView) findViewById(R.id.erweima_image));
		findViewById(R.id.erweima_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
