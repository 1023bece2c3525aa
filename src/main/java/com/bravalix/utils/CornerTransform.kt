/*
 * A Glide transformation that draws the source through a clamped bitmap shader onto a pooled
 * bitmap of the same size. It rounds all four corners first, then paints the corners flagged false
 * back as square blocks. setCorners has to be called before the transform runs, and the flags go
 * into the disk cache key, so differently cornered results are cached apart.
 */
package com.bravalix.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the chosen corners of an image by the radius in pixels.
 */
class CornerTransform(private val radius: Int) : BitmapTransformation() {

    /**
     * Order is left-top, right-top, left-bottom, right-bottom; transform reads the flags by those
     * indexes.
     */
    private var corners = booleanArrayOf(true, true, true, true)

    fun setCorners(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        corners = booleanArrayOf(leftTop, rightTop, leftBottom, rightBottom)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val canvas = Canvas(result)
        val w = toTransform.width.toFloat()
        val h = toTransform.height.toFloat()
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // Corners left square are painted over again.
        if (!corners[0]) canvas.drawRect(0f, 0f, r, r, paint)
        // Example: for a 200×100 image and radius 16, this fills the square from (184, 0) to (200,
        // 16).
        if (!corners[1]) canvas.drawRect(w - r, 0f, w, r, paint)
        if (!corners[2]) canvas.drawRect(0f, h - r, r, h, paint)
        if (!corners[3]) canvas.drawRect(w - r, h - r, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("CornerTransform$radius${corners.joinToString()}".toByteArray())
    }
}
