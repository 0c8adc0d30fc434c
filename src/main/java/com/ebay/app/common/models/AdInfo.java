package com.ebay.app.common.models;

/**
 *
 * This class represents an {@link AdInterface} to show some information in the ad list, holding a message and the provider it is shown as.
 * */
public class AdInfo implements AdInterface {

    private AdProvider mAdProvider;
    private String mInfo;

    /**
     * Without an explicit provider the entry is shown as INFO.
     */
    public AdInfo(String info) {
        this(info, AdProvider.INFO);
    }

    public AdInfo(String info, AdProvider adProvider) {
        mInfo = info;
        mAdProvider = adProvider;
    }

    @Override
    public AdProvider getAdProvider() {
        return mAdProvider;
    }

    /**
     * Holds only text, so the lifecycle hooks have nothing to do.
     */
    @Override
    public void resume() {}

    @Override
    public void pause() {}

    @Override
    public void destroy() {}

    public String getInfo() {
        return mInfo;
    }

}
