/*
 * Edits a single remote config override in a debug dialog, keyed by the string passed in the
 * arguments. onCreateView inflates the layout, wires the cancel, save and delete buttons and
 * captures the key, falling back to "" when the argument is absent. onViewCreated shows the key as
 * the title and prefills the field with the current override from FirebaseDebugOverrides. Save
 * removes the old override and stores the field text, delete only removes it, and both then
 * dismiss.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.debug.FirebaseDebugOverrides
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

class FirebaseConfigOverrideDialog : BaseDialogFragment(), View.OnClickListener {
    private var configKey: String? = null
    private var textTitle: TextView? = null
    private var textValue: EditText? = null

    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_cancel) {
            dismiss()
        } else if (view?.id == R.id.btn_save) {
            saveAndDismiss()
        } else if (view?.id == R.id.btn_delete) {
            deleteAndDismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.firebase_config_override_dialog, viewGroup)
        view?.findViewById<View?>(R.id.btn_cancel)?.setOnClickListener(this)
        view?.findViewById<View?>(R.id.btn_save)?.setOnClickListener(this)
        view?.findViewById<View?>(R.id.btn_delete)?.setOnClickListener(this)
        textTitle = view?.findViewById(R.id.text_display_name)
        textValue = view?.findViewById(R.id.text_value)
        // This is the same argument key string that the A/B test dialog uses.
        configKey = arguments?.getString(BASE_KEY) ?: ""
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        textTitle?.setText(configKey)
        // With no stored override the field starts empty, and the EDITABLE buffer lets the user
        // change the text in place.
        textValue?.setText(
            FirebaseDebugOverrides.getConfigOverride(configKey ?: "") ?: "",
            TextView.BufferType.EDITABLE
        )
    }

    private fun saveAndDismiss() {
        delete()
        // An empty field is still saved as an empty string rather than removing the override.
        FirebaseDebugOverrides.setConfigOverride(configKey ?: "", textValue?.text.toString())
        dismiss()
    }

    private fun deleteAndDismiss() {
        delete()
        dismiss()
    }

    private fun delete() {
        FirebaseDebugOverrides.removeConfigOverride(configKey ?: "")
    }

    companion object {
        const val BASE_KEY: String = "com.ebay.app.common.debug.BASE_KEY"
        /**
         * Stores the key under BASE_KEY and retains the instance across configuration changes.
         */
        fun newInstance(baseKey: String): FirebaseConfigOverrideDialog {
            val firebaseConfigOverrideDialog = FirebaseConfigOverrideDialog()
            val bundle = Bundle()
            bundle.putString(BASE_KEY, baseKey)
            firebaseConfigOverrideDialog.setArguments(bundle)
            firebaseConfigOverrideDialog.setRetainInstance(true)
            return firebaseConfigOverrideDialog
        }
    }
}
