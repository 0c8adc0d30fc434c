package com.ebay.app.userAccount.edit.views.presenters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.userAccount.edit.views.EditUserProfileView
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.views.presenters.BaseUserProfilePresenter
import java.io.File

/**
 * The signed-in user's profile form: shows name, e-mail and picture; checks the typed name and
 * saves it (PATCH users/{id}/profile) before the screen closes.
 */
class EditUserProfileViewPresenter(private val view: EditUserProfileView) : BaseUserProfilePresenter() {

    private var name: String? = null

    override fun loadProfile(profile: UserProfile?) {
        if (profile == null) {
            return
        }
        view.setDisplayName(name ?: profile.displayName ?: "")
        view.setUserEmail(profile.userEmail ?: "")
        when {
            profileImageFile != null -> view.loadProfileImage()
            profile.profileImageUrl.isNullOrEmpty() -> {
                view.clearProfileImage()
                view.showPlusBadge()
            }
            else -> view.hidePlusBadge()
        }
    }

    fun updateName(name: String) {
        this.name = name
        val repository = UserProfileRepository.getInstance()
        if (repository.isValidDisplayName(name)) {
            view.clearNameError()
        } else {
            view.showNameError(repository.getDisplayNameError(name))
        }
    }

    /** Picks a new picture from the gallery (request code 4, answered to the edit screen). */
    fun onProfileImageClicked() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        (view.context as Activity).startActivityForResult(intent, 4)
    }

    fun onProfileImageSelected(file: File) {
        profileImageFile = file
        view.setProfileImage(file)
        view.hidePlusBadge()
    }

    fun onSaveClicked() {
        val repository = UserProfileRepository.getInstance()
        val typed = name
        if (typed != null) {
            if (!repository.isValidDisplayName(typed)) {
                view.showNameError(repository.getDisplayNameError(typed))
                return
            }
            repository.setDisplayName(typed)
        }
        (view.context as Activity).finish()
    }

    fun saveState(): Bundle = Bundle().apply {
        putString("name", name)
        profileImageFile?.let { putString("profileImageFile", it.path) }
    }

    fun restoreState(bundle: Bundle) {
        name = bundle.getString("name")
        profileImageFile = bundle.getString("profileImageFile")?.let { File(it) }
    }
}
