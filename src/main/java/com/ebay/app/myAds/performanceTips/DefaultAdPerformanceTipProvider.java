/*
 * Picks the single improvement tip to show for an ad on the Ad Performance view. getPerformanceTip
 * walks the PerformanceCondition constants in declaration order, calls the matching create method
 * for each, and returns the first non-null tip. Each protected create method returns a tip only
 * when its check on the ad passes, so a subclass can change one check without touching the order.
 * When no check passes, DefaultPerformanceTips rotates between generic share and reply tips using
 * show counts held in the enum constants, which every provider in the process shares. Config,
 * conversation, category and post-ad settings come from the four collaborators passed to the
 * constructor.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.repositories.ConversationRepository;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.core.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class that helps determine the correct AdPerformanceTip to display to the user while viewing the
 * Ad Performance view.
 * <p>
 * Derived concrete classes may override the protected methods for custom logic.
 */
public class DefaultAdPerformanceTipProvider {
    private AppConfig configManager;
    private ConversationRepository conversationRepository;
    private CategoryManager categoryRepository;
    private PostAdConfig postAdConfig;

    /**
     * Uses the app-wide singleton instances; the four-argument constructor lets callers supply
     * their own collaborators instead.
     */
    public DefaultAdPerformanceTipProvider() {
        this(AppConfig.getInstance(), ConversationRepository.getInstance(),
                CategoryManager.getInstance(), PostAdConfig.getInstance());
    }

    public DefaultAdPerformanceTipProvider(AppConfig configManager,
                                           ConversationRepository conversationRepository,
                                           CategoryManager categoryRepository,
                                           PostAdConfig postAdConfig) {
        this.configManager = configManager;
        this.categoryRepository = categoryRepository;
        this.conversationRepository = conversationRepository;
        this.postAdConfig = postAdConfig;
    }

    /**
     * Generate an {@link AdPerformanceTip} that will provide feedback on the current {@link Ad}
     *
     * @param ad The {@link Ad} to generate a {@link AdPerformanceTip} for
     * @return The {@link AdPerformanceTip} for this {@link Ad}
     */
    public AdPerformanceTip getPerformanceTip(Ad ad) {
        // Priority comes from the declaration order of PerformanceCondition, not from the order of
        // the cases below: AD_PAUSED is checked before AD_PENDING although its case is written
        // after. For a paused ad with unread messages, createPausedTip wins and the message tip is
        // never built.
        AdPerformanceTip tip = null;
        for (PerformanceCondition condition : PerformanceCondition.values()) {
            switch (condition) {
                case AD_EXPIRED:
                    tip = createExpiredTip(ad);
                    break;
                case AD_PENDING:
                    tip = createPendingTip(ad);
                    break;
                case AD_PAUSED:
                    tip = createPausedTip(ad);
                    break;
                case AD_PENDING_PAYMENT:
                    tip = createPaymentTip(ad);
                    break;
                case UNANSWERED_MESSAGE:
                    tip = createUnreadMessageTip(ad);
                    break;
                case NO_PHOTOS:
                    // Threshold 0 fires only for ads with no photos; MINIMAL_PHOTOS later uses 3,
                    // so an ad with 2 photos skips this check and matches there. Both paths build
                    // the same PhotosTip.
                    tip = createPhotoCountTip(ad, 0);
                    break;
                case AD_EXPIRES_SOON:
                    tip = createExpiresSoonTip(ad);
                    break;
                case MINIMAL_PHOTOS:
                    tip = createPhotoCountTip(ad, 3);
                    break;
                case AD_IS_OLD:
                    tip = createAdIsOldTip(ad);
                    break;
                case MINIMAL_DESCRIPTION:
                    tip = createMinimalDescriptionTip(ad);
                    break;
                case MINIMAL_TITLE:
                    tip = createMinimalTitleTip(ad);
                    break;
                default:
                    break;
            }
            if (tip != null) {
                break;
            }
        }
        // No condition matched, so a generic tip is chosen; this call also advances the shared
        // rotation counts.
        if (tip == null) {
            tip = DefaultPerformanceTips.nextTip(ad);
        }
        return tip;
    }

