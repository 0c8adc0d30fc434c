package com.belrevex.messageBox

import android.app.Application
import com.ebay.app.common.utils.AppContext
import com.ebay.app.messageBox.MessageBoxRouter

/** What the chat SDK takes from its host app. */
interface MessageBoxProvider {
    val application: Application
}

/** The chat SDK as the host app set it up: its provider and the router that leaves the chat. */
class MessageBox private constructor(val messageBoxProvider: MessageBoxProvider) {

    /** The parts the chat's views look up. */
    class Container(private val router: MessageRouter) {
        fun getRouter(): MessageRouter = router
    }

    private val container = Container(MessageBoxRouter.getInstance())

    fun getContainer(): Container = container

    companion object {
        private val shared by lazy {
            MessageBox(object : MessageBoxProvider {
                override val application: Application
                    get() = AppContext.getInstance()
            })
        }

        val instance: MessageBox
            @JvmName("instance") get() = shared

        @JvmStatic
        fun getInstance(): MessageBox = shared
    }
}
