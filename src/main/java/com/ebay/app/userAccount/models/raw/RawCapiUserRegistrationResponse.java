/*
 * Reads a registration reply whose root holds an id attribute and an email element, which become
 * the user id and username. It also carries an HTTP status code and an error message. Neither of
 * those is mapped from the XML, so callers fill them in through the setters.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This class is held for reading the response xml
 */
@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserRegistrationResponse {

    /**
     * Both mapped members are required by default, so a reply without the id attribute or the
     * email element fails to parse.
     */
    @Attribute(name = "id")
    private String mUserId;
    @Element(name = "email")
    private String mUsername;

    private RegistrationField mErrorField;
    private String mErrorMessage;

    /**
     * This is a plain int, so it stays 0 until setHttpCode is called.
     */
    private int mHttpCode;

    public static enum RegistrationField {
        NAME,
        EMAIL,
        PASSWORD
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(final int httpCode) {
        mHttpCode = httpCode;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(final String username) {
        mUsername = username;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(final String userId) {
        mUserId = userId;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(final String errorMessage) {
        mErrorMessage = errorMessage;
    }
}
