package no.fenrivex.android.ui.util

import android.view.View
import no.fenrivex.androidutils.ui.hideKeyboard as hideSoftKeyboard

/** Hides the soft keyboard this view's window shows. */
fun View.hideKeyboard() = hideSoftKeyboard()

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideSoftKeyboard()
