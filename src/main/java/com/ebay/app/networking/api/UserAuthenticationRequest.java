/*
 * Logs a user in with a secure POST to users/login, sending a form-encoded body of username and
 * password. processReply parses the reply into a UserAuthentication. Replies 401 and 403 set a
 * security error with the login-failure text. A 404 does the same, except when the configured
 * country is South Africa: there the response first goes to the base class handler, and the
 * login-failure error is set only if that handler throws.
 */
package com.ebay.app.networking.api;

import com.ebay.app.StringResources;
import com.ebay.app.settings.AppSettings;
import com.ebay.app.model.UserAuthentication;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.ixmevo.apache.a.b.c.l;
import org.ixmevo.apache.a.g.h;
import org.ixmevo.apache.a.h.b.a_2;

public class UserAuthenticationRequest extends ClassifiedsApi {
	private String username;
	private String password;
	
	public UserAuthenticationRequest(String user, String pass) {
        initSecure("POST", ApiConfig.getInstance().baseUrl);
		username = user;
		password = pass;
        url += "users/login";
	}

    public void addHttpHeaders(l request)
    {
        super.addHttpHeaders(request);
        request.b("Content-Type", "application/x-www-form-urlencoded");
    }

    public k_2 getMessageContent()
    {
        // The one-argument URLEncoder.encode uses the platform default charset, e.g. "a b&c"
        // becomes "a+b%26c"; a null username or password throws here.
        return new h("username=" + URLEncoder.encode(this.username) + "&password=" + URLEncoder.encode(this.password), "UTF-8");
    }

	public String getPassword() {
		return password;
	}
		
	public String getUsername() {
		return username;
	}
	
	@Override
	public boolean onHTTP401(a_2 request, s response,
			InputStream stream) {
		errorCode = ErrorCode.SecurityError;
		errorString = AppContext.getInstance().getString(StringResources.LoginFailure);
		return false;
	}
	
	public boolean onHTTP403(a_2 request, s response,
			InputStream stream) {
		errorCode = ErrorCode.SecurityError;
		errorString = AppContext.getInstance().getString(StringResources.LoginFailure);
		return false;
	}
	
    public boolean onHTTP404(a_2 request, s response, InputStream stream)
    {
        if (AppSettings.getInstance().country.equals("South Africa")) {
            try {
                // The base handler gets response.b() and the body stream and then returns false;
                // any exception is swallowed so control falls through to the login-failure error
                // below.
                super.handleHttpResult(response.b(), stream);
                return false;
            } catch (Exception ex) {

            }
        }
    	
		errorCode = ErrorCode.SecurityError;
		errorString = AppContext.getInstance().getString(StringResources.LoginFailure);
		return false;
	}
	
	public UserAuthentication processReply() throws IOException {
		UserAuthentication auth = ResponseParser.parseUserAuthentication(getResultStream());
		// Closes the stream after parsing so the connection's input is released before the result
		// is returned.
		getResultStream().close();
		
		return auth;
	}

}
