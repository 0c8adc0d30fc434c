package com.ebay.app.postAd.events;

/** Asks the post form to open its category dialog. */
public class CategoryDialogRequestEvent {
}
