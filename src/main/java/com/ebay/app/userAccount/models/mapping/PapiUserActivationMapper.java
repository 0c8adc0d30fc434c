/*
 * Builds a UserAccountActivation from only the token of a raw activation response. The response is
 * dereferenced directly, so it must not be null.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.UserAccountActivation;
import com.ebay.app.userAccount.models.raw.RawPapiAccountActivation;

public class PapiUserActivationMapper implements RawMapper<UserAccountActivation, RawPapiAccountActivation> {
    @Override
    public UserAccountActivation mapFromRaw(final RawPapiAccountActivation response) {
        return new UserAccountActivation(response.getToken());
    }
}
