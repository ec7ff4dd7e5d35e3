package com.example.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator of the charter page: a spinning progress bar.
 */
public class DnwProgressBar extends ProgressBar {

	public DnwProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
