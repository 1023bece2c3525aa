package com.bravalix.utils

import android.app.Activity
import android.os.Process
import java.util.Stack

/**
 * Tracks open activities in one process-wide stack, so code can reach or finish them. Callers push
 * with addActivity and must pop with removeActivity or a finish method, or stale entries remain.
 * The stack lives in the companion object, and the private constructor leaves the lazy instance as
 * the only way to get a manager.
 */
class PActivityManager private constructor() {

    /**
     * lastElement throws NoSuchElementException when the stack is empty. finishTopActivity has the
     * same behaviour.
     */
    val topActivity: Activity
        get() = activityStack.lastElement()

    open fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun finishTopActivity() {
        finishActivity(activityStack.lastElement())

    }

    open fun finishActivity(cls: Class<*>) {
        // The iterator's remove is used so that removing during the scan does not throw
        // ConcurrentModificationException. Only exact class matches are finished, not subclasses,
        // and every matching instance is finished.
        val iterator: MutableIterator<Activity> = activityStack.iterator()

        while (iterator.hasNext()) {
            val activity: Activity = iterator.next()
            if (activity.javaClass == cls) {
                iterator.remove()
                activity.finish()

            }
        }
    }


    fun finishAllActivity() {
        for (i in activityStack.indices) {
            if (null != activityStack[i]) {
                activityStack[i].finish()
            }
        }
        // The stack is emptied once, after the loop, rather than entry by entry.
        activityStack.clear()
    }

    open fun appExit() {
        try {
            // Any exception while exiting is swallowed.
            finishAllActivity()
            System.exit(0)
            Process.killProcess(Process.myPid())
        } catch (e: Exception) {
        }

    }

    open fun finishActivity(activity: Activity?) {
        // A null activity is ignored.
        activity?.let {
            activityStack.remove(activity)
            activity.finish()
        }
    }

    fun getActivity(cls: Class<*>): Activity? {
        // Scans from the bottom of the stack, so the oldest matching instance is returned.
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }

    companion object {

        val activityStack: Stack<Activity> by lazy { Stack<Activity>() }

        val instance: PActivityManager by lazy { PActivityManager() }
    }

}
