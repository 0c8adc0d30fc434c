/*
 * Requests keyword suggestions from suggestions/ads with a GET and parses them into
 * SearchSuggestions, passing the requested result size to the parser too. The constructor always
 * puts size. It adds categoryId together with provideCategories=true only when a category is
 * given. It adds the keyword as q only when the keyword is non-null. The stored values stay
 * readable through getters, so a caller can match a reply to its query.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.SearchSuggestions;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SearchSuggestionsRequest extends ClassifiedsApi {

    private String keyword;
    private String categoryId;
    private int resultSize;

    public SearchSuggestionsRequest(String keyword, int resultSize) {
        this(null, keyword, resultSize);
    }

    public SearchSuggestionsRequest(String categoryId, String keyword, int resultSize) {
        super();

        String method = "GET";
        init(method, ApiConfig.getInstance().baseUrl);

        url += "suggestions/ads";

        this.categoryId = categoryId;
        this.keyword = keyword;
        this.resultSize = resultSize;

        httpURLParameters.put("size", Integer.toString(resultSize));

        if (categoryId != null) {
            httpURLParameters.put("provideCategories", "true");
            httpURLParameters.put("categoryId", categoryId);
        }

        if (keyword != null) {
            // The keyword is URL-encoded before it is stored as q; for example, "red bike" becomes
            // "red+bike".
            httpURLParameters.put("q", URLEncoder.encode(keyword));
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getResultSize() {
        return resultSize;
    }

    @Override
    public SearchSuggestions processReply() throws IOException, ParserConfigurationException, SAXException {
        SearchSuggestions suggestions = ResponseParser.parseSearchSuggestions(getResultStream(), this.resultSize);
        getResultStream().close();
        return suggestions;
    }
}
