/*
 * Builds a typed result from a JSON reply. processReply reads the reply stream into a string,
 * parses it as a JSON object and passes that object to responseClass's one-argument JSONObject
 * constructor.
 */
package com.ebay.app.networking.utils;

import android.util.Log;

import com.ebay.app.networking.NetworkUtils;

import java.lang.reflect.Constructor;

import org.ixmevo.apache.a.b.c.l;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONRequest extends NetRequest {

    @Override
    public void addHttpHeaders(l request) {
        super.addHttpHeaders(request);
        request.b("Content-Type", "application/json; charset=UTF-8");
    }

    @Override
    public JsonResponse processReply() {

        JsonResponse result = null;
        try {
            Constructor con;
            con = responseClass.getConstructor(JSONObject.class);
            String response = NetworkUtils.streamToString(getResultStream());
            // A reply whose top-level value is not an object fails this cast. Like any other
            // failure, it is logged and recorded through setException, and null is returned.
            JSONObject responseObject = (JSONObject) new JSONTokener(response).nextValue();
            result = (JsonResponse) con.newInstance(responseObject);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "unable to parse JSON response", e);
            setException(e);
        }
        return result;
    }
}
