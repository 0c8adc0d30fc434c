/*
 * Turns a raw account-activation response into a UserAccountActivation holding its token and
 * signature. The response is dereferenced directly, so it must not be null.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.UserAccountActivation;
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse;

public class CapiUserActivationMapper implements RawMapper<UserAccountActivation, RawCapiAccountActivationResponse> {
    @Override
    public UserAccountActivation mapFromRaw(final RawCapiAccountActivationResponse rawApi) {
        return new UserAccountActivation(rawApi.getToken(), rawApi.getSignature());
    }
}
