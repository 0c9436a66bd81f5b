/*
 * Shows an error message with a Retry button. newInstance stores the message and the name of the
 * failed screen in the arguments bundle, and onCreateView reads both back. A Retry tap passes that
 * name to the host activity, so the host knows which load to repeat. Both values must go through
 * newInstance, because only arguments survive the fragment being recreated.
 */
package com.valrebex.gift.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrebex.gift.R;

/**
 * Shows a failure message with a Retry button. Retry hands the fragment name back to the host,
 * which must implement OnFailOrErrorFragmentListener.
 */
public class FailOrErrorFragment extends Fragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_FRAGMENT_NAME = "fragmentName";

    /**
     * The framework recreates fragments through this no-argument constructor, which is why every
     * value travels in the arguments bundle instead of in constructor parameters.
     */
    public FailOrErrorFragment() {
        // Required empty public constructor
    }

    public static FailOrErrorFragment newInstance(String message, String fragmentName) {
        FailOrErrorFragment fragment = new FailOrErrorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_FRAGMENT_NAME, fragmentName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_fail_or_error, container, false);
        ((TextView) mView.findViewById(R.id.fail_or_error_message)).setText(getArguments().getString(ARG_MESSAGE));
        // The host is cast only at tap time, so a host that lacks the listener fails with
        // ClassCastException on the first Retry, not when the fragment is attached.
        mView.findViewById(R.id.fail_or_error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnFailOrErrorFragmentListener) getActivity()).onRetry(getArguments().getString(ARG_FRAGMENT_NAME));
            }
        });
        return mView;
    }

    public interface OnFailOrErrorFragmentListener {
        void onRetry(String fragmentName);
    }
}
