package no.fenrivex.android.util.permissions

import android.hardware.SensorEvent
import android.hardware.SensorManager

import kotlin.math.sqrt

/**
 * Tells a shake of the device from ordinary movement in accelerometer events.
 */
object ShakeGestureUtil {
    /** The acceleration, in g, above which a movement counts as a shake. */
    private const val SHAKE_THRESHOLD_GRAVITY = 2.7f

    /** Shakes closer together than this count as one. */
    private const val SHAKE_SLOP_TIME_MS = 500L

    private var lastShakeTimestamp = 0L

    @JvmStatic
    fun isValidShake(event: SensorEvent): Boolean {
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return false

        val now = System.currentTimeMillis()
        if (lastShakeTimestamp + SHAKE_SLOP_TIME_MS > now) return false
        lastShakeTimestamp = now
        return true
    }
}
