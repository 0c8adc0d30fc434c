/*
 * Sets up the app's ZaAppConfig and ZaSponsoredAdConfig instances before handing itself to
 * ServiceInitializer. It also re-initialises ThreatMetrixManager with this instance whenever a
 * session starts or ends.
 */
package com.ebay.app.common.utils

import com.ebay.gumtree.za.ZaAppConfig
import com.ebay.gumtree.za.ZaSponsoredAdConfig
import com.ebay.threatMetrix.core.ThreatMetrixManager

class AppInstance : BaseAppInstance() {
    override fun initServices() {
        ZaAppConfig.setInstance(ZaAppConfig())
        ZaSponsoredAdConfig.setInstance(ZaSponsoredAdConfig())
        ServiceInitializer.initialize(this)
    }

    override fun onSessionEnd() {
        initDalsaLio()
    }

    /**
     * DalsaLio is initialised again at both session start and session end.
     */
    override fun onSessionStart() {
        // The base session-start handling runs first, then DalsaLio is initialised.
        super.onSessionStart()
        initDalsaLio()
    }

    fun initDalsaLio() {
        ThreatMetrixManager.getInstance().initialize(this, "YOUR_DALSALIO_ORG_ID")
    }
}
