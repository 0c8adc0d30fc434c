package com.ebay.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

/**
 * An auto-complete field that reports Back presses to a BackKeyListener.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {
	
	private BackKeyListener backKeyListener = null;
	
	public CustomAutoCompleteTextView(Context context) {
		super(context);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setBackKeyListener(BackKeyListener listener) {
		this.backKeyListener = listener;
	}
	
	/**
	 * Notifies the back key listener when Back is pressed, before the IME handles it.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean returnValue;
		
		// The listener runs for both Back key down and key up, since the action is not checked.
		// The event then goes through the default pre-IME handling either way.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (backKeyListener != null)
				backKeyListener.onBackKey();
			returnValue = super.onKeyPreIme(keyCode, event);
			
		} else {
			returnValue = super.onKeyPreIme(keyCode, event);
		}
		
		return returnValue;
	}

}
