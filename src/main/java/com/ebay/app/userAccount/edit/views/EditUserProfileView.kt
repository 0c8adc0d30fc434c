/*
 * Edits a user profile: inflates the edit layout, forwards name edits, image clicks and chosen
 * image files to an EditUserProfileViewPresenter, and exposes setters the presenter calls to
 * update the fields, badge, errors and progress. createPresenter stores the presenter in the
 * inherited presenter field, and getPresenter casts that field back, so the two must agree. Saved
 * state is a Bundle filled by the presenter, with the superclass state nested under "superState".
 * Progress calls assume the hosting context is an EditUserProfileActivity.
 */
package com.ebay.app.userAccount.edit.views

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.ebay.app.R
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.SimpleTextWatcher
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity
import com.ebay.app.userAccount.edit.views.presenters.EditUserProfileViewPresenter
import com.ebay.app.userAccount.views.BaseUserProfileView
import com.ebay.app.userAccount.views.UserProfileImageView
import java.io.File

class EditUserProfileView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseUserProfileView(context, set, defStyleAttr) {

    private lateinit var mUserProfileImage: UserProfileImageView
    private lateinit var mUserProfileNameEditText: MaterialEditText
    private lateinit var mUserProfileEmailEditText: MaterialEditText

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.edit_user_profile_view, this, true)

        // In the layout editor preview the lateinit fields stay unassigned, so methods that use
        // them would throw there.
        if (!isInEditMode) {
            // CHANGING transitions are off by default in LayoutTransition; enabling them animates
            // size changes inside the image container, not only adds and removes.
            rootView.findViewById<RelativeLayout>(R.id.user_profile_image_container).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

            mUserProfileImage = findViewById(R.id.editProfileImageView)

            mUserProfileNameEditText = findViewById<MaterialEditText>(R.id.user_profile_name_edit)
            // Every change reaches the presenter, including text set through setDisplayName, since
            // setText also fires the watcher.
            mUserProfileNameEditText.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    getPresenter().updateName(editable.toString())
                }
            })

            mUserProfileEmailEditText = findViewById<MaterialEditText>(R.id.user_profile_email_edit)

            mUserProfileImage.setOnClickListener {
                getPresenter().onProfileImageClicked()
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // The presenter's bundle is the saved state; the superclass state rides inside it under
        // "superState" so restore can unwrap it.
        val bundle = getPresenter().saveState()
        bundle.putParcelable("superState", super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var state1 = state
        // A state that is not a Bundle did not come from onSaveInstanceState here and goes to
        // super unchanged.
        if (state1 is Bundle) {
            val bundle = state1 as Bundle
            getPresenter().restoreState(bundle)
            state1 = bundle.getParcelable("superState")
        }
        super.onRestoreInstanceState(state1)
    }

    fun onProfileImageSelected(file: File) {
        getPresenter().onProfileImageSelected(file)
    }

    /**
     * Unchecked cast; it throws ClassCastException unless presenter holds the instance
     * createPresenter sets.
     */
    fun getPresenter(): EditUserProfileViewPresenter {
        return presenter as EditUserProfileViewPresenter
    }

    fun setProfileImage(file: File) {
        mUserProfileImage.loadFromFile(file)
    }

    override fun createPresenter() {
        this.presenter = EditUserProfileViewPresenter(this)
    }

    fun loadProfileImage() {
        // Leaves the current image unchanged when the presenter has no profile image file.
        mUserProfileImage.loadFromFile(presenter.profileImageFile ?: return)
    }

    fun clearProfileImage() {
        mUserProfileImage.loadPlaceholder()
    }

    fun loadUserProfile() {
        presenter.loadProfile(UserProfileRepository.getUserProfile())
    }

    fun setDisplayName(userName: String) {
        mUserProfileNameEditText.setText(userName)
    }

    fun setUserEmail(email: String) {
        mUserProfileEmailEditText.setText(email)
    }

    fun showNameError(error: String) {
        mUserProfileNameEditText.error = error
    }

    fun clearNameError() {
        mUserProfileNameEditText.error = null
    }

    fun showPlusBadge() {
        mUserProfileImage.hasPlus = true
    }

    fun hidePlusBadge() {
        mUserProfileImage.hasPlus = false
    }

    /**
     * Casting context throws ClassCastException if this view is not hosted directly by an
     * EditUserProfileActivity.
     */
    fun showProgress() {
        (context as EditUserProfileActivity).showBlockingProgressBar()
    }

    fun hideProgress() {
        (context as EditUserProfileActivity).hideBlockingProgressBar()
    }

    fun saveProfile() {
        getPresenter().onSaveClicked()
    }
}
