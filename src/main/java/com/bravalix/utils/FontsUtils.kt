/*
 * Replaces fonts in two ways. setDefaultFont and changeFont overwrite a static Typeface field by
 * reflection, so code that reads that field later gets the asset font. changeFonts walks one
 * activity's content view tree and sets the typeface on every TextView it finds. The two private
 * changeFonts overloads call each other: the View one dispatches by type, and the ViewGroup one
 * loops over children.
 */
package com.bravalix.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baiju.bjlib.util.AppUtil

object FontsUtils {


    /**
     * 修改默认字体
     */
    fun setDefaultFont(context: Context, staticTypefaceFieldName: String, fontAssetName: String) {
        // An empty asset name falls back to Typeface.DEFAULT and skips loading from assets.
        val regular = if (fontAssetName.isEmpty())
            Typeface.DEFAULT
        else
            Typeface.createFromAsset(
                context.assets,
                fontAssetName
            )
        replaceFont(staticTypefaceFieldName, regular)
    }

    /**
     * 修改字体
     */
    private fun replaceFont(staticTypefaceFieldName: String, newTypeface: Typeface?) {
        try {
            // The name must match a static field on Typeface, for example "SERIF". A missing field
            // or an access failure is only printed, and the old font stays in place.
            val staticField = Typeface::class.java
                .getDeclaredField(staticTypefaceFieldName)
            staticField.isAccessible = true
            // A null receiver is used because the field is static, so only reads of that field
            // made afterwards see the new typeface.
            staticField.set(null, newTypeface)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

    }

    /**
     * 修改项目中的字体为 huawen.ttf 字体
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun changeFont() {
        // Unlike replaceFont, the reflection exceptions are not caught here and reach the caller,
        // as the @Throws annotation declares.
        val mTypeface = Typeface.createFromAsset(
            AppUtil.INSTANCE.assets,
            "fonts/huawen.ttf"
        )
        // 原理和刚才一样
        val field = Typeface::class.java.getDeclaredField("SERIF")
        field.isAccessible = true
        // 把我们创建出来的Typeface付给SERIF对象
        field.set(null, mTypeface)

    }

    fun changeFonts(activity: Activity, fontAssetName: String) {
        val typeface =
            if (fontAssetName.isEmpty()) Typeface.DEFAULT else Typeface.createFromAsset(
                AppUtil.INSTANCE.assets,
                fontAssetName
            )
        // Only views under the activity's content root are changed.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        changeFonts(content, typeface)
    }

    private fun changeFonts(view: View, typeface: Typeface) {
        try {
            // The smart cast picks the ViewGroup overload, so groups recurse. Views that are
            // neither groups nor TextViews keep their font.
            if (view is ViewGroup) {
                changeFonts(view, typeface)
            } else if (view is TextView) {
                view.typeface = typeface
            }
        } catch (e: Exception) {
            Log.e(ContentValues.TAG, e.toString())
        }

    }

    private fun changeFonts(viewGroup: ViewGroup, typeface: Typeface) {
        try {
            // The try surrounds the whole loop, so an exception logs and ends the scan of the
            // remaining siblings in this group.
            for (i in 0 until viewGroup.childCount) {
                if (viewGroup.getChildAt(i) is ViewGroup) {
                    changeFonts(viewGroup.getChildAt(i) as ViewGroup, typeface)
                } else {
                    if (viewGroup.getChildAt(i) != null) {
                        changeFonts(viewGroup.getChildAt(i), typeface)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(ContentValues.TAG, e.toString())
        }

    }
}
