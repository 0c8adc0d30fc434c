/*
 * Debug dialog that edits the stored overrides for one deprecated test, identified by the base key
 * passed to newInstance. onCreateView wires the views and reads that key, which onViewCreated
 * needs. onViewCreated looks the test up in the registry, fills the group spinner from its config
 * map, and prefills the form from the group that currently has an override. Each group's override
 * is stored as FirebaseTestConfig JSON under baseKey, an underscore and the lowercased group name.
 * For example, key "feature" and group "A" give "feature_a". Save rewrites every group's entry,
 * and delete removes them all.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.abTesting.FirebaseAbTestRegistry
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig.TestStatus
import com.ebay.app.common.debug.findGroupOverride
import com.ebay.app.common.debug.getOverride
import com.ebay.app.common.debug.removeOverride
import com.ebay.app.common.debug.setOverride
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.google.gson.Gson
import java.util.Locale

/**
 * Debug dialog for overriding the configuration of a deprecated Firebase A/B test.
 */
class DeprecatedFirebaseAbTestOverrideDialog : BaseDialogFragment(), View.OnClickListener {

    private var spinnerStatus: Spinner? = null
    private var spinnerTestGroup: Spinner? = null
    private var textChannelId: EditText? = null
    private var textAbLabel: EditText? = null
    private var textTitle: TextView? = null

    private var baseKey: String? = null
    private var baseTest: DeprecatedFirebaseAbTest? = null

    private var testGroupNames: Array<String>? = null

