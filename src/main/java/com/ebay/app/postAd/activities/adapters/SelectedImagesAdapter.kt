/*
 * Binds each Uri of images to an ImageView loaded through GlideHelper and center-cropped, and
 * hands a tapped image's Uri to onClick; updateImages swaps the whole list in place.
 */
package com.ebay.app.postAd.activities.adapters

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.R
import com.ebay.app.common.glide.GlideHelper

/** The camera screen's strip of chosen images; tapping one reports it to [onClick]. */
class SelectedImagesAdapter(
    private val images: MutableList<Uri>,
    private val onClick: (Uri) -> Unit
) : RecyclerView.Adapter<SelectedImagesAdapter.Holder>() {

    /**
     * Clears and refills the list the adapter was constructed with, so that same list object
     * changes for any other holder of it.
     */
    fun updateImages(newImages: List<Uri>) {
        images.clear()
        images.addAll(newImages)
    }

    override fun getItemCount() = images.size

    /**
     * The inflated layout's root view must be an ImageView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.post_ad_camera_selected_image, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val image = images[position]
        GlideHelper.with(holder.image).load(image).centerCrop().into(holder.image)
        // The Uri is captured at bind time, so a tap reports the image this holder currently
        // shows.
        holder.image.setOnClickListener { onClick(image) }
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
