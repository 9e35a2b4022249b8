package com.elbefen.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

/**
 * A Spinner that also tells its OnItemSelectedListener when the item already selected is picked
 * again (a plain Spinner stays silent then).
 */
class NDSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.spinnerStyle) : Spinner(context, attrs, defStyle) {

    override fun setSelection(position: Int) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}
