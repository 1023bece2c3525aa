package com.bravalix

import android.os.Looper
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baiju.bjlib.mvp.network.NetWorkRequest
import com.baiju.server.ContentServer
import org.robolectric.Shadows.shadowOf

/** The content server replacement, started once for all tests. */
val server: ContentServer by lazy { ContentServer.start(0) }

/** Points the app at the content server replacement, and drops FileProvider's roots of earlier tests' folders. */
fun useServer() {
    NetWorkRequest.baseUrl = server.url()
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Runs the main looper until cond holds: network and database work post back to it. */
fun waitFor(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** The shown TextViews under root whose text is text. */
fun findText(root: View, text: String): TextView? {
    if (root.visibility != View.VISIBLE) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** The texts shown under root, in order. */
fun shownTexts(root: View): List<String> = when {
    root.visibility != View.VISIBLE -> emptyList()
    root is TextView -> listOf(root.text.toString())
    root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
    else -> emptyList()
}
