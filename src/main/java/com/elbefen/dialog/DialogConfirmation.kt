/*
 * Shows a full-screen, title-less confirmation dialog with a message, a close icon and a confirm
 * button. The three-argument constructor stores the message and callback in fields. onCreate sets
 * the style, onCreateView makes the window background transparent and tints the status bar on
 * Lollipop and later, and onViewCreated binds the message and wires both buttons. Confirm calls
 * the listener and then dismisses, while close only dismisses. The fields are not saved to a
 * Bundle, so an instance the framework recreates through the no-argument constructor has no
 * message and no listener.
 */
package com.elbefen.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.elbefen.R
import com.elbefen.widget.CustomTextView

/**
 * The lint check is suppressed because fragments are expected to have only a default constructor,
 * and this class adds one that takes arguments.
 */
@SuppressLint("ValidFragment")
class DialogConfirmation : DialogFragment {

    private var onCancelOkClickLister: OnCancelOkClickLister? = null
    private var msg: String? = null
    private var mContext: Context? = null

    constructor(mContext: Context, msg: String, onCancelOkClickLister: OnCancelOkClickLister) : this() {
        this.mContext = mContext
        this.msg = msg
        this.onCancelOkClickLister = onCancelOkClickLister
    }

    /**
     * The fragment manager re-creates fragments through this constructor, leaving msg and the
     * listener null.
     */
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog!!.window!!.statusBarColor = activity!!.resources.getColor(R.color.colorPrimary)
        }
        return inflater.inflate(R.layout.dialog_confirmation, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When msg is null, the text set in the layout stays as it is.
        msg?.let {
            this.view!!.findViewById<CustomTextView>(R.id.dialog_confirm_tvMessage).text = it.toString()
        }
        this.view!!.findViewById<ImageView>(R.id.dialog_confirm_ivClose).setOnClickListener {
            dismiss()
        }
        this.view!!.findViewById<CustomTextView>(R.id.dialog_confirm_tvConfirm).setOnClickListener {
            // The listener runs before dismiss(), so it fires while the dialog is still attached.
            onCancelOkClickLister?.onOkClicked()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

    }

    interface OnCancelOkClickLister {
        fun onOkClicked()
    }
}
