/*
 * Reads a typed Parcelable from a Bundle, using the class-typed getter on API 33 and later and an
 * unchecked cast on earlier versions.
 */
package no.fenrivex.android.util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

inline fun <reified T: Parcelable> Bundle.parcelable(key: String): T? = when {
     Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, T::class.java)
     else -> @Suppress("DEPRECATION") getParcelable<Parcelable>(key) as T?
}
