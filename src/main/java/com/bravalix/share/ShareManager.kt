/*
 * Builds one ACTION_SEND intent per call and shows it in a chooser titled 分享; the single instance
 * is created lazily on first use.
 */
package com.bravalix.share

import android.app.Activity
import android.content.Intent
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Shares through Android's share intent: a text, or an image file with an optional text.
 */
class ShareManager private constructor() {

    fun share(activity: Activity, text: String, image: File? = null) {
        val intent = Intent(Intent.ACTION_SEND)
        // An empty text adds no EXTRA_TEXT, so an image can be shared alone.
        if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        if (image == null) {
            intent.type = "text/plain"
        } else {
            intent.type = "image/png"
            // getUriForFile throws if the file lies outside the paths configured for the package's
            // .fileprovider authority; the receiver then gets read access to that content URI.
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", image))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }

    companion object {
        val instance: ShareManager by lazy { ShareManager() }
    }
}
