/*
 * Checks how RetrofitException.getException classifies sign-in failures. The API base URL system
 * property points the service at a StandInServer, and a forced 500 from it must count as an HTTP
 * error. Once the server is stopped, the same call must count as a network error instead.
 */
package com.ebay.core.networking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.userAccount.models.OauthAuthentication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.observers.TestObserver;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitExceptionTest {

    @After
    public void clearSetting() {
        // Removes the base URL property so that no later test is sent to this server's address.
        System.clearProperty(AppEnvironment.API_BASE_URL_PROPERTY);
    }

    private static Throwable signInError() {
        TestObserver<OauthAuthentication> call = ApiService.getInstance().getEcgOauthService()
                .authenticateUser("za", "nobody@example.com", "secret", "openid", "app", "password").test();
        call.awaitTerminalEvent();
        // awaitTerminalEvent blocks until the call ends. The first error is taken because each
        // call here is made to fail.
        return call.errors().get(0);
    }

    // J103: a stand-in 500 is an HTTP error; a closed socket is a network error
    @Test
    public void classifiesHttpAndNetworkErrors() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(AppEnvironment.API_BASE_URL_PROPERTY, server.url());
        server.failNext("auth/realms", 500);
        RetrofitException http = RetrofitException.getException(signInError());
        assertTrue(http.isHttpError());
        assertFalse(http.isNetworkError());

        // After stopping, the same URL has nothing listening, so the second sign-in fails while
        // connecting rather than with a status code.
        server.stop();
        RetrofitException network = RetrofitException.getException(signInError());
        assertTrue(network.isNetworkError());
        assertFalse(network.isHttpError());
    }
}