    /**
     * A value of -1 never counts as soon; any other value up to 3 does, e.g. 3 days gives true and
     * 4 gives false.
     */
    public boolean isAdExpiringSoon(Ad ad) {
        return ad.daysUntilAdExpires() != -1 && ad.daysUntilAdExpires() <= 3;
    }

    private AdPerformanceTip createPendingTip(Ad ad) {
        // Needs both a pending ad and the config switch; this method is private, so subclasses
        // cannot replace the check.
        if (ad.isPending() && configManager.isPendingAdTipEnabled()) {
            return new PendingAdTip(ad);
        } else {
            return null;
        }
    }

    protected AdPerformanceTip createMinimalTitleTip(Ad ad) {
        // Fires when the title has fewer than 3 characters, e.g. "TV" (2) gets a tip while "Bike"
        // (4) does not.
        if (StringUtils.getLength(ad.getTitle()) < 3) {
            return new MinimalTitleTip(ad);
        } else {
            return null;
        }
    }

    protected AdPerformanceTip createMinimalDescriptionTip(Ad ad) {
        String description = ad.getDescription();
        // A null description counts as too short; 299 characters still gets the tip, 300 does not.
        if (description == null || description.length() < 300) {
            return new MinimalDescriptionTip(ad);
        } else {
            return null;
        }
    }

    protected AdPerformanceTip createAdIsOldTip(Ad ad) {
        String priceType = ad.getPriceType();
        // Only ads whose price type is SPECIFIED_AMOUNT qualify, and only when more than 30 days
        // old; exactly 30 days gives no tip. The isEmpty check keeps equals from running on a null
        // price type.
        if (!StringUtils.isEmpty(priceType) && priceType.equals("SPECIFIED_AMOUNT") && ad.getPostAgeInDays() > 30) {
            return new AdIsOldTip(ad);
        } else {
            return null;
        }
    }

    protected AdPerformanceTip createPhotoCountTip(Ad ad, int pictureCountToAlertUser) {
        // Ads in the root category or under it never get photo tips whatever their count;
        // otherwise a count at or below the threshold does, e.g. 3 photos against threshold 3.
        if (!isInRootCategory(ad) && ad.getPictureCount() <= pictureCountToAlertUser) {
            return createPhotosTip(ad);
        } else {
            return null;
        }
    }

    /**
     * Kept separate so a subclass can return its own PhotosTip while keeping the count rule in
     * createPhotoCountTip.
     */
    protected PhotosTip createPhotosTip(Ad ad) {
        return new PhotosTip(ad);
    }

    protected AdPerformanceTip createUnreadMessageTip(Ad ad) {
        // Without a conversation for this ad there is no tip; with one, it must report unread
        // messages.
        Conversation conversation = conversationRepository.getConversation(ad);
        if (conversation != null && conversation.thereAreUnreadMessages()) {
            return new UnreadMessageTip(ad);
        } else {
            return null;
        }
    }

    protected AdPerformanceTip createPaymentTip(Ad ad) {
        if (ad.isPayable()) {
            return new PaymentTip(ad);
        } else {
            return null;
        }
    }

    protected AdPerformanceTip createExpiredTip(Ad ad) {
        if (ad.isExpired()) {
            return new ExpiredAdTip(ad);
        } else {
            return null;
        }
    }

    /**
     * Always null here, so AD_EXPIRES_SOON yields a tip only in a subclass that overrides this
     * method.
     */
    protected AdPerformanceTip createExpiresSoonTip(Ad ad) {
        return null;
    }

    protected AdPerformanceTip createPausedTip(Ad ad) {
        if (ad.isPaused()) {
            return new PausedAdTip(ad);
        } else {
            return null;
        }
    }

