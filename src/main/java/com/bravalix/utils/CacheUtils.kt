/*
 * Gathers independent, stateless helpers: turning a view into a bitmap and saving it as a PNG for
 * sharing, opening the store page, measuring and clearing the internal and external cache folders,
 * copying text to the clipboard and opening a URL. saveBitmap takes its cache directory from
 * AppUtil.INSTANCE rather than from a passed context.
 */
package com.bravalix.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.baiju.bjlib.util.AppUtil
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object CacheUtils {

    fun viewToBitmap(view: View): Bitmap {
        // A view not yet laid out has width or height 0, which createBitmap rejects; the floor of
        // 1 gives a 1×1 blank bitmap instead.
        val bitmap = Bitmap.createBitmap(Math.max(view.width, 1), Math.max(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Saves the bitmap as a PNG under the cache's share folder, which the file provider serves.
     */
    fun saveBitmap(bitmap: Bitmap): File {
        val dir = File(AppUtil.INSTANCE.cacheDir, "share")
        dir.mkdirs()
        // The millisecond timestamp keeps successive saves from overwriting each other.
        val file = File(dir, "share_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Opens the app's page in an app store.
     */
    fun praise(context: Context?) {
        context ?: return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show()
        }
    }

    fun getTotalCacheSize(context: Context): String {
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        return when {
            // Example: 1536 bytes is under 1024 × 1024, so it shows as 1.50KB; Locale.US keeps the
            // dot as decimal separator. A missing external cache folder counts as 0 bytes.
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
            else -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0)
        }
    }

    fun clearAllCache(context: Context) {
        // Deletes the folders' contents but keeps the folders themselves; listFiles gives null for
        // a missing or unreadable folder, and then nothing is deleted.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun folderSize(dir: File?): Long = dir?.walk()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text))
    }

    fun openInBrowser(context: Context, url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
