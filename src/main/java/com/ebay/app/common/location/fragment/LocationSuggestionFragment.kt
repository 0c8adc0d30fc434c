/*
 * Turns typed text into server location suggestions and a tap into a picked result. Each trimmed
 * text change goes into queries; between onStart and onStop a switchMap turns the latest query
 * into one suggestions request and shows the answer on the main thread, keeping it in suggestions.
 * A tap emits the suggestion at the tapped position on results. onCreateView must have built the
 * adapter before onStart subscribes, since show writes to it.
 */
package com.ebay.app.common.location.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.ebay.app.R
import com.ebay.app.common.data.ApiService
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.location.LocationManager
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.location.models.LocationSuggestion
import com.ebay.app.common.location.models.LocationSuggestionType
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * A text field and the places the server suggests for it (C `suggestions/locations?q=`); a tap
 * picks one, which goes out on [resultStream]. With clean locations a row shows the place's name
 * only, otherwise its region too.
 */
class LocationSuggestionFragment : BaseFragment() {

    /**
     * A PublishSubject replays nothing, so only picks made after subscribing reach a listener.
     */
    private val results = PublishSubject.create<LocationResult>()
    /**
     * With no subscriber, as before onStart or after onStop, queries sent here are dropped.
     */
    private val queries = PublishSubject.create<String>()
    /**
     * Same order as the adapter rows, so a tapped position indexes both.
     */
    private var suggestions: List<LocationSuggestion> = emptyList()
    private var subscription: Disposable? = null
    private lateinit var adapter: ArrayAdapter<String>

    fun resultStream(): Observable<LocationResult> = results

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.location_suggestion_fragment, container, false)
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, ArrayList())
        val list = view.findViewById<ListView>(R.id.locationSuggestionList)
        list.choiceMode = AbsListView.CHOICE_MODE_SINGLE
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            results.onNext(LocationResult(suggestions[position], false))
        }
        view.findViewById<EditText>(R.id.locationSuggestionInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Trimmed, so text of spaces only becomes the empty query, which clears the list
                // without a request.
                queries.onNext(s.toString().trim())
            }
        })
        return view
    }

    override fun onStart() {
        super.onStart()
        // a newer text drops the answer to an older one; a failed request suggests nothing
        subscription = queries.switchMapSingle { q ->
            if (q.isEmpty()) io.reactivex.Single.just(emptyList())
            else ApiService.getInstance().capiService.getLocationSuggestions(q)
                    .subscribeOn(Schedulers.io())
                    .map { toSuggestions(it) }
                    .onErrorReturnItem(emptyList())
        }.observeOn(AndroidSchedulers.mainThread()).subscribe { show(it) }
    }

    override fun onStop() {
        // Disposed before super.onStop, so no late answer reaches show once stopped.
        subscription?.dispose()
        super.onStop()
    }

    private fun show(found: List<LocationSuggestion>) {
        suggestions = found
        val cleanLocations = arguments?.getBoolean("showCleanLocations") ?: false
        adapter.clear()
        adapter.addAll(found.map { s ->
            val region = s.location.parent?.name
            // Example: keyword Richmond whose parent London has a parent of its own shows
            // Richmond, London; with clean locations on, an unnamed parent, or a parent at the top
            // of the tree, just Richmond.
            if (cleanLocations || region.isNullOrEmpty() || s.location.parent?.parent == null) s.keyword else "${s.keyword}, $region"
        })
    }

    companion object {
        /** The server's suggestions as places of the app's tree (or mapped from the answer). */
        @JvmStatic
        fun toSuggestions(raw: RawCapiLocationSuggestionList): List<LocationSuggestion> {
            return raw.rawLocationSuggestions.orEmpty().mapNotNull { item ->
                val rawLocation = item.location ?: return@mapNotNull null
                // A node of the loaded tree with the same id is preferred; otherwise a parentless
                // location is built from the answer, which then shows no region.
                val location = LocationManager.getInstance().getLocation(rawLocation.mId) ?: LocationManager.map(null, rawLocation)
                // Unknown or null type names fall back to LOCATION; names must match exactly.
                val type = LocationSuggestionType.values().firstOrNull { it.name == item.suggestionType } ?: LocationSuggestionType.LOCATION
                LocationSuggestion(item.keyword ?: location.name, type, location)
            }
        }

        /**
         * The flags go into arguments so they survive the fragment being recreated.
         */
        fun newInstance(showCleanLocations: Boolean, supportNearby: Boolean): LocationSuggestionFragment {
            val fragment = LocationSuggestionFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("showCleanLocations", showCleanLocations)
                putBoolean("supportNearby", supportNearby)
            }
            return fragment
        }
    }
}
