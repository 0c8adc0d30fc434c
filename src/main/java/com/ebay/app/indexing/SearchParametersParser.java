/*
 * Builds SearchParameters from an incoming link in one of two ways. The one-argument parse renames
 * the query parameters the link may use to the names the search request uses, then hands a rebuilt
 * https URL to SearchParametersFactory, which reads the fields from it. The two-argument parse
 * walks the path segments after a prefix instead. It matches each segment by id name against the
 * category tree first and the location tree second, through CategoryManager and LocationManager.
 * Segments that match neither are gathered into one keyword.
 */
package com.ebay.app.indexing;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Search parameters from a link: from its query ("q" or "keyword(s)", "categoryId",
 * "locationId", attributes...) or from the id names in its path after the results-page prefix
 * (".../cars/cape-town/red" is category "cars", location "cape-town", keyword "red").
 */
public class SearchParametersParser {

    /**
     * Each name returned by getQueryParameterNames is copied once, under its canonical name, with
     * the first value getQueryParameter finds for it. A link holding both "keyword" and "keywords"
     * therefore yields "q" twice, and the factory decides between them.
     */
    public SearchParameters parse(Uri uri) {
        Uri.Builder query = new Uri.Builder();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            query.appendQueryParameter(canonicalName(name), value);
        }
        String encodedQuery = query.build().getEncodedQuery();
        String url = "https://" + (uri.getHost() != null ? uri.getHost() : "localhost")
                + (uri.getEncodedPath() != null ? uri.getEncodedPath() : "")
                + (encodedQuery != null ? "?" + encodedQuery : "");
        return SearchParametersFactory.getInstance().createSearchParameters(url, null);
    }

    /** The link's names for the search fields, as the search request names them. */
    private static String canonicalName(String name) {
        // Matching is exact and case-sensitive: "categoryid=9" becomes "categoryId=9", and
        // "categoryId" already falls through unchanged, but any other casing passes through as it
        // is.
        switch (name) {
            case "keyword":
            case "keywords":
                return "q";
            case "categoryid":
                return "categoryId";
            case "locationid":
                return "locationId";
            default:
                return name;
        }
    }

    /**
     * indexOf finds the prefix anywhere in the path, not only at its start, and a path without it
     * is read whole. With prefix "/s/", "/s/cars/cape-town/red-car" leaves
     * "cars/cape-town/red-car": cars is a category, cape-town a location, and "red car" the
     * keyword.
     */
    public SearchParameters parse(Uri uri, String pathPrefix) {
        String path = uri.getPath() != null ? uri.getPath() : "";
        int start = path.indexOf(pathPrefix);
        String rest = start < 0 ? path : path.substring(start + pathPrefix.length());

        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder();
        List<String> keywords = new ArrayList<>();
        for (String handle : rest.split("/")) {
            // Leading, trailing or doubled slashes give empty segments, which are skipped.
            if (handle.isEmpty()) {
                continue;
            }
            // Locations are searched only when no category matches, so a name found in both trees
            // counts as a category. A later matching segment calls the same setter again.
            Category category = findByIdName(CategoryManager.getInstance().getCategory(CategoryManager.getRootCategoryId()), handle);
            Location location = category != null ? null : findByIdName(
                    LocationManager.getInstance().getLocation(LocationManager.getInstance().getRootLocationId()), handle);
            if (category != null) {
                builder.setCategoryId(category.getId());
            } else if (location != null) {
                builder.setLocationIdCsv(location.getId());
            } else {
                keywords.add(handle.replace('-', ' '));
            }
        }
        // Unmatched segments keep their path order, joined by single spaces; with none, no keyword
        // is set.
        if (!keywords.isEmpty()) {
            builder.setKeyword(TextUtils.join(" ", keywords));
        }
        return builder.build();
    }

    /**
     * Depth-first and parent before children, ignoring case, so the first match in tree order wins
     * over any deeper node with the same id name. A null root, as when a manager has no tree,
     * gives null.
     */
    private static <T extends HierarchicalItem<T>> T findByIdName(T item, String idName) {
        if (item == null) {
            return null;
        }
        if (idName.equalsIgnoreCase(item.getIdName())) {
            return item;
        }
        for (T child : item.getChildren()) {
            T found = findByIdName(child, idName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
