/*
 * Searches ads of the given users, asking only for the id field or for expanded results depending
 * on configuration.
 */
package com.ebay.app.networking.api;

public class UserAdCountRequest extends SearchRequest
{
    public UserAdCountRequest(String[] userIds)
    {
        addUserIds(userIds);

        if (ApiConfig.getInstance().useIdField) {
            addField("id");
        } else {
            httpURLParameters.put("_expanded", "true");
        }
    }
}
