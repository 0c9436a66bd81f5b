/*
 * Placeholder screen that inflates fragment_my_empty_orders into its container without attaching
 * it. It holds no state and handles no input.
 */
package com.valrebex.gift.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrebex.gift.R;

public class MyEmptyOrdersFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MyEmptyOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_empty_orders, container, false);
    }
}
