/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api), a billing service that
 * cannot be had here: only the members the app uses, answering unpaid.
 */
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;

/**
 * A plain fragment holding the activity it was made for; PayPal reports to that activity.
 */
public class BraintreeFragment extends Fragment {

    Activity activity;

    public static BraintreeFragment newInstance(Activity activity, String authorization) {
        BraintreeFragment fragment = new BraintreeFragment();
        fragment.activity = activity;
        return fragment;
    }
}
