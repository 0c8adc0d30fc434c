/*
 * Lists the current remote config values in a read-only debug dialog that closes on OK.
 * onCreateView builds all of its content once, so it reflects the config as it was when the dialog
 * opened. It first adds one section per app config key from FirebaseRemoteConfigManager, titled
 * with the key and showing its string value. It then adds one section per test from
 * FirebaseAbTestRegistry.deprecatedTests, titled with the test's base key and active group and
 * listing every config key that starts with that base key together with its value.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.abTesting.FirebaseAbTestRegistry
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

class FirebaseConfigValuesDialog : BaseDialogFragment(), View.OnClickListener {
    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_ok) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.firebase_ab_test_values_dialog, viewGroup)
        view?.findViewById<View?>(R.id.btn_ok)?.setOnClickListener(this)
        // The layout must contain this container, because the non-null cast throws otherwise.
        val valuesContainer = view?.findViewById<View>(R.id.firebase_values_container) as ViewGroup
        val config = FirebaseRemoteConfigManager.getConfig()
        val keys = config.getAppConfigKeys().iterator()
        while (keys.hasNext()) {
            val key = keys.next()
            // The section is inflated without a parent and stays detached until
            // valuesContainer.addView below.
            val section = inflater.inflate(R.layout.firebase_app_config_values_section, null)
            section.findViewById<TextView?>(R.id.firebase_test_title)?.let { titleView ->
                titleView.text = key
            }
            // Value views are created in code, so they get default TextView styling instead of
            // styling from a layout.
            val valueView = TextView(getContext())
            valueView.text = config.getString(key)
            section.findViewById<ViewGroup?>(R.id.firebase_section_value_container)?.addView(valueView)
            valuesContainer.addView(section)
        }
        val tests = FirebaseAbTestRegistry.deprecatedTests().iterator()
        while (tests.hasNext()) {
            val test = tests.next()
            val section = inflater.inflate(R.layout.firebase_app_config_values_section, null)
            // A test with base key x and no active group shows the title "x: -".
            section.findViewById<TextView?>(R.id.firebase_test_title)?.let { titleView ->
                titleView.text = "${test.baseKey}: ${test.activeTestGroup ?: "-"}"
            }
            // A null result leaves the section with only its title, and each value line is written
            // as key:value with no space.
            config.getAbKeysByPrefix(test.baseKey)?.forEach { abKey ->
                val valueView = TextView(getContext())
                valueView.text = "$abKey:${config.getString(abKey)}"
                section.findViewById<ViewGroup?>(R.id.firebase_section_value_container)?.addView(valueView)
            }
            valuesContainer.addView(section)
        }
        return view
    }

    companion object {
        /**
         * Takes no arguments because the content comes from the current config and registry.
         */
        fun newInstance(): FirebaseConfigValuesDialog {
            val firebaseAbTestValuesDialog = FirebaseConfigValuesDialog()
            firebaseAbTestValuesDialog.setRetainInstance(true)
            return firebaseAbTestValuesDialog
        }
    }
}
