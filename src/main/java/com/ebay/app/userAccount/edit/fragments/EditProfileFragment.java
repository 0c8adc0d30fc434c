/*
 * Hosts the profile form: it inflates the form, wires the Save button to it and refreshes the
 * profile each time the screen resumes. A gallery pick arrives as a content URI under request code
 * 4, the code the form's presenter starts the gallery with. Its bytes are copied to a cache file,
 * which is handed to the form.
 */
package com.ebay.app.userAccount.edit.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.userAccount.edit.views.EditUserProfileView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The edit-profile screen: the profile form and its Save button. The profile is loaded when the
 * screen shows; a picture picked from the gallery (request code 4) is copied to a local file.
 */
public class EditProfileFragment extends BaseFragment {

    private EditUserProfileView profileView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_profile_fragment, container, false);
        profileView = view.findViewById(R.id.editUserProfileView);
        view.findViewById(R.id.editProfileSave).setOnClickListener(v -> profileView.saveProfile());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        profileView.loadUserProfile();
        // The profile is requested again on each resume; the answer may arrive after the fragment
        // is detached, so isAdded guards the view update.
        UserProfileRepository.getInstance().requestUserProfile(profile -> {
            if (isAdded()) {
                profileView.getPresenter().loadProfile(profile);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a data URI is handled; a cancelled picker or any other
        // request code is ignored.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                profileView.onProfileImageSelected(file);
            }
        }
    }

    private File copyToCache(Uri uri) {
        // The cache file name is fixed, so each pick overwrites the previous copy.
        File file = new File(requireContext().getCacheDir(), "profile_image.jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A resolver that gives no stream yields null without a toast; a read or write failure
            // yields null after a toast.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns no more bytes (-1 at the end of the
            // stream).
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            ToastUtils.showToast(R.string.ProfileImageNotRead, android.widget.Toast.LENGTH_SHORT);
            return null;
        }
    }
}
