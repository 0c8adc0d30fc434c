/*
 * Shows a title-less dialog offering up to three ways to start posting an ad, and leaves every
 * decision to a Presenter. onCreateDialog reads the listener's class name from the arguments set
 * by newInstance and resolves it through findListener. It then builds the Presenter with that
 * listener, wires each row's click to it, and only then calls presenter.start(). The PresenterView
 * methods below let the Presenter show, hide and title the rows. They write to lateinit views, so
 * they work only after inflation. Back presses go to the Presenter, and goBackToPost finishes the
 * hosting PostActivity.
 */
package com.ebay.app.postAd.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.postAd.fragments.presenters.Presenter
import com.ebay.app.postAd.fragments.presenters.Presenter.PresenterView
import org.jetbrains.anko.textResource

/**
 *
 * A [BaseDialogFragment] that lets the user choose between starting a new ad, continuing a saved draft,
 * or starting from a category shortcut.
 *
 * To use, call [PostAdDraftSelectionDialog.newInstance] and [com.ebay.app.common.fragments.dialogs.BaseDialogFragment.show] to show the Dialog. The activity/fragment
 * that contains this DialogFragment receives the choice by implementing the [DraftSelectionListener] interface.
 *
 */
class PostAdDraftSelectionDialog : BaseDialogFragment(), PresenterView {
    //region UI refs
    private lateinit var createNewAdView: View
    private lateinit var createNewAdTitle: TextView
    private lateinit var createNewAdLabel: View
    private lateinit var savedDraftView: View
    private lateinit var savedDraftTitle: TextView
    private lateinit var shortcutCategoryView: View
    private lateinit var shortcutCategoryIcon: ImageView
    private lateinit var shortcutCategoryTitle: TextView
    //endregion

    private lateinit var presenter: Presenter
    /**
     * Holds the listener's class name as a String so it can travel in the arguments Bundle; it
     * stays null when no arguments were set.
     */
    private var listenerClassName: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (arguments != null) {
            listenerClassName = arguments!!.getString(DRAFT_SELECTION_LISTENER)
        }
        // The Presenter must exist before the click listeners and start() below refer to it.
        presenter = Presenter(this, resolveListener(listenerClassName))

        val builder = Dialog(requireContext(), R.style.ClassifiedsDialogStyle)
        builder.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Back is acted on only at key up. A back key-down still returns true, so the dialog's own
        // back handling does not also run. Other key-downs return false and pass through.
        builder.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) handleKey(keyCode) else keyCode == KeyEvent.KEYCODE_BACK
        }

        val inflater = activity?.layoutInflater
        // Without an activity, the dialog is returned with no content view, start() is never
        // called and the lateinit views stay unassigned.
        if (inflater != null) {
            val dialogView = inflater.inflate(R.layout.post_ad_draft_selection_dialog, null)
            createNewAdView = dialogView.findViewById(R.id.create_new_ad)
            createNewAdView.setOnClickListener {
                presenter.onCreateNewAdClicked()
            }
            createNewAdTitle = dialogView.findViewById(R.id.create_new_ad_text)
            createNewAdLabel = dialogView.findViewById(R.id.create_new_ad_label)
            savedDraftView = dialogView.findViewById(R.id.saved_draft)
            savedDraftView.setOnClickListener {
                presenter.onSavedDraftClicked()
            }
            savedDraftTitle = dialogView.findViewById(R.id.saved_draft_title)
            shortcutCategoryView = dialogView.findViewById(R.id.shortcut_category)
            shortcutCategoryView.setOnClickListener{
                presenter.onShortcutCategoryClicked()
            }
            shortcutCategoryIcon = dialogView.findViewById(R.id.icon_shortcut_category)
            shortcutCategoryTitle = dialogView.findViewById(R.id.shortcut_category_text)
            // Called after every view reference above is assigned, because the view callbacks it
            // may trigger write to those references.
            presenter.start()
            builder.setContentView(dialogView)
            builder.setCancelable(true)
        }
        return builder
    }

    /**
     * Delegates to the base class's findListener, passing the expected interface type; how the
     * name is matched to an object is decided there.
     */
    private fun resolveListener(listenerClassName: String?): DraftSelectionListener? {
        return findListener(listenerClassName, DraftSelectionListener::class.java)
    }

    override fun showCreateNewAdView() {
        createNewAdView.visibility = View.VISIBLE
    }

    override fun setCreateNewAdTitle(title: String) {
        createNewAdTitle.text = title
    }

    override fun showSavedDraft() {
        savedDraftView.visibility = View.VISIBLE
    }

    override fun hideSavedDraft() {
        savedDraftView.visibility = View.GONE
    }

    override fun setSavedDraftTitle(title: String) {
        savedDraftTitle.text = title
    }

    override fun showShortcutCategory() {
        shortcutCategoryView.visibility = View.VISIBLE
    }

    override fun hideShortcutCategory() {
        shortcutCategoryView.visibility = View.GONE
    }

    override fun setShortcutCategoryTitle(titleRes: Int) {
        shortcutCategoryTitle.textResource = titleRes
    }

    override fun setShortcutCategoryIcon(iconRes: Int) {
        shortcutCategoryIcon.setImageResource(iconRes)
    }

    override fun hideCreateNewAdLabel() {
        createNewAdLabel.visibility = View.GONE
    }

    /**
     * The cast throws ClassCastException if the dialog is hosted by an activity that is not a
     * PostActivity.
     */
    override fun goBackToPost() {
        (activity as PostActivity).finishAndExit()
    }

    /**
     * Returns true only for back, consuming it after the Presenter is told; any other key returns
     * false so the dialog handles it normally.
     */
    private fun handleKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackPressed()
            return true
        }
        return false
    }

    /**
     * Receives the option the user picked in the [PostAdDraftSelectionDialog].
     * Each Activity or Fragment must implement this interface themselves to listen to these callbacks.
     */
    interface DraftSelectionListener {
        /**
         *
         * @param selectedDraftOption  One of the [PostAdDraftSelectionDialog.Selection] enum values which indicates
         *  the option the user selected
         */
        fun onSelected(selectedDraftOption: Selection)
    }

    companion object {

        private const val DRAFT_SELECTION_LISTENER = "draftSelectionListener"

        /**
         * Only the listener's class name goes into the arguments, not the instance, so the
         * argument can be saved in a Bundle. The dialog looks up the matching object again each
         * time onCreateDialog runs.
         */
        fun newInstance(draftSelectionCallback: DraftSelectionListener): PostAdDraftSelectionDialog {
            val fragment = PostAdDraftSelectionDialog()

            val args = Bundle()
            args.putString(DRAFT_SELECTION_LISTENER, draftSelectionCallback.javaClass.name)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * The choices a DraftSelectionListener can receive, matching the dialog's three rows: new ad,
     * saved draft and category shortcut.
     */
    enum class Selection {
        CREATE_NEW_AD, SAVED_DRAFT, CATEGORY_SHORTCUT; }
}
