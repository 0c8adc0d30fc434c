/*
 * Lifecycle state of a P2P payment request; each constant holds the lower-case text it is parsed
 * from.
 */
package com.ebay.app.p2pPayments.models;

public enum P2pState {
    PENDING("pending"), CANCELLED( "cancelled" ), FULFILLED( "fulfilled" );

    private final String name;

    P2pState( String name ) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Matching ignores case, so "Pending" gives PENDING; null or any other text throws
     * IllegalArgumentException.
     */
    public static P2pState fromString( String name ) {
        if ( "pending".equalsIgnoreCase( name ) ) {
            return PENDING;
        } else if ( "cancelled".equalsIgnoreCase( name ) ) {
            return CANCELLED;
        } else if ( "fulfilled".equalsIgnoreCase( name ) ) {
            return FULFILLED;
        }

        throw new IllegalArgumentException( name + " is not a valid Type" );
    }
}
