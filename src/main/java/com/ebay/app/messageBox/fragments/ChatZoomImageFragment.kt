/*
 * Shows one chat image across the whole fragment.
 */
package com.ebay.app.messageBox.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment

/**
 * One chat picture, whole on the screen; its URL is the `imageUrl` argument.
 */
class ChatZoomImageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast needs the layout's root to be the ImageView itself; Glide, bound to that view,
        // loads the `imageUrl` argument straight into it.
        val image = inflater.inflate(R.layout.mb_chat_zoom_image_fragment, container, false) as ImageView
        Glide.with(image).load(arguments?.getString("imageUrl")).into(image)
        return image
    }
}
