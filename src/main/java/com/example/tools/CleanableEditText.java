/*
 * A constructor watcher shows or hides the right-hand clear icon as the text changes. onTouchEvent
 * catches a lift on that icon, empties the text and calls the listener. Clearing the text fires
 * the watcher again, which hides the icon.
 */
package com.example.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end, shown while there is text. Tapping the icon
 * empties the field and tells the OnTextClearListener.
 */
public class CleanableEditText extends EditText {
	private Drawable clearDrawable;
	private OnTextClearListener onTextClearListener;

	public interface OnTextClearListener {
		void onTextClear(CleanableEditText editText);
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables uses the drawable's own bounds, so without these the icon would
		// have zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		showClear(false);
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showClear(s.length() > 0);
			}
		});
	}

	public void setOnTextClearListener(OnTextClearListener listener) {
		onTextClearListener = listener;
	}

	private void showClear(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		// Only slot 2, the right drawable, changes; left, top and bottom stay as set elsewhere.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts only on lift, while the icon is shown, and to the right of its left edge:
		// width 400, padding 10, icon 48 gives x > 342.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
			setText("");
			if (onTextClearListener != null) {
				onTextClearListener.onTextClear(this);
			}
			// Returning true consumes the event, so the tap on the icon is not passed on to the
			// text field.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
