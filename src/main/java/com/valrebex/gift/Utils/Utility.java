/*
 * retrofitClient builds a new client on every call and reads the BASE_URL system property each
 * time, so a change to it applies from the next request on. The toast and list-sizing helpers keep
 * no state.
 */
package com.valrebex.gift.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helpers shared by the screens: the REST API client, toasts and list sizing
 *
 */

public class Utility {

    /**
     * @return API built on Constant.BASE_URL, or on the server that the BASE_URL system property names
     */
    public static API retrofitClient() {
        // Retrofit's builder rejects a base URL that does not end with a slash, by throwing
        // IllegalArgumentException. The tests set the property per case to aim requests at a live,
        // closed or silent port.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("BASE_URL", Constant.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(API.class);
    }

    public static void toastMsg(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Gives the list the height of all its rows, so it shows whole inside a scrolling layout
     *
     * @param listView list whose adapter is set
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        // Both specs are UNSPECIFIED, so each row reports its natural height whatever the list's
        // current size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one. For example, three rows of 48 px
        // with a 2 px divider give 144 + 2 × 2 = 148.
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
