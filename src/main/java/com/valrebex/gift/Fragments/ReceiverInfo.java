/*
 * Collects a receiver's name, phone, address, event type and event date, and passes them to the
 * hosting activity when checkout is pressed and every check passes. The host must implement
 * OnReceiverInfoFragmentInteractionListener: onAttach enforces this and onDetach clears the
 * reference, so presses after detach are dropped. The date text is written by a DatePickerDialog
 * as day/month/year. isAcceptableEventDate later reparses that text and only accepts events at
 * least three whole days ahead.
 */
package com.valrebex.gift.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrebex.gift.R;
import com.valrebex.gift.Utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ReceiverInfo extends Fragment {

    private OnReceiverInfoFragmentInteractionListener mListener;
    private EditText mReceiverNameView, mReceiverPhoneView, mReceiverAddressView;
    private TextView mEventDateView;
    private Spinner mEventView;
    private Context mContext;
    private Button mCheckout;

    public ReceiverInfo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_receiver_info, container, false);

        mContext = mView.getContext();
        mReceiverNameView = mView.findViewById(R.id.receiver_info_receiver_name);
        mReceiverPhoneView = mView.findViewById(R.id.receiver_info_receiver_phone);
        mReceiverAddressView = mView.findViewById(R.id.receiver_info_receiver_address);
        mEventView = mView.findViewById(R.id.receiver_info_event);
        mEventDateView = mView.findViewById(R.id.receiver_info_event_date);
        mEventDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate();
            }
        });
        mCheckout = mView.findViewById(R.id.receiver_info_btn_checkout_now);
        mCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit left to right; only when all pass is the listener
                // called, with the spinner's current selection converted to text.
                if (isValidRecName() && isValidRecPhone() && isValidRecAddress() && isValidEventDate() && isAcceptableEventDate()) {

                    onCheckoutButtonPressed(mReceiverNameView.getText().toString(),
                            mReceiverPhoneView.getText().toString(),
                            mReceiverAddressView.getText().toString(),
                            mEventView.getSelectedItem().toString(),
                            mEventDateView.getText().toString());

                } else {
                    // Only the first failing check is reported, so the user sees one error at a
                    // time. Text fields get an inline error, while the date view gets a toast.
                    if (!isValidRecName()) {
                        mReceiverNameView.setError(getString(R.string.error_field_required));
                    } else if (!isValidRecPhone()) {
                        mReceiverPhoneView.setError(getString(R.string.error_field_required));
                    } else if (!isValidRecAddress()) {
                        mReceiverAddressView.setError(getString(R.string.error_field_required));
                    } else if (!isValidEventDate()) {
                        Utility.toastMsg(mContext, getString(R.string.error_field_required));
                    } else if (!isAcceptableEventDate()) {
                        Utility.toastMsg(mContext, getString(R.string.error_date_too_close));
                    }
                }
            }
        });

        return mView;
    }

    /**
     * Measures whole days from today to the picked date. Formatting the current time and parsing
     * it back gives today at midnight, matching the time-less picked date. Example: today is the
     * 10th and the pick is the 13th of the same month, giving three days of millis plus an hour;
     * toDays truncates that to 3, which is accepted. A pick of the 12th gives 2, which is
     * rejected.
     */
    private boolean isAcceptableEventDate() {
        // Stays 0 when parsing throws, for example on empty text, so the method then returns
        // false.
        long diff = 0;
        try {
            String strDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            Date date1 = new SimpleDateFormat("dd/MM/yyyy").parse(strDate);
            Log.v("__DEBUG__", "Dif: " + strDate + " " + mEventDateView.getText().toString());
            // The dd/MM pattern also parses the unpadded day and month that pickDate writes, such
            // as a day of 5.
            Date date2 = new SimpleDateFormat("dd/MM/yyyy").parse(mEventDateView.getText().toString());
            // get the difference in time, with an hour more so that a day cut short by a
            // daylight-saving change still counts whole
            long difference = date2.getTime() - date1.getTime() + TimeUnit.HOURS.toMillis(1);
            // convert to days
            diff = TimeUnit.MILLISECONDS.toDays(difference);
            Log.v("__DEBUG__", "Dif: " + diff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Past dates give a negative difference and are rejected along with dates fewer than three
        // days away.
        return diff >= 3;
    }

    public void pickDate() {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // The dialog opens on today's date.
        DatePickerDialog datePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1; no zero padding is added.
                mEventDateView.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }, mYear, mMonth, mDay);
        datePicker.show();
    }

    /**
     * Only emptiness is checked here; whether the text parses is left to isAcceptableEventDate.
     */
    private boolean isValidEventDate() {
        if (TextUtils.isEmpty(mEventDateView.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean isValidRecAddress() {
        if (TextUtils.isEmpty(mReceiverAddressView.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean isValidRecPhone() {
        if (TextUtils.isEmpty(mReceiverPhoneView.getText().toString())) {
            return false;
        }
        return true;
    }

    private boolean isValidRecName() {
        if (TextUtils.isEmpty(mReceiverNameView.getText().toString())) {
            return false;
        }
        return true;
    }

    public void onCheckoutButtonPressed(String name, String phone, String address, String event, String event_date) {
        // The listener is null after onDetach, and the press is then ignored.
        if (mListener != null) {
            mListener.onReceiverInfoFragmentInteraction(name, phone, address, event, event_date);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnReceiverInfoFragmentInteractionListener) {
            mListener = (OnReceiverInfoFragmentInteractionListener) context;
        } else {
            // Fails at attach time rather than at the first checkout press.
            throw new RuntimeException(context.toString()
                    + " must implement OnReceiverInfoFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity; it receives the five field values as plain strings, with
     * the event date in the picker's day/month/year text.
     */
    public interface OnReceiverInfoFragmentInteractionListener {

        void onReceiverInfoFragmentInteraction(String name, String phone,
                                               String address, String event, String event_date);
    }
}
