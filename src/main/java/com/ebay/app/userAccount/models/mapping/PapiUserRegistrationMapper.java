/*
 * Turns a raw registration response into a UserRegistration through its builder, seeded with the
 * response's email and id. A null response cannot be mapped.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.UserRegistration;
import com.ebay.app.userAccount.models.raw.RawPapiUserRegistrationResponse;

public class PapiUserRegistrationMapper implements RawMapper<UserRegistration, RawPapiUserRegistrationResponse> {
    @Override
    public UserRegistration mapFromRaw(final RawPapiUserRegistrationResponse response) {
        return UserRegistration.getBuilder(response.getEmail(), response.getId()).build();
    }
}
