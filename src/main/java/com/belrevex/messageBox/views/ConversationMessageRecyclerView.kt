/*
 * Lists a conversation's messages in a vertical RecyclerView whose item animator and decoration
 * come from the app's chat view style. The init block wires the adapter, a bottom-stacked linear
 * layout manager and those style parts, then observes its own lifecycle. onStart attaches the
 * adapter to this view and onStop detaches it.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.adapters.ConversationMessageAdapter

/**
 * Default implementation of a conversation messages view using a RecyclerView.
 */
@Suppress("LeakingThis")
class ConversationMessageRecyclerView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), LifecycleAwareView {

    private val layoutManager: LinearLayoutManager
    private val adapter: ConversationMessageAdapter

    init {
        adapter = ConversationMessageAdapter()
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        // Stacking from the end fills the list from the bottom, so a few messages sit against the
        // bottom edge and the last item stays in view.
        layoutManager.setStackFromEnd(true)

        // Declares that adapter changes never resize the RecyclerView itself, which lets it skip a
        // full relayout when items change.
        setHasFixedSize(true)
        setAdapter(adapter)
        // The animator and the decoration are both factories taken from configuration and called
        // with this view's context.
        setItemAnimator(AppContainer.instance().configuration().style().chatView().animator().invoke(context))
        addItemDecoration(AppContainer.instance().configuration().style().chatView().decoration()(context))
        setLayoutManager(layoutManager)
        lifecycle.addObserver(this)
    }

    override fun getLifecycle(): Lifecycle = super.getLifecycle()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = super.onDestroy()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super.onResume()

    // The adapter is attached to this view only between onStart and onStop.
    override fun onStart() = adapter.attach(this)
    override fun onStop() = adapter.detach()


}
