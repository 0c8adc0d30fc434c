package com.ebay.app.userAccount.register.events;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.userAccount.models.UserRegistration;

/**
 * A registration failed: why, and the server's details about the field at fault when it sent them.
 */
public class RegistrationFailEvent {
    private final Response response;

    public RegistrationFailEvent(ApiErrorCode errorCode, UserRegistration registration) {
        response = new Response(errorCode, registration);
    }

    public Response getResponse() {
        return response;
    }

    /** The failed answer. */
    public static class Response {
        private final ApiErrorCode errorCode;
        private final UserRegistration registration;

        Response(ApiErrorCode errorCode, UserRegistration registration) {
            this.errorCode = errorCode;
            this.registration = registration;
        }

        public ApiErrorCode getErrorCode() {
            return errorCode;
        }

        public UserRegistration getRegistration() {
            return registration;
        }
    }
}
