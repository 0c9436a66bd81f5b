/*
 * Lists the packages given to newInstance by their Arabic names and hands the tapped Package to
 * the host activity. The packages travel as a Serializable argument, so they survive fragment
 * recreation. onCreateView reads them back into mPackages and builds the name list in the same
 * order, so a row position picks the same package.
 */
package com.valrebex.gift.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valrebex.gift.Model.Package;
import com.valrebex.gift.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the packages by name. A row click goes to the host, which must implement
 * OnPackagesListItemClickListener.
 */
public class PackagesFragment extends Fragment {

    private static final String ARG_PACKAGES = "packages";
    private List<Package> mPackages;

    public PackagesFragment() {
        // Required empty public constructor
    }

    public static PackagesFragment newInstance(List<Package> packages) {
        PackagesFragment fragment = new PackagesFragment();
        Bundle args = new Bundle();
        // The list itself must be Serializable, for example an ArrayList, or this cast fails;
        // Package and its Items implement Serializable too.
        args.putSerializable(ARG_PACKAGES, (Serializable) packages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_packages, container, false);
        // The cast is unchecked and holds only for a bundle built by newInstance.
        mPackages = (List<Package>) getArguments().getSerializable(ARG_PACKAGES);

        List<String> names = new ArrayList<>();
        for (Package aPackage : mPackages) {
            names.add(aPackage.getName_ar());
        }
        ListView list = mView.findViewById(R.id.packages_list);
        list.setAdapter(new ArrayAdapter<>(mView.getContext(), android.R.layout.simple_list_item_1, names));
        // Like the other list fragments, the host is cast at tap time and throws
        // ClassCastException if it lacks the listener.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnPackagesListItemClickListener) getActivity()).onPackagesListItemClicked(mPackages.get(position));
            }
        });
        return mView;
    }

    public interface OnPackagesListItemClickListener {
        void onPackagesListItemClicked(Package aPackage);
    }
}
