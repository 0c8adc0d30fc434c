/*
 * Shows the tutorial as pages in a ViewPager and records through AppContext.setTutorialShown once
 * the user leaves it. onCreate builds the pager with its adapter and page-change listener.
 * nextPage moves forward one page. skipTutorial, finishTutorial and the back key each set the
 * shown flag and close the activity, and both skip paths also log a TutorialSkip event.
 */
package com.ebay.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.ebay.app.AppResources2;
import com.ebay.app.LayoutIds;
import com.ebay.app.fragments.TutorialListener;
import com.ebay.app.util.AppContext;

public class TutorialActivity extends BaseActivity implements TutorialListener {
	
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	
	public void finishTutorial(View v) {
		AppContext.setTutorialShown(true);

		finish();
	}
	
	public void nextPage(View v) {
		// Moves relative to the page currently shown, so repeated taps step through the pages one
		// at a time.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}
	
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        this.trackEvent("Tutorial", "Tutorial", "TutorialSkip");
        
        AppContext.setTutorialShown(true);

        finish();
    }	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(LayoutIds.tutorial_viewpager);
		
		if (this.g() != null) {
			this.g().d();
		}
		
		// The view is looked up only after setContentView, because it exists only once the
		// tutorial layout has been inflated.
		viewPager = (ViewPager) findViewById(AppResources2.tutorialViewPager);
	    pagerAdapter = new TutorialPagerAdapter(this, f());
	    viewPager.setAdapter(pagerAdapter);
	    viewPager.setOnPageChangeListener(new TutorialPageChangeListener(this));
		
	    this.trackPageView("Tutorial");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is ignored while the tutorial is shown
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true marks the key as handled, so the default menu handling never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void skipTutorial(View v) {
		this.trackEvent("Tutorial", "Tutorial", "TutorialSkip");
		// Reuses finishTutorial, so skipping sets the same shown flag and closes the activity; the
		// only extra step is the tracking event.
		finishTutorial(v);
	}
}
