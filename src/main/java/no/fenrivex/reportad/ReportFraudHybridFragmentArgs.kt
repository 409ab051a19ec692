/*
 * Carries the report form's link and optional title between screens. It converts to and from a
 * Bundle or a SavedStateHandle under the keys "link" and "title". Both readers need link to be
 * present and non-null, and throw IllegalArgumentException otherwise. A missing title reads as
 * null.
 */
package no.fenrivex.reportad

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Navigation arguments for the report form: the link of the web form, required, and an optional
 * title for the toolbar.
 */
data class ReportFraudHybridFragmentArgs(
    val link: String,
    val title: String? = null,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().also {
        it.putString("link", this.link)
        // title is written even when null, so the key exists and reads back as null.
        it.putString("title", this.title)
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["link"] = this.link
        result["title"] = this.title
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFraudHybridFragmentArgs {
            bundle.setClassLoader(ReportFraudHybridFragmentArgs::class.java.classLoader)
            val __link : String?
            if (bundle.containsKey("link")) {
                __link = bundle.getString("link")
                if (__link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A bundle without "link" fails here instead of giving args with some made-up
                // link.
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            // An absent key and a stored null both give a null title.
            val __title : String? = if (bundle.containsKey("title")) {
                bundle.getString("title")
            } else {
                null
            }
            return ReportFraudHybridFragmentArgs(__link, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReportFraudHybridFragmentArgs {
            // Same rules as fromBundle, so args written by toSavedStateHandle read back equal to
            // the original.
            val __link : String?
            if (savedStateHandle.contains("link")) {
                __link = savedStateHandle["link"]
                if (__link == null) {
                    throw IllegalArgumentException("Argument \"link\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"link\" is missing and does not have an android:defaultValue")
            }
            val __title : String? = if (savedStateHandle.contains("title")) {
                savedStateHandle["title"]
            } else {
                null
            }
            return ReportFraudHybridFragmentArgs(__link, __title)
        }
    }
}
