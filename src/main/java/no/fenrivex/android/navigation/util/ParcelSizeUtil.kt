package no.fenrivex.android.navigation.util

import android.os.Bundle
import android.os.Parcel

object ParcelSizeUtil {

    fun Bundle.sizeInKB(): Int {
        return toKiloBytes(parcelByteSize(this))
    }

    private fun parcelByteSize(bundle: Bundle): Int {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            return parcel.dataSize()
        } finally {
            parcel.recycle()
        }
    }

    private fun toKiloBytes(bytes: Int): Int {
        // Decimal kilobytes, truncated: 1999 bytes gives 1, and 999 gives 0.
        return (bytes / 1000f).toInt()
    }
}
