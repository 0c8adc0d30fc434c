/*
 * Checks that the OAuth mapper reads the user id and email from the body of an access token. The
 * test builds a three-part token with a fixed header segment, a Base64 body and an empty
 * signature, and wraps it in OauthAuthentication through Gson. It then maps that through
 * OauthUserAuthenticationMapper.
 */
package com.ebay.app.userAccount.models.mapping;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.ebay.app.userAccount.models.OauthAuthentication;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OauthUserAuthenticationMapperTest {

    // J50: an OAuth token whose JWT body has "sub":"a:b:42" signs in user 42
    @Test
    public void subjectGivesTheUserId() {
        String body = "{\"sub\":\"a:b:42\",\"email\":\"user42@example.com\",\"session_state\":\"s1\"}";
        // The flags give URL-safe letters with no '=' padding and no line breaks, the form token
        // segments use. The trailing dot leaves the signature part empty.
        String jwt = "eyJhbGciOiJub25lIn0." + Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".";
        JsonObject raw = new JsonObject();
        raw.addProperty("access_token", jwt);
        raw.addProperty("refresh_token", "r1");
        raw.addProperty("expires_in", 300);
        OauthAuthentication auth = new Gson().fromJson(raw, OauthAuthentication.class);

        UserAuthentication user = new OauthUserAuthenticationMapper().mapFromRaw(auth);

        assertEquals("42", user.getUserId());
        assertEquals("user42@example.com", user.getEmail());
    }
}
