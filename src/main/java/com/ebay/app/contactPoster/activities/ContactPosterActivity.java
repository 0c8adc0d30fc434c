/*
 * Hosts ContactPosterFragment as the screen's initial fragment, passing the activity's arguments
 * through, and titles the screen with the EmailPoster string. Back presses are first forwarded to
 * the fragment found in the content container, then given the default handling. atTopLevelScreen
 * reports false for this screen.
 */
package com.ebay.app.contactPoster.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.contactPoster.fragments.ContactPosterFragment;

public class ContactPosterActivity extends BaseActivity2
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    protected BaseFragment getInitialFragment()
    {
        Fragment fragment = new ContactPosterFragment();
        // Arguments are attached before the fragment is returned, so they are in place when it is
        // added.
        fragment.setArguments(getArguments());
        
        return (BaseFragment) fragment;
    }
    
    @Override
    protected String getActivityTitle() {
        return getString(R.string.EmailPoster);
    }
    
    
    /**
     * Back button is pressed
     */
    @Override
    public void onBackPressed()
    {
        // The fragment is told before default back handling finishes the activity or pops it.
        handleBackPress();
        super.onBackPressed();
    }
    
    /**
     * Forward backPress handling to ContactPosterFragment
     */
    private void handleBackPress()
    {
        ContactPosterFragment contactPosterFragment = findContactPosterFragment();
        
        if (contactPosterFragment != null)
        {
            // The fragment is only notified; it cannot cancel the default back handling that
            // follows.
            contactPosterFragment.handleBackPress();
        }
    }
    
    
    /**
     * Find an instance of ContactPosterFragment for backPress handling
     */
    private ContactPosterFragment findContactPosterFragment()
    {
        ContactPosterFragment fragment = null;
        
        if (getSupportFragmentManager() != null)
        {
            // Only the fragment in R.id.content counts; an empty container or another fragment
            // type yields null, and the fragment step is skipped.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
            
            if (currentFragment instanceof  ContactPosterFragment )
            {
                fragment = (ContactPosterFragment)currentFragment;
            }
        }
        
        return fragment;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }



    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
