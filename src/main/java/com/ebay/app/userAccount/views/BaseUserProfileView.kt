package com.ebay.app.userAccount.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.onAttach()
    }

    override fun onDetachedFromWindow() {
        presenter.onDetach()
        super.onDetachedFromWindow()
    }
}
