/*
 * Material EditText that sets its font from the typefacePath attribute of the CustomTextView
 * styleable. On construction, setAttribute creates a map shared by every instance on first use. It
 * takes the Typeface from that cache when the path was seen before, and otherwise loads it from
 * assets and stores it.
 */
package com.elbefen.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import com.elbefen.R

import java.util.HashMap

/**
 * Default style 0 means no theme attribute supplies default values.
 */
class CustomMaterialEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : com.rey.material.widget.EditText(context, attrs, defStyle) {

    init {

        setAttribute(context, attrs)
    }

    private fun setAttribute(context: Context, attrs: AttributeSet?) {
        if (mTypefaces == null)
            mTypefaces = HashMap()
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)

        if (array != null) {
            // When the attribute is absent, the inherited typeface is left unchanged.
            val typefacePath = array.getString(R.styleable.CustomTextView_typefacePath)

            if (typefacePath != null) {
                // Typefaces are cached so each asset is loaded only once
                val typeface: Typeface?
                if (mTypefaces!!.containsKey(typefacePath)) {
                    typeface = mTypefaces!![typefacePath]
                } else {
                    val assets = context.assets
                    typeface = Typeface.createFromAsset(assets, typefacePath)
                    mTypefaces!![typefacePath] = typeface!!
                }
                setTypeface(typeface)
            }
            // The TypedArray must not be read after recycling.
            array.recycle()
        }
    }

    companion object {
        /**
         * Separate from CustomEditText's cache, so one path may be loaded once per class.
         */
        private var mTypefaces: MutableMap<String, Typeface>? = null
    }
}
