/*
 * Base for the pages of the role chooser. Each subclass passes two string pairs, English and
 * Hindi, in the order name then description. onCreateView inflates the shared fragment_role layout
 * and fills its two TextViews from the pair that matches the "lan" preference, which is read each
 * time the view is created.
 */
package com.welsaza.operator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welsaza.operator.R;

/**
 * A page of the role chooser: the role's name and what it does, in the chosen language.
 */
public abstract class RoleFragment extends Fragment {
    /**
     * Each array must hold at least two entries: index 0 is the role name and index 1 is the
     * description.
     */
    private final String[] english, hindi;

    /**
     * The constructor is package-private, so only the role pages in this package can extend this
     * class.
     */
    RoleFragment(String[] english, String[] hindi) {
        this.english = english;
        this.hindi = hindi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_role, container, false);
        String lan = requireContext().getSharedPreferences("lan", Context.MODE_PRIVATE).getString("lan", "Not Available");
        // Only "e", in either case, picks English; any other value, including the missing-key
        // default, picks Hindi.
        String[] texts = lan.equalsIgnoreCase("e") ? english : hindi;
        ((TextView) view.findViewById(R.id.tv_role)).setText(texts[0]);
        ((TextView) view.findViewById(R.id.tv_about)).setText(texts[1]);
        return view;
    }
}
