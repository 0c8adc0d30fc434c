/*
 * Subclass of StripeData that calls register from both constructors and unregister from pause.
 * register picks one of two calls on c.a() according to isStickyAvailable, which returns false
 * here.
 */
package com.ebay.app.model.stripes;

import android.os.Parcel;

import b.a.a.c;

public class StripeEventBus extends StripeData {

    public StripeEventBus() {
        register();
    }

    public StripeEventBus(Parcel in) {
        super(in);
        register();
    }

    @Override
    public void pause() {
        super.pause();
        unregister();
    }
    
    protected boolean isStickyAvailable() {
        return false;
    }
    
    protected void register() {
        if (isStickyAvailable()) {
            c.a().b(this);
        } else {
            c.a().a(this);
        }
    }

    protected void unregister() {
        c.a().c(this);
    }
}
