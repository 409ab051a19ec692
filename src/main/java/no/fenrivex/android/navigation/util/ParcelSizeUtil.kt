/*
 * Measures saved-state size in kilobytes, either by writing a Bundle into a pooled Parcel and
 * reading its data size, or by the UTF-8 byte length of a screen's JSON form.
 */
package no.fenrivex.android.navigation.util

import android.os.Bundle
import android.os.Parcel

import no.fenrivex.json.JsonUtils

object ParcelSizeUtil {

    fun Bundle.sizeInKB(): Int {
        return toKiloBytes(parcelByteSize(this))
    }

    /**
     * The size of screen as it is saved (as JSON) in the activity's state.
     */
    fun serializedScreenSizeKB(screen: Any): Int {
        // A null JSON result counts as zero bytes.
        return toKiloBytes(JsonUtils.toJson(screen)?.toByteArray()?.size ?: 0)
    }

    private fun parcelByteSize(bundle: Bundle): Int {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            return parcel.dataSize()
        } finally {
            // Returns the parcel to the pool even when writing throws.
            parcel.recycle()
        }
    }

    private fun toKiloBytes(bytes: Int): Int {
        // Divides by 1000, not 1024, and truncates, so 1999 bytes gives 1.
        return (bytes / 1000f).toInt()
    }
}
