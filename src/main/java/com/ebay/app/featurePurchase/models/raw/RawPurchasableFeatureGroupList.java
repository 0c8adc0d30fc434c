/*
 * Top-level XML document holding the list of feature groups, read leniently because the root is
 * not strict.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "feature-groups", strict = false)
@NamespaceList({
        @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat"),
        @Namespace(reference = "http://www.market.example/schema/types/v1", prefix = "types")
})
public class RawPurchasableFeatureGroupList {

    // Inline, so each group element sits directly under the root with no wrapper element.
    @Namespace(reference = "http://www.market.example/schema/feature/v1", prefix = "feat")
    @ElementList(name = "feature-group", inline = true, required = false)
    public List<RawPurchasableFeatureGroup> supportedFeatureGroups;

}
