package no.fenrivex.trust.core.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface

import androidx.annotation.StyleableRes

/**
 * Retrieves a typeface associated with the [index] value from the [TypedArray]
 */
internal fun TypedArray.getFont(
    context: Context,
    @StyleableRes index: Int,
    typeface: Typeface? = null
): Typeface? {
    // Returned unchanged when the attribute has no value.
    var resultTypeface = typeface
    if (hasValue(index)) {
        val resId = getResourceId(index, 0)
        // A resource id of 0 means the attribute holds no font resource, for example a plain
        // family name string.
        resultTypeface = if (resId != 0) {
            // First attempt to retrieve an application font assigned to the index
            context.resources.getFont(resId)
        } else {
            // Will either return the default typeface, or a custom assigned system font name
            Typeface.create(getString(index), Typeface.NORMAL)
        }
    }
    return resultTypeface
}
