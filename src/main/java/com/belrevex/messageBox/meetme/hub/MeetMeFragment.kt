/*
 * Shows the hub's current request: the chosen place (or a "no place" text), a button that opens
 * the location picker and a send button. The fragment reads the request only in onCreateView, so
 * the texts and the send button's state reflect the request as it was when the view was built.
 */
package com.belrevex.messageBox.meetme.hub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrevex.messageBox.R

/**
 * The hub's first page: the chosen place, a way to choose one, and sending the proposal.
 */
internal class MeetMeFragment : Fragment() {

    /**
     * Looked up on each use; the cast throws if the fragment is hosted by any activity other than
     * MeetMeHubActivity.
     */
    private val hub get() = requireActivity() as MeetMeHubActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.mb_meetme_fragment, container, false)
        val place = hub.meetMeRequest.place
        view.findViewById<TextView>(R.id.mb_id_meetme_place).text =
                if (place.isEmpty()) getString(R.string.mb_meetme_no_place) else place
        view.findViewById<Button>(R.id.mb_id_meetme_choose_place).setOnClickListener { hub.showLocationPicker() }
        view.findViewById<Button>(R.id.mb_id_meetme_send).apply {
            // Sending needs both a place and a conversation id; with place "" or no open
            // conversation the button stays disabled.
            isEnabled = place.isNotEmpty() && hub.meetMeRequest.conversationId != null
            setOnClickListener { hub.submitRequest() }
        }
        return view
    }

    companion object {
        fun create() = MeetMeFragment()
    }
}
