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
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's ads as ad cards, kept in step with MyAdsRepository while started; a tap
 * opens the ad's details at that position of the repository.
 */
public class MyAdsFragment extends BaseFragment implements BaseRecyclerViewAdapter.ItemInteractionListener {
    private final List<Ad> ads = new ArrayList<>();
    private final RecyclerView.Adapter<AdViewHolder> adapter = new RecyclerView.Adapter<AdViewHolder>() {
        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_card, parent, false);
            return new ClassifiedAdViewHolder(row, null, MyAdsFragment.this);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            holder.bind(ads.get(position));
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }
    };

    private final AdRepository.AdUpdatedListener listener = new AdRepository.AdUpdatedListener() {
        @Override
        public void onDeliverAdsList(List<Ad> list, boolean hasMoreAds) {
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
                adapter.notifyItemInserted(position);
            });
        }

        @Override
        public void onAdUpdated(Ad ad) {
            runOnUiThread(() -> adapter.notifyDataSetChanged());
        }

        @Override
        public void onAdRemoved(Ad ad) {
            runOnUiThread(() -> {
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
        repository().addAdUpdatedListener(listener);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            repository().getAds(true, false);
        }
    }

    @Override
    public void onStop() {
        repository().removeAdUpdatedListener(listener);
        super.onStop();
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
        args.putInt("position", position);
        Intent intent = new Intent(getActivity(), adDetailsActivity());
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", getActivity().getClass().getName());
        startActivity(intent);
    }

    @Override
    public void onItemLongPressed(int position) {
    }
}
