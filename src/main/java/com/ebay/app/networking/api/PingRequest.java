/*
 * Sends a GET to the ping path under the API base URL and throws the reply body away. A 404 counts
 * as success: it clears the error code and message.
 */
package com.ebay.app.networking.api;

import java.io.IOException;
import java.io.InputStream;

import org.ixmevo.apache.a.s;

public class PingRequest extends ClassifiedsApi {

    public PingRequest() {
        init("GET", ApiConfig.getInstance().apiBaseUrl);
        url += "ping";
    }

    public boolean onHTTP404(org.ixmevo.apache.a.h.b.a_2 statusLine, s httpResponse, InputStream inputStream) {
        errorCode = ErrorCode.NoError;
        errorString = null;
        return false;
    }

    @Override
    public Void processReply() throws IOException {
        // The body is closed unread; the ping's result is only whether the call succeeded.
        getResultStream().close();
        return null;
    }

}
