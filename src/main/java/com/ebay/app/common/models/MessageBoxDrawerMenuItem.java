package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.messageBox.config.MessageBoxConfig;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.repositories.ConversationRepository;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;

/*
 * Class which manages the model for the message box item in the drawer menu.
 */
public class MessageBoxDrawerMenuItem extends DrawerMenuItem
{
	/**
	 * Constructor.
	 */
	public MessageBoxDrawerMenuItem()
	{
		// The badge count passed here is replaced below with the current unread total, or 0 when
		// the repository has no conversation list.
		super(
			MessageBoxSdkActivity.class,
			R.string.MessageBox,
			R.drawable.ic_menu_message,
			BadgeType.NUMERIC,
			0);

		super.mAnalyticsLabelWhenNotLoggedIn = "Burger";
		super.mAnalyticsCategory = "AdConversation";

		ConversationList conversationList = ConversationRepository.getInstance().getConversationList();
		this.mCount = conversationList == null ? 0 : conversationList.getTotalUnread();
	}

	/**
	* Returns whether or not the item is enabled, based on the message box configuration.
	*/
	@Override
	public boolean isEnabled() {
		return MessageBoxConfig.getInstance().isMessageBoxEnabled();
	}
}
