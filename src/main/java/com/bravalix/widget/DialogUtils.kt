/*
 * Builds and shows the app's custom dialogs, and each method follows the same pattern. It returns
 * if the activity is finishing, creates an AlertDialog with a transparent window that closes on
 * outside touch, shows it, inflates a layout as its content and wires the buttons to small
 * listener classes. The typeface, theme and reading-background dialogs pre-check the radio button
 * that matches the value stored in MMKV. They pass Ref holders to a checked listener and a save
 * listener, so a selection made in one reaches the other. The remaining dialogs display text, an
 * image with text, a chapter list or an evaluation prompt.
 */
package com.bravalix.widget

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.baiju.bjlib.picture.loader.PictureLoader
import com.baiju.bjlib.util.AppUtil
import com.baiju.bjlib.util.DensityUtil
import com.baiju.poetry.R
import com.bravalix.business.details.adapter.MuLuListAdapter
import com.bravalix.utils.CornerTransform
import com.bravalix.utils.MMKVManager
import com.tencent.mmkv.MMKV

import kotlin.jvm.internal.Ref

/**
 * @Description 显示对话框
 */
object DialogUtils {


    /**
     * 展示对话框
     */
    fun showOneDialog(activity: Activity, resId: Int, title: String, content: List<String>, shareListener: (View) -> Unit) {
        // A finishing activity's window may no longer accept a dialog, so every method here exits
        // early in that case.
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // show() comes before setContentView because AlertDialog builds its own content when first
        // shown, which would replace a view set earlier.
        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_one_layout, null)

        // Joins all entries into one HTML string and adds a <br/> after each 。, ？ and ！ so every
        // sentence starts a new line, e.g. ["A。B？"] becomes "A。<br/>B？<br/>". An empty list gives
        // an empty body.
        var showContent = ""
        content.forEach {
            var temp = it.replace("。", "。<br/>")
            temp = temp.replace("？", "？<br/>")
            temp = temp.replace("！", "！<br/>")

            showContent += temp
        }
        container.findViewById<TextView>(R.id.one_title_tv).text = title

        // The corner radius is 10dp converted to pixels; setCorners chooses which corners receive
        // it.
        val imgOptions = CornerTransform(DensityUtil.dp2px(10f))
        imgOptions.setCorners(false, false, true, true)
        PictureLoader.with(activity).load(resId).transform(imgOptions).into(container.findViewById<ImageView>(R.id.one_iv))
        container.findViewById<TextView>(R.id.one_content_tv).text = Html.fromHtml(showContent)

        dialog.setContentView(container)

        container.findViewById<ImageButton>(R.id.close_itbn).setOnClickListener(MoreCloseListener(dialog))

