/*
 * Builds a NotificationView in code and keeps its date label showing the view model's date,
 * formatted with the view's context.
 */
package com.belrevex.notificationCenter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.belrevex.notificationCenter.extensions.format
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.layout.NotificationView

class WelcomeNotificationFragment: Fragment() {

    private lateinit var viewModel: NotificationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the fragment has no context, run is skipped and no view is returned.
        return context?.run {
            NotificationView(this).apply {
                bind(this)
            }
        }
    }

    private fun bind(view: NotificationView) {
        viewModel = ViewModelProviders.of(this).get(NotificationViewModel::class.java)

        // Tied to the view's lifecycle, so updates stop once this view is destroyed.
        viewModel.dateLiveData().observe(viewLifecycleOwner) {
            view.date.text = it.format(view.context)
        }
    }
}
