package com.ebay.app.widgets;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A class for URLSpans that shouldn't be clickable.
 */
public class NonClickableURLSpan extends URLSpan {
	
	//--------------------------------------------------
	// CONSTANTS
	//--------------------------------------------------

	/** The default URL for this class */
	private static final String ANY_URL = null;
	
	//--------------------------------------------------
	// CONSTRUCTION
	//--------------------------------------------------
	
	protected NonClickableURLSpan() {
		// The span carries no URL. With onClick empty, link styling remains but a tap does
		// nothing.
		super(ANY_URL);
	}
	
	//--------------------------------------------------
	// PUBLIC FUNCTIONALITY
	//--------------------------------------------------
	
	@Override
	public void onClick(final View widget) {
		// shh!  This link isn't clickable
	}
}
