package com.bravalix.widget

import android.app.AlertDialog
import android.view.View

/**
 * Hands the dialog's view to the caller's share action, then closes the dialog.
 */
internal class OneShareListener(private val shareListener: (View) -> Unit, private val container: View, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        shareListener(container)
        dialog?.dismiss()
    }
}
