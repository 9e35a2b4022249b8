/*
 * Shows a translucent, title-less dialog with the deposit-success layout that dismisses itself
 * when its close view is tapped. The constructor only stores the context and callback. onCreate
 * inflates the layout, then calls initViews to attach the click handler, then calls listener.
 */
package com.elbefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class DialogSuccess extends Dialog implements View.OnClickListener {

    private CustomTextView btnCancel;
    private CustomTextView btnExit;
    private CustomTextView tvMsg;
    private CustomTextView tvTitle;
    private Context context;
    private OnCancelOkClickLister onCancelOkClickLister;

    public DialogSuccess(Context context, OnCancelOkClickLister onCancelOkClickLister){
        // The theme is fixed here, so callers cannot choose another dialog style.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.onCancelOkClickLister = onCancelOkClickLister;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since feature requests after content is set are
        // rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deposite_success);
        initViews();
        listener();
    }

    private void listener() {

    }

    private void initViews() {
        // Relies on the layout inflated in onCreate; the id belongs to the success layout only.
        btnCancel=(CustomTextView)findViewById(R.id.dialog_deposite_success_tvClose);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Any id other than the close view falls through without action.
        switch (v.getId()) {
            case R.id.dialog_deposite_success_tvClose:
                DialogSuccess.this.dismiss();
                break;
        }
    }

    public interface OnCancelOkClickLister {
        public void onOkClicked(String dialogType);

    }
}
