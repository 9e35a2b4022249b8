package com.elbefen.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import com.elbefen.R

import java.util.HashMap

/**
 * A TextView taking its typeface from the typefacePath attribute (an asset path), like
 * CustomEditText.
 */
class CustomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextView(context, attrs, defStyle) {

    init {
        typefaceOf(context, attrs)?.let { setTypeface(it) }
    }

    companion object {
        private val mTypefaces: MutableMap<String, Typeface> = HashMap()

        /**
         * The typeface named by attrs' typefacePath, each asset loaded once; null when unset.
         * Written so the typeface widgets can share it.
         */
        fun typefaceOf(context: Context, attrs: AttributeSet?): Typeface? {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)
            val typefacePath = array.getString(R.styleable.CustomTextView_typefacePath)
            array.recycle()
            return typefacePath?.let { mTypefaces.getOrPut(it) { Typeface.createFromAsset(context.assets, it) } }
        }
    }
}
