/*
 * Holds one footer link's kind, display label and target, all set once by the constructor; the
 * fields are private with getters only, so nothing in this class changes them afterwards.
 */
package com.ebay.app.common.models;

public class EmailFooterLink {

    public enum EmailLinkType {
        HELP,
        ABOUT,
        PRIVACY_POLICY,
        TERMS_OF_USE,
        CONTACT
    }

    private EmailLinkType type;
    private String label;
    private String link;

    public EmailFooterLink(EmailLinkType type, String label, String link) {
        this.type = type;
        this.label = label;
        this.link = link;
    }

    public EmailLinkType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getLink() {
        return link;
    }
}
