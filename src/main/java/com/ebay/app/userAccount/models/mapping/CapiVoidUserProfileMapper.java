/*
 * Maps a response that has no body to a profile; the result is always null.
 */
package com.ebay.app.userAccount.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.userAccount.models.UserProfile;

public class CapiVoidUserProfileMapper implements RawMapper<UserProfile, Void> {
    @Override
    public UserProfile mapFromRaw(Void response) {
        return null;
    }
}
