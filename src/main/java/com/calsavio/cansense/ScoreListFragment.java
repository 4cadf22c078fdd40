/*
 * Inflates the RecyclerView layout and attaches a ScoreAdapter with a vertical
 * LinearLayoutManager. It then stores whether the current UI mode is night in a static flag that
 * ScoreAdapter reads when binding rows.
 */
package com.calsavio.cansense;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows this month's logged trips and their scores in a RecyclerView.
 */
public class ScoreListFragment extends android.support.v4.app.Fragment {

    /**
     * Static and shared with ScoreAdapter.bindHolder. It is set after setAdapter, which is still
     * before binding, because rows are bound during layout after onCreateView returns.
     */
    static boolean isNightMode = false;
    public static SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.recycler_view, container, false);

        // Set the adapter
        ScoreAdapter scoreAdapter = new ScoreAdapter(view.getContext());
        view.setAdapter(scoreAdapter);
        // Tells RecyclerView that item changes do not change its own size.
        view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        view.setLayoutManager(layoutManager);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The mask keeps only the night-mode bits. UI_MODE_NIGHT_UNDEFINED falls to the default
        // case and counts as day.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                isNightMode = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
            default:
                isNightMode = false;
                break;
        }

        return view;
    }
}
