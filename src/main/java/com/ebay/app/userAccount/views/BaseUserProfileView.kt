package com.ebay.app.userAccount.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ebay.app.R
import com.ebay.app.userAccount.views.presenters.BaseUserProfilePresenter

/**
 * A view that shows one user's profile. Each kind of view makes its own presenter
 * ([createPresenter]); the presenter follows profile updates while the view is attached.
 */
abstract class BaseUserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var presenter: BaseUserProfilePresenter

    init {
        createPresenter()
    }

    /** Sets [presenter]; runs before the subclass has inflated its layout. */
    abstract fun createPresenter()

    protected fun loadImageResource(imageView: ImageView, @DrawableRes resId: Int) {
        imageView.setImageResource(resId)
    }

    /** "1 ad", "5 ads": the user's active ads. */
    protected fun getAdCountText(count: Int): String =
        resources.getQuantityString(R.plurals.user_profile_ad_count, count, count)

    @DrawableRes
    protected fun getPaypalDrawableResId(): Int = R.drawable.ic_user_profile_paypal_verified

    @DrawableRes
    protected fun getEmailVerifiedDrawableResId(): Int = R.drawable.ic_user_profile_email_verified

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        presenter.onDetach()
        super.onDetachedFromWindow()
    }
}