        // The caller's callback is handed to OneShareListener together with the inflated view and
        // the dialog.
        container.findViewById<ImageButton>(R.id.share_itbn).setOnClickListener(OneShareListener(shareListener, container, dialog))
    }

    /**
     * 展示更多内容对话框
     */
    fun showDetailsMoreDialog(activity: Activity, title: String, content: String) {
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_more_layout, null)
        val contentTv = container.findViewById<TextView>(R.id.more_tv)
        container.findViewById<TextView>(R.id.more_title_tv).text = title
        // Trimming the Spanned drops leading and trailing whitespace, such as newlines fromHtml
        // adds around block tags.
        val detailsStr = Html.fromHtml(content)
        contentTv.text = detailsStr.trim()

        dialog.setContentView(container)

        container.findViewById<ImageButton>(R.id.close_itbn).setOnClickListener(MoreCloseListener(dialog))

    }

    fun showTypeFaceDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_font_select_layout, null)
        val typefaceTv = container.findViewById<TextView>(R.id.typecface_show_tv)

        // Any stored value other than "default", including no value at all, shows the bundled
        // huawen font from assets. Setting a null typeface returns the TextView to its default
        // font.
        val typefaceTag = MMKV.defaultMMKV()?.decodeString(MMKVManager.TYPEFACE_TAG)
        when (typefaceTag) {
            "default" -> {
                container.findViewById<RadioButton>(R.id.typeface_default_rb).isChecked = true
                typefaceTv.typeface = null
            }
            else -> {
                //显示华文字体
                typefaceTv.typeface = Typeface.createFromAsset(AppUtil.INSTANCE.assets, "fonts/huawen.ttf")
                container.findViewById<RadioButton>(R.id.typeface_huawen_rb).isChecked = true
            }
        }
        dialog.setContentView(container)

        // Shared by the checked and save listeners; it starts empty and changes only when the user
        // picks a radio button.
        val typefaceName = Ref.ObjectRef<String>()
        typefaceName.element = ""
        // Listeners are attached after a button was pre-checked, so that initial isChecked call
        // does not reach them; the theme and background dialogs keep the same order.
        container.findViewById<RadioGroup>(R.id.typeface_rg).setOnCheckedChangeListener(TypefaceCheckedListener(typefaceName, container, typefaceTv))
        container.findViewById<Button>(R.id.typeface_save_btn).setOnClickListener(TypefaceSaveListener(typefaceName, dialog))

    }

    fun showThemeDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_theme_select_layout, null)
        // A missing value reads as "default"; any value other than the two handled here leaves no
        // button checked.
        val themeTag = MMKV.defaultMMKV()?.decodeString(MMKVManager.THEME_TAG, "default")
        when (themeTag) {
            "default" -> container.findViewById<RadioButton>(R.id.theme_default_rb).isChecked = true
            "yellow" -> container.findViewById<RadioButton>(R.id.theme_yellow_rb).isChecked = true
        }

        // Starts empty and is filled by ThemeCheckedListener. ThemeSaveListener reads it and also
        // receives the activity.
        val themeName = Ref.ObjectRef<String>()
        themeName.element = ""
        dialog.setContentView(container)

        container.findViewById<RadioGroup>(R.id.theme_rg).setOnCheckedChangeListener(ThemeCheckedListener(themeName))
        container.findViewById<Button>(R.id.theme_save_btn).setOnClickListener(ThemeSaveListener(themeName, activity, dialog))

    }

    fun showDetailsBgDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //改变窗口的宽度。不设置宽度是包裹内容，
        val attributes = dialog.window.attributes
        // These attributes are set before show(), so the window opens centred, 280dp wide and as
        // tall as its content.
        attributes?.gravity = Gravity.CENTER
        attributes?.width = DensityUtil.dp2px(280f)
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.attributes = attributes

        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_details_bg_layout, null)

        var bgRes = 0
        // The stored name must be one of the strings DetailsBgCheckedListener writes. Any other
        // value, or none, checks the default button and uses no image.
        val bgTag = MMKV.defaultMMKV()?.decodeString(MMKVManager.DETAILS_BG_TAG)
        when (bgTag) {
            "背景一" -> {
                container.findViewById<RadioButton>(R.id.details_bg1_rb).isChecked = true
                bgRes = R.mipmap.read_bg_01
            }
            "背景二" -> {
                container.findViewById<RadioButton>(R.id.details_bg2_rb).isChecked = true
                bgRes = R.mipmap.read_bg_02
            }
            "背景三" -> {
                container.findViewById<RadioButton>(R.id.details_bg3_rb).isChecked = true
                bgRes = R.mipmap.read_bg_03
            }
            else -> {
                container.findViewById<RadioButton>(R.id.details_bg_default_rb).isChecked = true
                bgRes = 0//无背景图
            }
        }

        // Mutable holders let DetailsBgCheckedListener update the current image and name after
        // this method returns, and let DetailsBgSaveListener read the latest name when saving.
        val bgRef = Ref.IntRef()
        bgRef.element = bgRes
        // Applies the stored background as soon as the dialog opens, using the same rule as
        // DetailsBgCheckedListener: a drawable when nonzero, otherwise the base colour.
        if (bgRef.element != 0) {//有背景图
            container.setBackgroundResource(bgRef.element)
        } else {//无背景图
            container.setBackgroundColor(activity.resources.getColor(R.color.base_bottom_bg_color))
        }
        dialog.setContentView(container)
        val bgName = Ref.ObjectRef<String>()
        // Starts as the stored background, or "无" (the default button's name) when it has no
        // image, so saving without a change keeps it.
        bgName.element = if (bgRes != 0) bgTag!! else "无"
        // bgName's initial value above depends on bgTag being non-null whenever bgRes is nonzero,
        // which holds because only a matched tag sets an image.
        container.findViewById<RadioGroup>(R.id.details_bg_rg).setOnCheckedChangeListener(DetailsBgCheckedListener(bgRef, bgName, container, activity))
        container.findViewById<Button>(R.id.details_bg_save_btn).setOnClickListener(DetailsBgSaveListener(bgName, dialog))

    }

    /**
     * 目录对话框
     */
    fun showMuLuDialog(activity: Activity, title: String, array: MutableList<String>, selectIndex: Int, listener: (Int) -> Unit) {
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_more_mulu_layout, null)
        container.findViewById<TextView>(R.id.more_title_tv).text = title
        val muLuRv = container.findViewById<RecyclerView>(R.id.more_mulu_rv)
        // The adapter receives selectIndex to mark the current entry; the item click listener gets
        // the same index along with the callback and the dialog.
        val dataAdapter = MuLuListAdapter(R.layout.item_mulu_list, array, selectIndex)
        muLuRv.layoutManager = LinearLayoutManager(activity)
        muLuRv.adapter = dataAdapter
        dataAdapter.setOnItemClickListener(MuLuItemClickListener(selectIndex, listener, dialog))

        dialog.setContentView(container)

        container.findViewById<ImageButton>(R.id.close_itbn).setOnClickListener(MoreCloseListener(dialog))
        // Runs after the adapter and layout manager are set, so the list opens with the selected
        // entry in view.
        muLuRv.scrollToPosition(selectIndex)
    }


    /**
     * 展示评价对话框
     */
    fun showToEvaluationDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        val container = LayoutInflater.from(activity).inflate(R.layout.dialog_evaluation_layout, null)

        dialog.setContentView(container)

        // The "next" button gets the same MoreCloseListener used by the close buttons elsewhere;
        // only the OK button's listener also receives the activity.
        container.findViewById<Button>(R.id.evaluation_next_btn).setOnClickListener(MoreCloseListener(dialog))

        container.findViewById<Button>(R.id.evaluation_ok_btn).setOnClickListener(EvaluationOkListener(dialog, activity))
    }
}
