package com.bravalix.widget

import android.app.AlertDialog
import android.view.View

/**
 * Closes a dialog from its close or later button.
 */
internal class MoreCloseListener(private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}