    protected boolean isInRootCategory(Ad ad) {
        // Expects the category repository to find the ad's category; true when it is the
        // configured root itself or equalsOrHasParent finds the root.
        Category category = categoryRepository.getCategory(ad.getCategoryId());
        return configManager.getRootCategoryId().equals(category.getId()) ||
                category.equalsOrHasParent(configManager.getRootCategoryId());
    }

    protected boolean isInConfiguredCategory(Ad ad) {
        Category category = categoryRepository.getCategory(ad.getCategoryId());
        // Returns true on the first configured id the category equals or descends from; an empty
        // id list gives false.
        for (String id : postAdConfig.getConfiguredCategoryIds()) {
            if (category.equalsOrHasParent(id)) {
                return true;
            }
        }
        return false;
    }

    public enum DefaultPerformanceTips {
        SHARE_AD(0.5f),
        REPLY_QUICKLY(0.5f);

        /**
         * Target share of all shows for this tip; the two values of 0.5 split the shows evenly.
         */
        private final float percentPriority;
        /**
         * Built once from values(); getTotalTimesShown and pickNextTip walk it in declaration
         * order, so SHARE_AD is always tried first.
         */
        private static final List<DefaultPerformanceTips> allTips = Collections.unmodifiableList(
                Arrays.asList(values()));

        /**
         * The number of times this tip has been shown.
         */
        private int timesShown = 0;

        DefaultPerformanceTips(float percentPriority) {
            this.percentPriority = percentPriority;
        }

        /**
         * Get the total number of times any of the tips have been shown.
         *
         * @return The total number of times any of the tips have been shown
         */
        private static int getTotalTimesShown() {
            int total = 0;
            for (DefaultPerformanceTips tip : allTips) {
                total += tip.timesShown;
            }
            return total;
        }

        /**
         * Pick the next tip to display using priority metrics.
         *
         * @return The next tip to display
         */
        private static DefaultPerformanceTips pickNextTip() {
            int totalTimesShown = getTotalTimesShown();
            for (DefaultPerformanceTips tip : allTips) {
                // Computed before the zero check, so with no shows yet this is 0/0, which is NaN,
                // but the totalTimesShown == 0 test below still selects the first tip.
                float tipPercent = tip.timesShown / (float) totalTimesShown;

                // Trace from zero: total 0 picks SHARE_AD (counts 1,0); total 1 gives SHARE_AD 1.0
                // > 0.5, so REPLY_QUICKLY is picked (1,1); total 2 gives SHARE_AD 0.5 <= 0.5, so
                // SHARE_AD again, and the two alternate.
                if (totalTimesShown == 0 || tipPercent <= tip.percentPriority) {
                    tip.timesShown++;
                    return tip;
                }
            }
            // Returned without incrementing any count, so this pick does not affect later
            // rotation.
            return allTips.get(0);//Fallback to first tip
        }

        public static AdPerformanceTip nextTip(Ad ad) {
            DefaultPerformanceTips nextTip = pickNextTip();
            AdPerformanceTip nextPerformanceTip = null;
            // Each constant maps to one tip class; a constant without a case here would make this
            // method return null.
            switch (nextTip) {
                case SHARE_AD:
                    nextPerformanceTip = new ShareAdTip(ad);
                    break;
                case REPLY_QUICKLY:
                    nextPerformanceTip = new ReplyQuicklyTip(ad);
            }
            return nextPerformanceTip;
        }
    }

    enum PerformanceCondition {
        AD_EXPIRED,
        AD_PAUSED,
        AD_PENDING,
        AD_PENDING_PAYMENT,
        UNANSWERED_MESSAGE,
        AD_EXPIRES_SOON,
        NO_PHOTOS,
        MINIMAL_PHOTOS,
        AD_IS_OLD,
        MINIMAL_DESCRIPTION,
        MINIMAL_TITLE
    }
}
