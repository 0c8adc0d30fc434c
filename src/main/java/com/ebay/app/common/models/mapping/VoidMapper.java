/*
 * Identity RawMapper for Void; the input, always null, is returned.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.RawMapper;

public class VoidMapper implements RawMapper<Void, Void> {
    @Override
    public Void mapFromRaw(Void raw) {
        return raw;
    }
}
