package com.ebay.app.postAd.events;

/** A picture or the add-picture button of the post form's picture strip was tapped. */
public class ImageThumbnailClickEvent {
}
