package com.ebay.app.myAds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's ads by title, kept in step with MyAdsRepository while started.
 */
public class MyAdsFragment extends BaseFragment {
    private final List<Ad> ads = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(ads.get(position).getTitle());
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
}
