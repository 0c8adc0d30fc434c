/*
 * Opens ad details with ads looked up in the singleton HomeRepository, by overriding
 * getRepository.
 */
package com.ebay.app.home.activities

import com.ebay.app.common.adDetails.activities.AdDetailsActivity
import com.ebay.app.common.repositories.AdRepository
import com.ebay.app.home.repositories.HomeRepository

class HomeFeedAdDetailsActivity : AdDetailsActivity() {
    override fun getRepository(): AdRepository {
        return HomeRepository.getInstance()
    }
}
