package com.ebay.app.common.events;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

/**
 * A contact button of the ad details page was tapped (the page's contact view acts on it).
 */
public class ContactMethodClickEvent {
    private final Ad.ContactMethod contactMethod;
    private final ContactButton contactButton;

    public ContactMethodClickEvent(Ad.ContactMethod contactMethod, ContactButton contactButton) {
        this.contactMethod = contactMethod;
        this.contactButton = contactButton;
    }

    public Ad.ContactMethod getContactMethod() {
        return contactMethod;
    }

    public ContactButton getContactButton() {
        return contactButton;
    }
}
