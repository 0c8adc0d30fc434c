/*
 * Post-flow purchase screen that activates the purchased ad. It completes the order itself unless
 * the order is still in review.
 */
package com.ebay.app.featurePurchase.activities

import com.ebay.app.myAds.repositories.MyAdsRepository

class PostFlowFeaturePurchaseActivity : FeaturePurchaseActivity() {

    /**
     * The order is still completed when the repository has no such ad or the ad is not payable.
     */
    override fun activatePurchasedAd() {
        MyAdsRepository.getInstance().getAd(order.singleOrderAdId)
            ?.takeIf { it.isPayable }
            ?.apply {
                isActive = true
            }
        completeOrder(order)
    }

    override fun proceedAfterPurchase() =
        if (!order.isInReview)
            completeOrder(order)
        else
            super.proceedAfterPurchase()
}
