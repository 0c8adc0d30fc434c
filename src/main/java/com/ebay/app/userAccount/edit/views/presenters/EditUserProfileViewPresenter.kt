package com.ebay.app.userAccount.edit.views.presenters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.ebay.app.R
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.common.utils.ImageUploader
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.userAccount.edit.views.EditUserProfileView
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.views.presenters.BaseUserProfilePresenter
import java.io.File

/**
 * The signed-in user's profile form: shows name, e-mail and picture; checks the typed name and
 * saves it with a picked picture (PATCH users/{id}/profile) before the screen closes.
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

    /**
     * Checks the typed name, uploads a picked picture (CAPI POST pictures) and saves both; the
     * screen closes once the server has taken them and shows why when it has not.
     */
    fun onSaveClicked() {
        val repository = UserProfileRepository.getInstance()
        val typed = name
        if (typed != null && !repository.isValidDisplayName(typed)) {
            view.showNameError(repository.getDisplayNameError(typed))
            return
        }
        val picture = profileImageFile
        if (typed == null && picture == null) {
            (view.context as Activity).finish()
            return
        }
        view.showProgress()
        if (picture == null) {
            save(typed, null)
            return
        }
        // The upload waits for its answer, so it runs off the main thread.
        Thread {
            ImageUploader().upload(picture, object : ImageUploader.UploadCallback {
                override fun onImageUploadSuccess(imageUrl: String) {
                    view.post { save(typed, imageUrl) }
                }

                override fun onImageUploadFailure() {
                    view.post { showSaveFailure(null) }
                }
            })
        }.start()
    }

    private fun save(name: String?, photoUrl: String?) {
        UserProfileRepository.getInstance().setDisplayName(name, photoUrl, object : ApiCallback<Void>() {
            override fun onSuccess(result: Void?) {
                view.hideProgress()
                (view.context as Activity).finish()
            }

            override fun onFail(error: ApiError) {
                showSaveFailure(error.message)
            }
        })
    }

    private fun showSaveFailure(message: String?) {
        view.hideProgress()
        ToastUtils.showToast(if (message.isNullOrEmpty()) view.context.getString(R.string.ProfileNotSaved) else message, Toast.LENGTH_LONG)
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
