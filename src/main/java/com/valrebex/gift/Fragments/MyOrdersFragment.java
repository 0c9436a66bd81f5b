/*
 * Lists the orders given to newInstance. The list is stored as a Serializable argument, read back
 * into mOrders in onCreateView, and turned into one text row per order. A row tap hands the
 * matching Order to the host activity. The rows are built in the same order as mOrders, so a click
 * position picks the order that row shows.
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

import com.valrebex.gift.Model.Order;
import com.valrebex.gift.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's orders, one row each with the receiver, the event date and the status. A row
 * click goes to the host, which must implement OnMyOrdersListItemClickListener.
 */
public class MyOrdersFragment extends Fragment {

    private static final String ARG_ORDERS = "orders";
    private List<Order> mOrders;

    public MyOrdersFragment() {
        // Required empty public constructor
    }

    public static MyOrdersFragment newInstance(List<Order> orders) {
        MyOrdersFragment fragment = new MyOrdersFragment();
        Bundle args = new Bundle();
        // The cast needs a list implementation that is itself Serializable, such as ArrayList;
        // Order is Serializable, so the whole list fits in the bundle.
        args.putSerializable(ARG_ORDERS, (Serializable) orders);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_my_orders, container, false);
        mOrders = (List<Order>) getArguments().getSerializable(ARG_ORDERS);

        List<String> rows = new ArrayList<>();
        for (Order order : mOrders) {
            // For example, receiver R, date 1/1/2030 and status unpaid give "R - 1/1/2030 -
            // unpaid"; a null field prints as "null".
            rows.add(order.getReceiver_name() + " - " + order.getEvent_date() + " - " + order.getStatus());
        }
        ListView list = mView.findViewById(R.id.my_orders_list);
        list.setAdapter(new ArrayAdapter<>(mView.getContext(), android.R.layout.simple_list_item_1, rows));
        // The host is cast only when a row is tapped, and a host without the listener throws
        // ClassCastException at that moment.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnMyOrdersListItemClickListener) getActivity()).OnMyOrdersListItemClicked(mOrders.get(position));
            }
        });
        return mView;
    }

    public interface OnMyOrdersListItemClickListener {
        void OnMyOrdersListItemClicked(Order item);
    }
}
