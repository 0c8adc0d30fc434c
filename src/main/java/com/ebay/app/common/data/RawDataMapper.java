package com.ebay.app.common.data;

/**
 * A {@link RawMapper} that also offers the mapping under the name {@code map}.
 */
public interface RawDataMapper<T, R> extends RawMapper<T, R> {
    T map(R raw);
}
