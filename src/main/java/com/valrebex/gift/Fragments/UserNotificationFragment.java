/*
 * Declares only the callback a host implements to receive a tapped notification item; the fragment
 * inflates no view of its own.
 */
package com.valrebex.gift.Fragments;

import android.support.v4.app.Fragment;

import com.valrebex.gift.Fragments.dummy.DummyContentNotification;

/**
 * User notifications. Nothing shows them yet; Main implements the click listener.
 */
public class UserNotificationFragment extends Fragment {

    public interface OnUserNotificationsListItemClickListener {
        void onUserNotificationListItemClicked(DummyContentNotification.DummyItem item);
    }
}
