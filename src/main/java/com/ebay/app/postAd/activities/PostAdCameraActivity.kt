/*
 * Camera screen for picking ad photos: it shows a live back-camera preview, a strip of chosen
 * images and a gallery button, and hands every tap to PostAdCameraPresenter, which calls back
 * through the PostAdCameraView methods to fill the strip, play a capture flash, toggle the shutter
 * or finish. onCreate builds the views, then the camera, then the presenter, because the presenter
 * is given that camera. The camera runs only between onStart and onStop. Gallery picks return
 * through onActivityResult under request code 4, and the chosen URIs go back to the caller under
 * OUTPUT_IMAGES_KEY.
 */
package com.ebay.app.postAd.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.adapters.itemAnimators.FeatureItemAnimator
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.imagepicker.ImagePickerConfig
import com.ebay.app.imagepicker.image_library.Image
import com.ebay.app.postAd.activities.adapters.SelectedImagesAdapter
import com.ebay.app.postAd.activities.presenters.PostAdCameraPresenter
import com.ebay.app.postAd.activities.presenters.PostAdCameraPresenter.PostAdCameraView
import com.ebay.app.userAccount.ImageResultParser
import io.fotoapparat.Fotoapparat
import io.fotoapparat.selector.back
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class PostAdCameraActivity : BaseActivity(), PostAdCameraView {

    companion object {
        /**
         * Extra key under which finishWithResult returns the chosen image URIs as an ArrayList.
         */
        const val OUTPUT_IMAGES_KEY = "selectedImages"
        /**
         * Extra key read in setupPresenter for how many images may be chosen; when it is absent
         * the limit is 1.
         */
        const val IMAGE_COUNT_KEY = "imageCount"
    }

    private val disposables = CompositeDisposable()

    // Views of post_ad_camera_activity (Kotlin synthetic view properties are gone in Kotlin 2)
    private val cameraTextureView get() = findViewById<io.fotoapparat.view.CameraView>(R.id.cameraTextureView)
    /**
     * Each of these getters runs findViewById on every read, so they only work after
     * setContentView in onCreate.
     */
    private val postAdCameraRootView get() = findViewById<View>(R.id.postAdCameraRootView)
    private val toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
    private val selectedImages get() = findViewById<RecyclerView>(R.id.selectedImages)
    private val gallery get() = findViewById<android.widget.ImageView>(R.id.gallery)
    private val cameraCapture get() = findViewById<android.widget.ImageView>(R.id.cameraCapture)
    private val flashControl get() = findViewById<View>(R.id.flashControl)
    private val flipCamera get() = findViewById<View>(R.id.flipCamera)

    /**
     * Created in onCreate on the back camera, started in onStart and stopped in onStop.
     */
    private lateinit var camera: Fotoapparat
    private lateinit var adapter: SelectedImagesAdapter

    /**
     * Assigned last in onCreate; the adapter's click lambda reads it only when an item is tapped,
     * which is after onCreate has run.
     */
    private lateinit var presenter: PostAdCameraPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.post_ad_camera_activity)
        setupToolbar()
        setupRecyclerView()
        // Must come before setupPresenter, which passes this camera instance to the presenter.
        camera = Fotoapparat(baseContext, cameraTextureView, null, back())
        setupPresenter()
    }

    override fun getRootView(): View {
        return postAdCameraRootView
    }

    private fun setupPresenter() {
        val imageCount = intent.getIntExtra(IMAGE_COUNT_KEY, 1)
        // A new output file is requested from getOutputFile each time the activity is created.
        presenter = PostAdCameraPresenter(this, camera, getOutputFile(), imageCount)
        // Passes the device camera folder's thumbnail path to the presenter; loadThumbnail is the
        // view method that draws a path into the gallery button.
        presenter.loadGalleryThumbnail(DeviceUtils.getCameraFolderImageThumbnailPath(baseContext))
    }

    private fun getOutputFile(): File = DeviceUtils.createCameraImageFile(this, getString(R.string.app_name))

    private fun setupToolbar() {
        // Blank title so the toolbar shows only the up arrow and the done action.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupRecyclerView() {

        // Starts empty; setImages later replaces the list with the presenter's images.
        adapter = SelectedImagesAdapter(mutableListOf(), { model ->
            presenter.onImageClicked(model)
        })

        selectedImages.adapter = adapter
        selectedImages.overScrollMode = View.OVER_SCROLL_NEVER
        selectedImages.itemAnimator = FeatureItemAnimator()
        // Horizontal, non-reversed strip; scrollToPosition moves it to the item the presenter
        // names.
        selectedImages.layoutManager = LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
        selectedImages.isNestedScrollingEnabled = false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_bar_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes without calling setResult, so the caller receives the default
            // canceled result.
            android.R.id.home -> {
                finish()
                true
            }
            R.id.done -> {
                // Done goes through the presenter, which decides whether to call finishWithResult.
                presenter.onDoneClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupClickListeners() {
        gallery.setOnClickListener { presenter.onGalleryClicked() }
        cameraCapture.setOnClickListener { presenter.onCaptureClicked() }
        flashControl.setOnClickListener { presenter.onFlashClicked() }
        flipCamera.setOnClickListener { presenter.onFlipCameraClicked() }
    }

    override fun onStart() {
        super.onStart()
        camera.start()
        // Listeners are set again on every start; setOnClickListener replaces the earlier
        // listener, so repeated starts do not stack them.
        setupClickListeners()
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
        // Releases the camera while the screen is hidden; onStart starts it again.
        camera.stop()
    }

    override fun playCaptureAnimation() {
        // Fades the preview from opaque to transparent in 150 ms, then one reversed repeat fades
        // it back, about 300 ms in all, as a shutter flash.
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 150
        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE

        cameraTextureView.startAnimation(animation)
    }

    override fun setImages(images: List<Uri>) {
        adapter.updateImages(images)
        // Full refresh, since the adapter's whole list was replaced.
        adapter.notifyDataSetChanged()
    }

    override fun scrollToPosition(position: Int) {
        selectedImages.scrollToPosition(position)
    }

    /**
     * The picker opens with nothing preselected and allows several pictures, up to limit.
     */
    override fun openImagePicker(limit: Int) {
        val emptyImageList: List<Image> = emptyList()

        // Request code 4 is handled in onActivityResult
        ImagePickerConfig()
            .setLimit(limit)
            .setSelectedImages(emptyImageList)
            .setMultipleSelection(true)
            .start(this, 4)
    }

    override fun finishWithResult(selectedImages: List<Uri>) {
        // Wrapped in an ArrayList so the Serializable putExtra overload is used.
        setResult(Activity.RESULT_OK, Intent().putExtra(OUTPUT_IMAGES_KEY, ArrayList(selectedImages)))
        // The URIs go back in an ArrayList extra on a plain Intent with RESULT_OK.
        finish()
    }

    override fun setCaptureEnabled(enabled: Boolean) {
        // When disabled the button is also tinted gray so it looks off; enabling clears the tint.
        cameraCapture.isEnabled = enabled
        if (enabled) {
            cameraCapture.clearColorFilter()
        } else {
            cameraCapture.setColorFilter(ContextCompat.getColor(baseContext, R.color.gray55))
        }
    }

    override fun showNoSdCardError() {
        Toast.makeText(this, getString(R.string.NoSDCardError), Toast.LENGTH_SHORT).show()
    }

    override fun loadThumbnail(path: String) {
        // Glide loads the file center-cropped into the gallery button, with the automatic disk
        // cache strategy.
        GlideHelper.with(gallery).load(File(path)).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(gallery)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 4 is handled: the system picker answers with a data URI, or clip data
        // for several pictures.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // A result that parses to an empty list is dropped, so the presenter is called only
            // with at least one URI.
            ImageResultParser.parseAllFromIntent(data).takeIf { it.isNotEmpty() }?.let { presenter.onImagesPicked(it) }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
