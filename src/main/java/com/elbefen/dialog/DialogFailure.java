/*
 * Shows a translucent, title-less dialog with the deposit-failure layout and closes it when its
 * close view is tapped. The constructor stores the context, a callback, a title, a message and a
 * dialog type. onCreate then inflates the layout and calls initViews, which wires the close view
 * to onClick.
 */
package com.elbefen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elbefen.R;
import com.elbefen.widget.CustomTextView;

public class DialogFailure extends Dialog implements View.OnClickListener {

    private CustomTextView btnCancel;
    private CustomTextView btnExit;
    private CustomTextView tvMsg;
    private CustomTextView tvTitle;
    private String title;
    private String message;
    private String dialogType;
    private Context context;
    private OnCancelOkClickLister onCancelOkClickLister;

    public DialogFailure(Context context, OnCancelOkClickLister onCancelOkClickLister, String title, String message, String dialogType){
        // The translucent no-title theme is applied at construction, before any window content
        // exists.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.onCancelOkClickLister = onCancelOkClickLister;
        this.title=title;
        this.message=message;
        this.dialogType=dialogType;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deposite_failure);
        initViews();
    }

    private void initViews() {
        // This only works after setContentView in onCreate; before that the lookup finds no view
        // and the next line would fail.
        btnCancel=(CustomTextView)findViewById(R.id.dialog_deposite_failure_tvClose);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the close view has this listener, so any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.dialog_deposite_failure_tvClose:
                DialogFailure.this.dismiss();
                break;
        }
    }

    /**
     * Callback type taken by the constructor; onOkClicked receives the dialog type string.
     */
    public interface OnCancelOkClickLister{
        void onOkClicked(String dialogType);

    }
}
