/*
 * Shows saved favorites in a RecyclerView built in code, bound through a FavoritesAdapter. The
 * list, adapter and view sit in static fields, so other code can reach them without a fragment
 * reference.
 */
package com.lanvalin.alienringtonev2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalin.alienringtonev2.adapter.FavoritesAdapter;
import com.lanvalin.alienringtonev2.config.SharedPreference;
import com.lanvalin.alienringtonev2.model.Ringtone;

import java.util.ArrayList;

/**
 * The favorites list. The adapters replace its adapter whenever a favorite is added or removed.
 */
public class FavoriteFragment extends Fragment {
    /**
     * These stay null until onCreateView first runs, and are overwritten each time the view is
     * recreated.
     */
    public static ArrayList<Ringtone> favorites;
    public static FavoritesAdapter adapter;
    public static RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Favorites are reloaded from preferences on every view creation, so the list reflects
        // what was last saved.
        favorites = new SharedPreference().getFavorites(requireActivity());
        adapter = new FavoritesAdapter(requireActivity(), favorites);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
