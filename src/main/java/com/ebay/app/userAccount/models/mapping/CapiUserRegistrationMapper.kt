/*
 * Converts a registration response into a UserRegistration, putting in empty identifiers when the
 * response or its fields are null.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.common.data.RawMapper
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse

class CapiUserRegistrationMapper : RawMapper<UserRegistration, RawCapiUserRegistrationResponse> {
    override fun mapFromRaw(registrationResponse: RawCapiUserRegistrationResponse?): UserRegistration {
        val userId = registrationResponse?.userId ?: ""
        val userName = registrationResponse?.username ?: ""
        // The builder takes the username before the user id; with a null response or null
        // httpCode, the error code falls back to 400.
        return UserRegistration.getBuilder(userName, userId)
                .setErrorCode(registrationResponse?.httpCode ?: 400)
                .build()
    }
}
