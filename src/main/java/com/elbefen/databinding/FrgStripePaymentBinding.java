/*
 * Exposes the card-entry views of its layout: the base container, four edit texts and the pay
 * text. The constructor looks each one up once by id under root. FrgStripePayment reads the edit
 * texts to build its Card, listens for taps on the pay text, and anchors its error snackbar on the
 * base container.
 */
package com.elbefen.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.LinearLayout;
import com.elbefen.R;
import com.elbefen.widget.CustomEditText;
import com.elbefen.widget.CustomTextView;

public class FrgStripePaymentBinding extends BaseBinding {
    public final LinearLayout frgStripePaymentLlBase;
    public final CustomEditText frgStripePaymentEtCardNumber;
    public final CustomEditText frgStripePaymentEtExpMonth;
    public final CustomEditText frgStripePaymentEtExpYear;
    public final CustomEditText frgStripePaymentEtCvc;
    public final CustomTextView frgStripePaymentTvPay;

    public FrgStripePaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // If an id is absent from the inflated root, findViewById returns null and the field stays
        // null. A view of another class fails the cast with ClassCastException while the binding
        // is being built.
        frgStripePaymentLlBase = (LinearLayout) root.findViewById(R.id.frg_stripe_payment_llBase);
        frgStripePaymentEtCardNumber = (CustomEditText) root.findViewById(R.id.frg_stripe_payment_etCardNumber);
        frgStripePaymentEtExpMonth = (CustomEditText) root.findViewById(R.id.frg_stripe_payment_etExpMonth);
        frgStripePaymentEtExpYear = (CustomEditText) root.findViewById(R.id.frg_stripe_payment_etExpYear);
        frgStripePaymentEtCvc = (CustomEditText) root.findViewById(R.id.frg_stripe_payment_etCvc);
        frgStripePaymentTvPay = (CustomTextView) root.findViewById(R.id.frg_stripe_payment_tvPay);
    }

    public static FrgStripePaymentBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FrgStripePaymentBinding(bindingComponent, view);
    }
}