    companion object {

        const val BASE_KEY = "com.ebay.app.common.debug.BASE_KEY"

        fun newInstance(baseKey: String): DeprecatedFirebaseAbTestOverrideDialog {
            val args = Bundle()
            args.putString(BASE_KEY, baseKey)

            val fragment = DeprecatedFirebaseAbTestOverrideDialog()
            fragment.arguments = args
            // Keeps the fragment instance across configuration changes, so the fields below
            // survive rotation.
            fragment.retainInstance = true

            return fragment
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

    private fun saveAndDismiss() {
        // Clears every group's stored entry before writing, so the save starts from no overrides
        // for this test.
        delete()

        val saveConfig = FirebaseTestConfig()
        saveConfig.status = getStatus()
        saveConfig.channelId = getChannelId()
        saveConfig.abLabel = getAbLabel()

        // Without a group spinner nothing is written and the dialog stays open, even though the
        // earlier delete has already run.
        spinnerTestGroup?.let { spinner ->
            val selectedTestGroupIndex = spinner.selectedItemPosition
            // The spinner index lines up with testGroupNames because the spinner adapter is built
            // from that same array.
            val selectedTestGroup = testGroupNames?.get(selectedTestGroupIndex)

            // The selected group gets the entered config, all other groups are switched off
            baseKey?.let { key ->
                val saveKey = key + "_"
                testGroupNames?.forEach { group ->
                    val saveGroup = group.lowercase(Locale.getDefault())
                    val saveKeyName = saveKey + saveGroup
                    // Exactly one group receives the entered config; each of the others is stored
                    // with status OFF, so no second group can be left on.
                    if (group == selectedTestGroup) {
                        setOverride(saveKeyName, Gson().toJson(saveConfig, FirebaseTestConfig::class.java))
                    } else {
                        val emptyConfig = FirebaseTestConfig()
                        emptyConfig.status = FirebaseTestConfig.TestStatus.OFF
                        setOverride(saveKeyName, Gson().toJson(emptyConfig, FirebaseTestConfig::class.java))
                    }
                }
            }
            dismiss()
        }
    }

    private fun deleteAndDismiss() {
        delete()
        dismiss()
    }

    private fun delete() {
        baseKey?.let { key ->
            val deleteKey = key + "_"
            testGroupNames?.forEach { group ->
                val deleteGroup = group.lowercase(Locale.getDefault())
                removeOverride(deleteKey + deleteGroup)
            }
        }
    }

    private fun getStatus(): FirebaseTestConfig.TestStatus {
        // Positions follow the order of statusArray built in onCreateView; no selection or no
        // spinner yields OFF.
        return when (spinnerStatus?.selectedItemPosition) {
            1 -> FirebaseTestConfig.TestStatus.ON_TESTING
            2 -> FirebaseTestConfig.TestStatus.ON
            else -> FirebaseTestConfig.TestStatus.OFF
        }
    }

    private fun getChannelId(): String? {
        return textChannelId?.text?.toString()
    }

    private fun getAbLabel(): String? {
        val abLabel = textAbLabel?.text?.toString()
        // A blank label falls back to the base key, so a saved config never carries an empty
        // label.
        return if (abLabel.isNullOrEmpty()) baseKey else abLabel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.deprecated_firebase_ab_test_override_dialog, container)
        root?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        root?.findViewById<View>(R.id.btn_save)?.setOnClickListener(this)
        root?.findViewById<View>(R.id.btn_delete)?.setOnClickListener(this)
        spinnerStatus = root?.findViewById(R.id.spinner_status)
        spinnerTestGroup = root?.findViewById(R.id.spinner_test_group)
        textChannelId = root?.findViewById(R.id.text_channel_id)
        textAbLabel = root?.findViewById(R.id.text_ab_label)
        textTitle = root?.findViewById(R.id.text_display_name)

        val statusArray =
            arrayOf(TestStatus.OFF.name, TestStatus.ON_TESTING.name, TestStatus.ON.name)
        spinnerStatus?.adapter = ArrayAdapter(requireContext(), R.layout.debug_dialog_spinner_item, statusArray)

        // Falls back to an empty key if the argument is missing, so onViewCreated still runs.
        baseKey = arguments?.getString(BASE_KEY) ?: ""

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the registry has no test for the key, testGroupNames stays null and the group spinner
        // gets no adapter.
        baseTest = baseKey?.let { FirebaseAbTestRegistry.findTest(it) }

        val testGroups = baseTest?.testConfigMap
        testGroupNames = testGroups?.keys?.map { it.name }?.toTypedArray()

        testGroupNames?.let {
            spinnerTestGroup?.adapter = ArrayAdapter(requireContext(), R.layout.debug_dialog_spinner_item, testGroupNames!!)
        }

        val selectedTestGroup = baseKey?.let { key ->
            textTitle?.text = key
            // The group name returned here, if any, decides which stored config prefills the form.
            findGroupOverride(key, testGroupNames)
        }

        selectedTestGroup?.let {
            val groupKey = baseKey.toString() + "_"
            val group = selectedTestGroup.lowercase(Locale.getDefault())
            val overrideJson = getOverride(groupKey + group)
            // No prefilling happens when the chosen group has no stored entry.
            if (overrideJson != null) {
                populateViews(overrideJson)
            }

            // Compares names with case ignored, because the stored keys use lowercased group
            // names.
            testGroupNames?.forEachIndexed { index, groupName ->
                val groupNameLowercase = groupName.lowercase(Locale.getDefault())
                val selectedTestGroupLowercase = selectedTestGroup.lowercase(Locale.getDefault())
                if(groupNameLowercase == selectedTestGroupLowercase) {
                    spinnerTestGroup?.setSelection(index)
                }
            }
        }
    }

    private fun populateViews(overrideJson: FirebaseTestConfig?) {
        when (overrideJson?.status) {
            // A missing status is shown as OFF, matching the default getStatus returns.
            null, TestStatus.OFF -> spinnerStatus?.setSelection(0)
            TestStatus.ON_TESTING -> spinnerStatus?.setSelection(1)
            TestStatus.ON -> spinnerStatus?.setSelection(2)
            else -> {}
        }
        textChannelId?.setText(overrideJson?.channelId)
        textAbLabel?.setText(overrideJson?.abLabel)
    }
}
