package com.ebay.app.featurePurchase.views.options;

/** View properties the purchase views animate. */
public final class AnimationProperties {
    public static final String TRANSLATION_X = "translationX";

    private AnimationProperties() {
    }
}
