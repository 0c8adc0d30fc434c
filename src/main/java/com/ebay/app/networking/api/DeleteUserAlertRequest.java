/*
 * Sends a DELETE to alerts/{id} under the base URL with the user credential header. It stores
 * response credentials on 204 and flags a session timeout on 401.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.alerts.Alert;

import java.io.InputStream;

import org.ixmevo.apache.a.s;

public class DeleteUserAlertRequest extends ClassifiedsApi {
    public Alert alert;
    public String id;

    public DeleteUserAlertRequest(String id) {
        init("DELETE", ApiConfig.getInstance().baseUrl);
        this.url += "alerts/" + id;
        this.id = id;
    }

    /**
     * Delegates to the id constructor with alert.id, so a null alert throws NullPointerException
     * before the field is set.
     */
    public DeleteUserAlertRequest(Alert alert) {
        this(alert.id);
        this.alert = alert;
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    public boolean onHTTP204(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        return saveUserCredentials(response);
    }

    @Override
    public boolean onHTTP401(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        setSessionTimeoutError();
        return false;
    }
}
