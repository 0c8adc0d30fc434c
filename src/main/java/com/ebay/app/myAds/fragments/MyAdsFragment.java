/*
 * Shows the repository's ads in a RecyclerView, optionally under a single PayPal nudge row at
 * adapter position 0, and opens the details screen when an ad is tapped. While started, a listener
 * on the repository mirrors its deliveries, insertions and removals into the local ads list on the
 * UI thread, and EventBus profile events re-check whether the nudge shows. Every adapter position
 * past the nudge is shifted by nudgeRows(), so the ads index is the adapter position minus
 * nudgeRows(). Subclasses can swap the repository, the nudge and the details screen.
 */
package com.ebay.app.myAds.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;
import com.ebay.app.common.adapters.viewholders.MyAdsPaypalNudgeViewHolder;
import com.ebay.app.common.events.ProfileLoadedEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The signed-in user's ads as ad cards, kept in step with MyAdsRepository while started, under
 * the PayPal link suggestion while it applies; a tap opens the ad's details at that position of
 * the repository.
 */
public class MyAdsFragment extends BaseFragment implements BaseRecyclerViewAdapter.ItemInteractionListener {
    /**
     * View type of the nudge row; ad rows use 0.
     */
    private static final int NUDGE_ROW = 1;
    private final List<Ad> ads = new ArrayList<>();
    /** The PayPal link suggestion, the first row while its rule says so; null where none shows. */
    private final MyAdsPaypalNudge nudge = paypalNudge();
    /**
     * Whether the nudge row currently occupies position 0; only updateNudge changes it, so the
     * adapter's count and positions follow it.
     */
    private boolean nudgeShown;
    private final RecyclerView.Adapter<AdViewHolder> adapter = new RecyclerView.Adapter<AdViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            return position < nudgeRows() ? NUDGE_ROW : 0;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == NUDGE_ROW) {
                return new MyAdsPaypalNudgeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_my_ads_paypal_nudge, parent, false));
            }
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_card, parent, false);
            // Ad rows get this fragment as their listener, so taps land in onItemClick with the
            // adapter position.
            return new ClassifiedAdViewHolder(row, null, MyAdsFragment.this);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            if (position < nudgeRows()) {
                holder.bind(nudge);
            } else {
                // Example: with the nudge shown, adapter position 3 binds ads.get(2).
                holder.bind(ads.get(position - nudgeRows()));
            }
        }

        @Override
        public int getItemCount() {
            return nudgeRows() + ads.size();
        }
    };

    private final AdRepository.AdUpdatedListener listener = new AdRepository.AdUpdatedListener() {
        @Override
        public void onDeliverAdsList(List<Ad> list, boolean hasMoreAds) {
            // Changes to ads and the adapter calls are posted to the UI thread, where RecyclerView
            // requires them.
            runOnUiThread(() -> {
                ads.clear();
                ads.addAll(list);
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onAdAdded(int position, Ad ad) {
            runOnUiThread(() -> {
                ads.add(position, ad);
                // The repository's position counts ads only; when the nudge row is shown, it
                // shifts the adapter position by one.
                adapter.notifyItemInserted(position + nudgeRows());
            });
        }

        @Override
        public void onAdUpdated(Ad ad) {
            // The ads list is not touched; every row is rebound.
            runOnUiThread(() -> adapter.notifyDataSetChanged());
        }

        @Override
        public void onAdRemoved(Ad ad) {
            runOnUiThread(() -> {
                // remove(Object) drops the first equal ad; if none matches, the list stays as it
                // is.
                ads.remove(ad);
                adapter.notifyDataSetChanged();
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_ads_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.my_ads_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added before asking for ads, so the delivery that the request triggers
        // reaches it.
        repository().addAdUpdatedListener(listener);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            repository().getAds(true, false);
        }
        // EventBus registration depends on the nudge being non-null, and onStop repeats the same
        // check, so register and unregister stay paired.
        if (nudge != null) {
            EventBus.getDefault().register(this);
            updateNudge();
        }
    }

    @Override
    public void onStop() {
        repository().removeAdUpdatedListener(listener);
        if (nudge != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /** The nudge asks for the profile it needs and says when it has come: asked again then. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfileLoadedEvent event) {
        updateNudge();
    }

    private void updateNudge() {
        // The adapter is refreshed only when visibility flips; for example, going from hidden to
        // shown adds one row at position 0.
        boolean shown = nudge.shouldBeDisplayed();
        if (shown != nudgeShown) {
            nudgeShown = shown;
            adapter.notifyDataSetChanged();
        }
    }

    private int nudgeRows() {
        return nudgeShown ? 1 : 0;
    }

    /** The PayPal link suggestion shown above the ads; null for none. */
    protected MyAdsPaypalNudge paypalNudge() {
        // Called during field initialization, before a subclass's own fields are set, so an
        // override must not read them.
        return new MyAdsPaypalNudge();
    }

    /** The ads this list shows. */
    protected AdRepository repository() {
        return MyAdsRepository.getInstance();
    }

    /** The details screen that swipes through {@link #repository()}. */
    protected Class<? extends Activity> adDetailsActivity() {
        return MyAdsAdDetailsActivity.class;
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle args = new Bundle();
        // The details screen gets the index within the repository's ads, not the adapter position:
        // position 2 with the nudge shown becomes 1.
        args.putInt("position", position - nudgeRows());
        Intent intent = new Intent(getActivity(), adDetailsActivity());
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", getActivity().getClass().getName());
        startActivity(intent);
    }

    @Override
    public void onItemLongPressed(int position) {
    }
}
