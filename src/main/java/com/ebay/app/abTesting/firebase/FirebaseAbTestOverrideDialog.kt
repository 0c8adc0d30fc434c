/*
 * Shows one registered A/B test in a debug dialog and lets the user override its bucket and test
 * id. onCreateView inflates the layout, wires the three buttons, fills both spinners from the
 * fixed label arrays and reads the key from the arguments. onViewCreated then looks the test up in
 * FirebaseAbTestRegistry and preselects the spinners from its current bucket and test id. Save
 * clears the test's existing overrides and writes the selected labels to FirebaseDebugOverrides,
 * delete only clears them, and every button ends in dismiss, which commits the registry first.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.abTesting.FirebaseAbTestRegistry
import com.ebay.app.common.debug.FirebaseDebugOverrides
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

class FirebaseAbTestOverrideDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Spinner positions index straight into this array, so testBucketToLabel must return one of
     * these exact strings for the preselection to find it.
     */
    private val statuses: Array<String> = arrayOf(
        "aOn",
        "aTracking",
        "bOn",
        "bTracking",
        "cOn",
        "cTracking",
        "dOn",
        "dTracking",
        "eOn",
        "eTracking",
        "off"
    )
    /**
     * The selected string is stored as the test id override exactly as written, "empty" included.
     */
    private val testIds: Array<String> = arrayOf("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "empty")
    /**
     * Set in onCreateView to the argument or to "" when the argument is missing, so it is only
     * null before that call.
     */
    private var baseKey: String? = null
    private var firebaseTest: BaseFirebaseAbTest? = null
    private var spinnerStatus: Spinner? = null
    private var spinnerTestId: Spinner? = null
    private var textAbLabel: TextView? = null
    private var textChannelId: TextView? = null
    private var textPtg: TextView? = null
    private var textTitle: TextView? = null

    /**
     * Cancel, save and delete all close through here, so each of them runs
     * FirebaseAbTestRegistry.commit before the normal dismissal.
     */
    override fun dismiss() {
        FirebaseAbTestRegistry.commit()
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.firebase_ab_test_override_dialog, viewGroup)
        view?.findViewById<View?>(R.id.btn_cancel)?.setOnClickListener(this)
        view?.findViewById<View?>(R.id.btn_save)?.setOnClickListener(this)
        view?.findViewById<View?>(R.id.btn_delete)?.setOnClickListener(this)
        val statusSpinner = view?.findViewById<Spinner?>(R.id.spinner_status)
        this.spinnerStatus = statusSpinner
        statusSpinner?.setAdapter(ArrayAdapter(requireContext(), R.layout.debug_dialog_spinner_item, this.statuses))
        this.baseKey = arguments?.getString("com.ebay.app.common.debug.BASE_KEY") ?: ""
        val testIdSpinner = view?.findViewById<Spinner?>(R.id.spinner_test_id)
        this.spinnerTestId = testIdSpinner
        testIdSpinner?.setAdapter(ArrayAdapter(requireContext(), R.layout.debug_dialog_spinner_item, this.testIds))
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // This lookup runs after onCreateView has set baseKey, and it yields null when the
        // registry has no test for the key.
        this.firebaseTest = baseKey?.let { FirebaseAbTestRegistry.findTest(it) }
        this.textTitle = view.findViewById(R.id.text_display_name)
        this.textChannelId = view.findViewById(R.id.text_channel_id)
        this.textPtg = view.findViewById(R.id.text_ptg)
        this.textAbLabel = view.findViewById(R.id.text_ab_label)

        textTitle?.setText(firebaseTest?.firebaseKey)
        textChannelId?.setText(firebaseTest?.adSenseChannelId)
        textPtg?.setText(firebaseTest?.ptg)
        textAbLabel?.setText(firebaseTest?.abLabel())
        // A test in B_TRACKING maps to "bTracking" and selects position 3, while a missing test or
        // bucket maps to "off" and selects position 10.
        spinnerStatus?.setSelection(statuses.indexOf(testBucketToLabel(firebaseTest?.activeTestGroup?.bucket)))
        spinnerTestId?.setSelection(testIds.indexOf(firebaseTest?.testId?.value))
    }

    /**
     * OFF and null both fall to the else branch and map to "off".
     */
    private fun testBucketToLabel(bucket: FirebaseBucketName?): String {
        return when (bucket) {
            FirebaseBucketName.A_ON -> "aOn"

            FirebaseBucketName.A_TRACKING -> "aTracking"

            FirebaseBucketName.B_ON -> "bOn"

            FirebaseBucketName.B_TRACKING -> "bTracking"

            FirebaseBucketName.C_ON -> "cOn"

            FirebaseBucketName.C_TRACKING -> "cTracking"

            FirebaseBucketName.D_ON -> "dOn"

            FirebaseBucketName.D_TRACKING -> "dTracking"

            FirebaseBucketName.E_ON -> "eOn"

            FirebaseBucketName.E_TRACKING -> "eTracking"

            else -> "off"
        }
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_cancel) {
            dismiss()
        } else if (view?.id == R.id.btn_save) {
            saveAndDismiss()
        } else if (view?.id == R.id.btn_delete) {
            deleteAndDismiss()
        }
    }

    /**
     * Old overrides are removed before the new ones are written, and the selected positions index
     * the same arrays the adapters were built from.
     */
    private fun saveAndDismiss() {
        delete()

        this.spinnerStatus?.let { spinner ->
            FirebaseDebugOverrides.setBucketOverride(
                firebaseTest?.firebaseKey ?: "",
                statuses[spinner.selectedItemPosition]
            )
        }

        this.spinnerTestId?.let { spinner ->
            FirebaseDebugOverrides.setTestIdOverride(
                firebaseTest?.firebaseKey ?: "",
                testIds[spinner.selectedItemPosition]
            )
        }

        dismiss()
    }

    private fun deleteAndDismiss() {
        delete()

        dismiss()
    }

    /**
     * Overrides are removed under the test's firebaseKey rather than baseKey, or under "" when no
     * test was found.
     */
    private fun delete() {
        if (baseKey == null) {
            return
        }
        FirebaseDebugOverrides.removeBucketOverride(firebaseTest?.firebaseKey ?: "")
        FirebaseDebugOverrides.removeTestIdOverride(firebaseTest?.firebaseKey ?: "")
    }

    companion object {
        const val BASE_KEY: String = "com.ebay.app.common.debug.BASE_KEY"
        /**
         * Retaining the instance keeps the fields and the looked-up test across configuration
         * changes.
         */
        fun newInstance(baseKey: String): FirebaseAbTestOverrideDialog {
            val firebaseAbTestOverrideDialog = FirebaseAbTestOverrideDialog()
            val bundle = Bundle()
            bundle.putString(BASE_KEY, baseKey)
            firebaseAbTestOverrideDialog.setArguments(bundle)
            firebaseAbTestOverrideDialog.setRetainInstance(true)
            return firebaseAbTestOverrideDialog
        }
    }
}
