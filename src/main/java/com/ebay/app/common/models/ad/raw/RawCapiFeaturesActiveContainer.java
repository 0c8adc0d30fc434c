/*
 * Wraps the inline list of feature-active XML elements for the feature namespace and exposes that
 * list through a plain getter and setter.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawCapiFeaturesActiveContainer  {

    /**
     * Has no initialiser, so the list stays null when nothing fills it, and callers of
     * getFeaturesActive must check for null.
     */
    @ElementList(name = "feature-active", entry = "feature-active", required = false, inline = true, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/feature/v1")
    private List<RawActiveFeature> featuresActive;


    public List<RawActiveFeature> getFeaturesActive() {
        return featuresActive;
    }

    public void setFeaturesActive(List<RawActiveFeature> featuresActive) {
        this.featuresActive = featuresActive;
    }
}
