package com.bravalix.ext

import android.widget.TextView

/**
 * Shows the drawable at the end of the text.
 */
fun TextView.setDrawable(resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
}
