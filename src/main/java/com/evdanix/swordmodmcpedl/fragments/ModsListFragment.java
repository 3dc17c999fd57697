/*
 * The catalogue from ModsRepository is handed to the adapter together with a tap handler. The
 * inflated layout's root is the RecyclerView itself. A tap asks MainActivity to show an
 * interstitial and then navigates to the details destination, passing the tapped id as the "id"
 * argument that ModDetailsFragment reads.
 */
package com.evdanix.swordmodmcpedl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.swordmodmcpedl.MainActivity;
import com.evdanix.swordmodmcpedl.R;
import com.evdanix.swordmodmcpedl.adapters.ModsAdapter;
import com.evdanix.swordmodmcpedl.data.source.ModsRepository;

/**
 * The catalogue as a list. A tap shows an interstitial when one is ready and opens that item's
 * details by id.
 */
public class ModsListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_mods_list, container, false);
        list.setAdapter(new ModsAdapter(ModsRepository.getItems(), id -> {
            ((MainActivity) requireActivity()).showInterstitialAd();
            Bundle args = new Bundle();
            args.putString("id", id);
            // The key "id" must match the one ModDetailsFragment reads through requireArguments.
            NavHostFragment.findNavController(this).navigate(R.id.modDetailsFragment, args);
        }));
        return list;
    }
}
