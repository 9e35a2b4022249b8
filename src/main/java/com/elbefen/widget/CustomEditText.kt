/*
 * EditText that sets its font from an asset path given by the typefacePath attribute of the
 * CustomTextView styleable. The constructor calls setAttribute, which creates a map shared by
 * every instance on first use. That method reuses a cached Typeface for a path already loaded, and
 * otherwise loads it from assets and caches it.
 */
package com.elbefen.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText

import com.elbefen.R

import java.util.HashMap

/**
 * The default style is the platform editTextStyle, so the view keeps the normal EditText look.
 */
class CustomEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle) : EditText(context, attrs, defStyle) {

    init {

        setAttribute(context, attrs)
    }

    private fun setAttribute(context: Context, attrs: AttributeSet?) {
        if (mTypefaces == null)
            mTypefaces = HashMap()
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)

        if (array != null) {
            // When the attribute is absent, the inherited default typeface stays.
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
            // Recycling returns the TypedArray to its pool, so it must not be read after this
            // line.
            array.recycle()
        }
    }

    companion object {
        /**
         * Keyed by asset path and held for the life of the process.
         */
        private var mTypefaces: MutableMap<String, Typeface>? = null
    }
}
