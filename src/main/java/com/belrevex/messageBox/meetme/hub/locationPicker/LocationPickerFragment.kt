/*
 * Lets the user type the meeting address. When "use place" is tapped, the text is checked by
 * validate. A valid address is trimmed and stored in the hosting hub's request, and the picker
 * pops itself off the back stack. Otherwise the field shows the matching error and the picker
 * stays open. validate is a pure companion function, so it can be called without a fragment.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity

/**
 * Picks the meeting place by its address; a valid one goes into the hub's request.
 */
internal class LocationPickerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mb_meetme_location_picker, container, false)
        val address = view.findViewById<EditText>(R.id.mb_id_meetme_address)
        view.findViewById<View>(R.id.mb_id_meetme_use_place).setOnClickListener {
            // validate trims its argument itself, so passing the raw text is enough for the check.
            when (validate(address.text.toString())) {
                InputError.NONE -> {
                    (requireActivity() as MeetMeHubActivity).meetMeRequest.place = address.text.toString().trim()
                    // Returns to the screen below on the back stack, which is expected to be the
                    // hub page that shows the place.
                    parentFragmentManager.popBackStack()
                }
                InputError.MISSING_REQUIRED_FIELD -> address.error = getString(R.string.mb_meetme_address_missing)
                InputError.INVALID_INPUT -> address.error = getString(R.string.mb_meetme_address_invalid)
            }
        }
        return view
    }

    companion object {
        /**
         * Counts only letters and digits, so spaces and punctuation do not help an address pass.
         */
        private const val MIN_ADDRESS_LENGTH = 3

        fun create() = LocationPickerFragment()

        /** An address needs some text, and more than a couple of letters or digits. */
        fun validate(address: String): InputError {
            val trimmed = address.trim()
            return when {
                trimmed.isEmpty() -> InputError.MISSING_REQUIRED_FIELD
                // For example "a-b" has 2 letters or digits, fewer than 3, so it is INVALID_INPUT,
                // while "12 Oak" has 5 and passes; all-blank text returns MISSING_REQUIRED_FIELD
                // before this check.
                trimmed.count { it.isLetterOrDigit() } < MIN_ADDRESS_LENGTH -> InputError.INVALID_INPUT
                else -> InputError.NONE
            }
        }
    }
}
