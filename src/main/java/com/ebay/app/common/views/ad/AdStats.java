/*
 * A row of ad statistics (rank, page, views, replies, favorites) whose values arrive as
 * preformatted strings. setAd hands the ad to an AdStatsPresenter created with this view. Each
 * public setter reveals one stat with its value and, except for favorites, the divider next to it.
 * The whole row starts hidden, and a subclass can swap in a different layout.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.views.ad.presenters.AdStatsPresenter;

public class AdStats extends LinearLayout {

    private AdStatsPresenter presenter;

    private AdStat rankStat;
    private View rankStatDivider;
    private AdStat viewsStat;
    private View viewsStatDivider;
    private AdStat favoritesStat;
    private AdStat pageStat;
    private View pageStatDivider;
    private AdStat repliesStat;
    private View repliesStatDivider;

    public AdStats(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdStats(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // getAdStatsLayoutResId runs from the constructor before any subclass fields are
        // initialized, so an override must return a constant rather than read its own instance
        // state.
        LayoutInflater.from(context).inflate(getAdStatsLayoutResId(), this, true);
        rankStat = (AdStat) findViewById(R.id.rank_stat);
        rankStatDivider = findViewById(R.id.rank_stat_divider);
        pageStat = (AdStat) findViewById(R.id.page_stat);
        pageStatDivider = findViewById(R.id.page_stat_divider);
        viewsStat = (AdStat) findViewById(R.id.views_stat);
        viewsStatDivider = findViewById(R.id.views_stat_divider);
        repliesStat = (AdStat) findViewById(R.id.replies_stat);
        repliesStatDivider = findViewById(R.id.replies_stat_divider);
        // Every id looked up here must exist in whichever layout is inflated, because the setters
        // use these fields without null checks.
        favoritesStat = (AdStat) findViewById(R.id.favorites_stat);
        setVisibility(View.GONE);

        presenter = new AdStatsPresenter(this);
    }

    public void setAd(Ad ad) {
        presenter.setAd(ad);
    }

    public void setAdRank(String adRank) {
        rankStat.setVisibility(View.VISIBLE);
        rankStat.setValueText(adRank);
        ToastUtils.setVisibility(rankStatDivider, View.VISIBLE);
    }

    public void setPageNumber(String pageNumber) {
        pageStat.setVisibility(View.VISIBLE);
        pageStat.setValueText(pageNumber);
        ToastUtils.setVisibility(pageStatDivider, View.VISIBLE);
    }

    public void setAdViewCount(String viewCountText) {
        viewsStat.setVisibility(View.VISIBLE);
        viewsStat.setValueText(viewCountText);
        ToastUtils.setVisibility(viewsStatDivider, View.VISIBLE);
    }

    public void setAdReplyCount(String replyCountText) {
        repliesStat.setVisibility(View.VISIBLE);
        repliesStat.setValueText(replyCountText);
        ToastUtils.setVisibility(repliesStatDivider, View.VISIBLE);
    }

    /**
     * Unlike the other stats, favorites has no divider to reveal.
     */
    public void setFavoritesCount(String favoritesCountText) {
        favoritesStat.setVisibility(View.VISIBLE);
        favoritesStat.setValueText(favoritesCountText);
    }

    /**
     * Allows overrides in subclasses to inject a custom layout resource id.
     */
    protected int getAdStatsLayoutResId() {
        return R.layout.ad_stats_home;
    }
}
