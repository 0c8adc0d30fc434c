/*
 * Builds a vertical block from a layout with a property label and two radio buttons. Optional XML
 * attributes can replace the three texts and set the initial selection. Selections use 0 for none,
 * 1 for the first option and 2 for the second. Click handlers are created with this view and get
 * the listener set by setRadioClickedListener.
 */
package com.ebay.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ebay.app.AppResources2;
import com.ebay.app.AppStyleables;
import com.ebay.app.LayoutIds;

public class TwoRadiosPropertyView extends LinearLayout {
	private RadioGroup radioGroup;
	private TextView propertyLabel;
	private RadioButton firstOption, secondOption;
	/**
	 * Package-private so the handlers built in initView can reach it; stays null until
	 * setRadioClickedListener is called.
	 */
	RadioClickListener radioClickedListener;
	
	public TwoRadiosPropertyView(Context context) {
		super(context);
		initView(context, null);
	}
	
	public TwoRadiosPropertyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// Inflate the layout for this view
		inflate(context, LayoutIds.post_ad_two_option_radio_property, this);
		
		// initialize UI references
		radioGroup = (RadioGroup) findViewById(AppResources2.radio_group);
		propertyLabel = (TextView) findViewById(AppResources2.property_label);
		firstOption = (RadioButton) findViewById(AppResources2.first_option);
		secondOption = (RadioButton) findViewById(AppResources2.second_option);
		
		// Get custom attributes, if any
        if (attrs != null) {
        	// Indices into the styleable array, as read below: 0 is the selection, 1 the property
        	// label, 2 the first option and 3 the second. getString returns null for attributes
        	// left out, which keeps the layout's default text.
        	TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.TwoRadiosPropertyView);
        	String firstLabel = ta.getString(2);
        	if (firstLabel != null)
        		firstOption.setText(firstLabel);
        	String secondLabel = ta.getString(3);
        	if (secondLabel != null)
        		secondOption.setText(secondLabel);
        	String propertyLabelString = ta.getString(1);
        	if (propertyLabelString != null)
        		propertyLabel.setText(propertyLabelString);
        	
        	// If the attribute is missing, the default 0 clears the group. A value outside 0–2
        	// throws from setSelection, so the constructor fails.
        	int radioSelection = ta.getInt(0, 0);
        	setSelection(radioSelection);
        	
        	// Recycled only after every attribute has been read; any read after this is invalid.
        	ta.recycle();
        }
		
		// Set up listeners for the radio buttons...
		firstOption.setOnClickListener(new FirstOptionClickHandler(this));
		// Listeners are attached whether or not attrs was given, so views built in code also
		// forward clicks.
		secondOption.setOnClickListener(new SecondOptionClickHandler(this));
	}
	
	public void setFirstLabel(String label) {
		firstOption.setText(label);
	}
	
	public void setPropertyLabel(String label) {
		propertyLabel.setText(label);
	}
	
	public void setRadioClickedListener(RadioClickListener listener) {
		radioClickedListener = listener;
	}
	
	public void setSecondLabel(String label) {
		secondOption.setText(label);
	}

	public void setSelection(int option) {
		switch(option) {
		case 0:
			// Clears whichever button the radio group has checked.
			radioGroup.clearCheck();
			break;
		case 1:
			firstOption.setChecked(true);
			break;
		case 2:
			secondOption.setChecked(true);
			break;
		default:
			// Any value other than 0, 1 or 2 ends here.
			throw new IllegalArgumentException("Unexpected selection value.");
		}
	}
	
}
