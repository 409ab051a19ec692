/*
 * Builds PendingIntent flag sets by OR-ing an update policy with a mutability flag.
 */
package no.fenrivex.androidutils

import android.app.PendingIntent
import android.os.Build
import androidx.annotation.RequiresApi

object PendingIntentUtils {

    fun flagsCancelCurrentImmutable(): Int {
        return with(PendingIntent.FLAG_CANCEL_CURRENT, flagImmutable())
    }

    fun flagsUpdateCurrentImmutable(): Int {
        return with(PendingIntent.FLAG_UPDATE_CURRENT, flagImmutable())
    }

    fun flagsCancelCurrentMutable(): Int {
        // FLAG_MUTABLE exists only from API 31; below that, PendingIntents are mutable by default,
        // so cancel-current alone is enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            return PendingIntent.FLAG_CANCEL_CURRENT
        return with(PendingIntent.FLAG_CANCEL_CURRENT, flagMutable())
    }

    fun flagImmutable(): Int = PendingIntent.FLAG_IMMUTABLE

    @RequiresApi(Build.VERSION_CODES.S)
    fun flagMutable(): Int = PendingIntent.FLAG_MUTABLE

    /**
     * Bitwise OR, so CANCEL_CURRENT with IMMUTABLE sets both bits.
     */
    fun with(flags: Int, x: Int): Int = flags or x
}
