/*
 * Starts the app as a launcher would: through the package manager's launch intent and the activity
 * class it names. It waits until the home content shows 静夜思 from the local server and prints the
 * first screen's texts. It then taps each bottom tab by its text, from 更多 back to 首页. After each
 * tap it checks that exactly one non-hidden fragment from the app's package remains, the tab's
 * own, and that its view is shown.
 */
package com.bravalix

import android.app.Activity
import android.support.v4.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app through the manifest's launcher intent and prints its first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsFourTabsEachShowingItsFragment() {
        useServer()
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get() as FragmentActivity
        val root = activity.window.decorView
        waitFor { findText(root, "静夜思") != null }
        println("First screen: " + shownTexts(root))

        val tabs = listOf("首页" to "HomeFragment", "播放列表" to "PlayListFragment",
                "收藏" to "CollectionListFragment", "更多" to "MoreFragment")
        for ((title, fragment) in tabs.reversed()) {
            findText(root, title)!!.performClick()
            waitFor { true }
            val shown = activity.supportFragmentManager.fragments.filter { !it.isHidden && it.javaClass.name.startsWith("com.bravalix") }
            assertEquals(listOf(fragment), shown.map { it.javaClass.simpleName })
            assertTrue(shown[0].view!!.isShown)
        }
    }
}
