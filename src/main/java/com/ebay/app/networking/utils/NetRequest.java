/*
 * Base request whose defaults are: no extra headers or body, no redirect handling, no cookie store
 * or network manager, 30-second connection and socket timeouts, a 5-second managed connection
 * timeout and a retry limit of 3. Subclasses override only the hooks they need. Replies are
 * handled by creating responseClass through its no-argument constructor and letting that
 * ReplyHandler parse this request, whole or chunked.
 */
package com.ebay.app.networking.utils;

import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.NetworkManager;

import java.io.InputStream;

import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.b.h;
import org.ixmevo.apache.a.h.b.k;
import org.ixmevo.apache.a.k_2;

public class NetRequest extends ApiResponse {

    /**
     * The reply type that processReply creates. Here it must be a ReplyHandler with a no-argument
     * constructor, while JSONRequest needs a JsonResponse with a public JSONObject constructor. It
     * is null until a subclass or caller sets it.
     */
    public Class responseClass;

    protected NetRequest() {

    }

    @Override
    public boolean handleHttpResult(k_2 result, InputStream is) {
        return false;
    }

    @Override
    public void addHttpHeaders(l request) {

    }

    @Override
    public void addMessageContent(l request) {

    }

    @Override
    public boolean handlesRedirects() {
        return false;
    }

    @Override
    public h getCookieStore() {
        return null;
    }

    @Override
    public int getConnectionTimeout() {
        // default connection timeout for Http client
        //  30 seconds
        return 30000;
    }

    @Override
    public int getManagedConnectionTimeout() {
        // default managed connection timeout for Http client
        //  5 seconds
        return 5000;
    }

    @Override
    public int getSocketTimeout() {
        // default socket timeout for Http client
        //  30 seconds
        return 30000;
    }

    @Override
    public void setErrorStringFromException(Throwable t) {

    }

    @Override
    public ReplyHandler processReply() throws IllegalAccessException, InstantiationException {
        ReplyHandler result = (ReplyHandler) responseClass.newInstance();
        result.parse(this);
        return result;
    }

    @Override
    public ReplyHandler processChunkedReply() throws IllegalAccessException, InstantiationException {
        ReplyHandler result = (ReplyHandler) responseClass.newInstance();
        // Unlike processReply, which returns the new handler itself, this returns whatever
        // parseChunked returns.
        return result.parseChunked(this);
    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public NetworkManager getNetworkManager() {
        return null;
    }

    @Override
    public void addCredentials(k credentials, org.ixmevo.apache.a.m.e context) {

    }

    @Override
    public int getMaxRetries() {
        return 3;
    }

    @Override
    public k_2 getMessageContent() {
        return null;
    }
}
