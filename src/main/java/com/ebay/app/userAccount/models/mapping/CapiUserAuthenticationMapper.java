/*
 * Converts a raw authentication into a UserAuthentication built from its email, user id and token.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.raw.RawCapiUserAuthentication;

public class CapiUserAuthenticationMapper implements RawMapper<UserAuthentication, RawCapiUserAuthentication> {
    @Override
    public UserAuthentication mapFromRaw(RawCapiUserAuthentication rawAuthentication) {
        // A null raw authentication yields null rather than an empty object, so callers must
        // handle a null result.
        return rawAuthentication == null ? null : new UserAuthentication(rawAuthentication.email, rawAuthentication.userId, rawAuthentication.token);
    }
}
