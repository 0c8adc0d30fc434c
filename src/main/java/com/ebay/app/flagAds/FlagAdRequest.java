package com.ebay.app.flagAds;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.flagAds.models.raw.RawFlagAdBody;
import com.ebay.app.flagAds.models.raw.RawFlagAdReason;
import com.ebay.app.flagAds.models.raw.RawFlagAdReasonList;
import com.ebay.app.userAccount.UserAccountManager;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * Reports an ad (CAPI `PUT flags/ads/{id}`) with the first reason the server offers for the
 * ad's category (ReportAdConfig) that asks for no comment, and the signed-in user's e-mail. Runs
 * on the caller's thread, so callers call it off the main thread.
 */
public class FlagAdRequest {

    /** True when the server took the report. */
    public boolean flagAd(String adId) {
        CapiService service = ApiService.getInstance().getCapiService();
        try {
            Response<RawFlagAdReasonList> reasons = service.flagAdReasons(AppConfig.getInstance().getReportAdConfig().getCategoryId()).execute();
            RawFlagAdReason reason = pickReason(reasons.isSuccessful() && reasons.body() != null ? reasons.body().getRawFlagAdReasons() : null);
            if (reason == null) {
                return false;
            }
            String email = UserAccountManager.getInstance().isLoggedIn() ? UserAccountManager.getInstance().getEmail() : null;
            return service.flagAd(adId, new RawFlagAdBody(null, reason.getIdName(), email)).execute().isSuccessful();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private RawFlagAdReason pickReason(List<RawFlagAdReason> reasons) {
        if (reasons != null) {
            boolean hasEmail = UserAccountManager.getInstance().isLoggedIn();
            for (RawFlagAdReason reason : reasons) {
                if (!reason.requiresAdditionalComment() && (hasEmail || !reason.requiresEmail())) {
                    return reason;
                }
            }
        }
        return null;
    }
}
