/*
 * Starts activities while avoiding packages that have already failed with SecurityException.
 * Requests for this app and choosers start directly. Anything else is resolved through the package
 * manager into one intent per eligible package, then started alone or behind a chooser. A failing
 * package is blacklisted for the process's lifetime and the request is retried without it.
 */
package no.fenrivex.androidutils

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.JvmStatic

object ActivityUtils {
    private val blackList: MutableList<String> = ArrayList()

    fun openBrowser(context: Context, url: String) {
        safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @JvmStatic
    fun safeStartActivity(context: Context, intent: Intent): Boolean {
        if (isOwnActivity(intent, context)) {
            context.startActivity(intent)
            return true
        }
        return if (isChooser(intent)) {
            startActivityCatchException(context, intent)
        } else {
            // Web links are resolved with a generic http VIEW intent, so every app that can browse
            // is offered, not only apps registered for this particular URL.
            safeStartActivity(
                context,
                intent,
                if (isWebIntent(intent)) Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.example.com")
                ) else intent
            )
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun safeStartActivity(context: Context, intent: Intent, filterIntent: Intent): Boolean {
        val packages: MutableList<String> = ArrayList()
        val packageManager = context.packageManager
        val resolveInfos = packageManager.queryIntentActivities(filterIntent, 0)
        for (resolveInfo in resolveInfos) {
            packages.add(resolveInfo.activityInfo.packageName)
        }
        val activities: MutableList<String> = ArrayList()
        for (packageName in packages) {
            // This app and blacklisted packages are dropped, and each remaining package gets its
            // own copy of the intent pinned to it.
            if (packageName != context.packageName && !blackList.contains(packageName)) {
                activities.add(packageName)
            }
        }
        val intents = mutableListOf<Intent>()
        activities.forEach {
            val shareIntent = Intent(intent)
            shareIntent.setPackage(it)
            intents.add(shareIntent)
        }

        return if (intents.isNotEmpty()) {
            if (intents.size == 1) {
                startActivityCatchException(context, intents[0])
            } else {
                // With packages A, B and C, the chooser wraps C's intent and A and B become
                // initial intents, so all three appear.
                val chooserIntent = Intent.createChooser(intents.removeAt(intents.lastIndex), null)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
                // An application context has no task of its own, so the chooser needs a new task
                // to launch from it.
                if (context == context.applicationContext) {
                    chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivityCatchException(context, chooserIntent)
            }
        } else {
            false
        }
    }

    private fun startActivityCatchException(context: Context, intent: Intent): Boolean {
        try {
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            if (e is SecurityException) {
                val badPackageName = intent.getPackage()
                if (badPackageName != null) {
                    blackList.add(badPackageName)
                }
                // The retry resolves again: a web intent gets the other browsers, while an intent
                // pinned to the blacklisted package finds nothing and returns false. Any other
                // exception also ends in false.
                return safeStartActivity(context, intent)
            }
        }
        return false
    }

    private fun isWebIntent(intent: Intent): Boolean {
        return intent.action == Intent.ACTION_VIEW && intent.data != null && intent.data!!
            .scheme?.startsWith("http") == true
    }

    private fun isChooser(intent: Intent): Boolean {
        return intent.action == Intent.ACTION_CHOOSER
    }

    private fun isOwnActivity(intent: Intent, context: Context): Boolean {
        return intent.component?.packageName == context.packageName
    }

    fun getActivity(view: View): AppCompatActivity {
        return getActivity(view.context)
    }

    fun getActivity(context: Context): AppCompatActivity {
        return if (context is AppCompatActivity) {
            context
        } else {
            // Walks down wrapper layers until an AppCompatActivity is found; a context that is
            // neither throws ClassCastException.
            getActivity((context as ContextWrapper).baseContext)
        }
    }
}
