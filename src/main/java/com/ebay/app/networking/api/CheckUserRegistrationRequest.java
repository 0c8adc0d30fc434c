/*
 * Builds a GET request to users/registered/{username} under the configured base URL, appending the
 * username as given.
 */
package com.ebay.app.networking.api;

public class CheckUserRegistrationRequest extends ClassifiedsApi {
    public CheckUserRegistrationRequest(final String username) {
        this.init("GET", ApiConfig.getInstance().baseUrl);
        this.url += "users/registered/" + username;
    }
}
