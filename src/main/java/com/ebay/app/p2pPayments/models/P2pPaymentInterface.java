/*
 * Common view of a P2P payment, implemented by P2pInvoice: id, amount text, state, payment
 * reference and currency code. Origin records which side of an ad started the payment.
 */
package com.ebay.app.p2pPayments.models;

public interface P2pPaymentInterface {

    String getId();

    /**
     * The amount as text, e.g. "20.00".
     */
    String getAmount();

    P2pState getState();

    String getPaymentReference();

    String getCurrencyCode();

    enum Origin {
        POSTER("poster"), REPLIER( "replier" );

        private final String name;

        Origin( String name ) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matching ignores case, so "Replier" gives REPLIER; anything else, null included, throws
         * IllegalArgumentException.
         */
        public static Origin fromLowerCamelCase( String name ) {
            if ( "poster".equalsIgnoreCase( name ) ) {
                return POSTER;
            } else if ( "replier".equalsIgnoreCase( name )) {
                return REPLIER;
            }

            throw new IllegalArgumentException( name + " is not a valid Type" );
        }
    }
}
