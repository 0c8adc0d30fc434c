/*
 * Hosts a single chat conversation in a MessageBoxSdkChatFragment and opens links in custom tabs
 * through a CustomTabsClient that is created in onCreate and disconnected in onDestroy. On
 * creation it asks MessageBoxPromptChecker whether a display name prompt is needed. If it is, it
 * starts MessageBoxDisplayNameActivity with request code 6263; only a RESULT_OK reply then
 * schedules push notifications, and any other result closes the chat. The companion builds intents
 * that pack either a ConversationAd or a conversation id into an args bundle, and a new intent
 * rebuilds the fragment stack.
 */
package com.ebay.app.messageBoxSdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.chromeCustomTabs.ChromeCustomTabsListener
import com.ebay.app.common.chromeCustomTabs.CustomTabsClient
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.utils.AppContext
import com.ebay.app.messageBox.MessageBoxPromptChecker
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity
import com.ebay.app.messageBox.push.notifications.MessageBoxNotificationScheduler
import com.ebay.app.messageBoxSdk.fragments.MessageBoxSdkChatFragment
import com.belrevex.messageBox.models.ConversationAd
import org.jetbrains.anko.bundleOf

/**
This activity will host a MessageBoxSdkChatFragment
 */
class MessageBoxSdkChatActivity : BaseActivity2(), ChromeCustomTabsListener {
    /**
     * Assigned in onCreate; onDestroy and openUrl both read it, so they rely on onCreate having
     * run first.
     */
    private lateinit var customTabsClient: CustomTabsClient

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Discards the current fragment stack and replaces it with a fresh fragment from
        // getInitialFragment.
        replaceStack(getInitialFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customTabsClient = CustomTabsClient(this)

        // The answer arrives in a callback, which may come after the activity started finishing.
        // In that case it returns early, so nothing is launched or scheduled from a dead screen.
        MessageBoxPromptChecker().shouldShowDisplayNamePrompt { show ->
            if (isFinishing || isDestroyed) {
                return@shouldShowDisplayNamePrompt
            }
            if (show) launchDisplayNameActivity() else initPushNotifications()
        }
    }

    override fun onDestroy() {
        customTabsClient.disconnect()

        super.onDestroy()
    }

    /**
     * Schedules message box push notifications.
     */
    private fun initPushNotifications() {
        MessageBoxNotificationScheduler().schedule()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 6263 is the request code passed by launchDisplayNameActivity, so only the display name
        // screen's result reaches this branch.
        if (requestCode == 6263) {
            if (resultCode == Activity.RESULT_OK) {
                initPushNotifications()
            } else {
                // Any result other than RESULT_OK, such as RESULT_CANCELED from backing out,
                // closes the chat instead of showing it.
                finish()
            }
        }
    }

    /**
     * Opens the url in custom tabs.
     *
     * @param urlString Url to be opened
     */
    override fun openUrl(urlString: String) {
        customTabsClient.launchUrl(urlString)
    }

    /**
     * Creates the MessageBoxSdkChatFragment hosted by this activity
     */
    override fun getInitialFragment(): BaseFragment {
        val fragment = MessageBoxSdkChatFragment()

        // Mark the arguments when opened from a deep link
        val intent = intent
        // deepLinked is null when there is no intent, and only an exact true value counts as a
        // deep link.
        val deepLinked = intent?.getBooleanExtra("com.ebay.app.DeepLink", false)
        val deepLinkFromIntent = if (deepLinked == true) intent else null
        deepLinkFromIntent?.let {
            // Records the deep link as the int 1 under the same key inside the arguments, which
            // are then handed to the fragment.
            arguments.putInt("com.ebay.app.DeepLink", 1)
        }

        if (arguments != null) {
            fragment.arguments = arguments
        }

        return fragment
    }
    /**
     * return name which needs to be set as the title for the activity
     */
    override fun getActivityTitle(): String = getString(R.string.MessageBox)

    private fun launchDisplayNameActivity() {
        val intent = Intent(this, MessageBoxDisplayNameActivity::class.java)
        startActivityForResult(intent, 6263)
    }

    companion object {

        @JvmStatic
        fun createIntentForAd(conversationAd: ConversationAd): Intent {
            val intent = Intent()
            intent.setClass(AppContext.getAppContext(), MessageBoxSdkChatActivity::class.java)
            // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
            // stacking a new one; in that case onNewIntent runs.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // The ad travels inside a nested bundle under the args extra, whereas the deep link
            // flag is read as a top-level extra.
            intent.putExtra("args", bundleOf("conversation_ad" to conversationAd))
            return intent

        }

        @JvmStatic
        fun createIntentForConversation(conversationId: String): Intent {
            val intent = Intent()
            intent.setClass(AppContext.getAppContext(), MessageBoxSdkChatActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("args", bundleOf("conversation_id" to conversationId))
            return intent
        }

        /**
         * Not annotated with JvmStatic, so Java callers reach it through the Companion object.
         */
        public fun startChat(context: Context, conversationId: String) {
            context.startActivity(createIntentForConversation(conversationId))
        }
    }
}
