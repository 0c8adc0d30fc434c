package com.ebay.app.common.tutorial;

/** The pages of a marketing tutorial, as TutorialView shows them. */
public class TutorialData {
}
