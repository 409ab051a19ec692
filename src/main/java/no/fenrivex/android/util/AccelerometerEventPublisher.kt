/*
 * Ties accelerometer shake detection to a lifecycle. The owner's create, resume, pause and destroy
 * events fetch the sensor, start listening, stop listening, and release everything. Each sensor
 * event that ShakeGestureUtil accepts as a shake calls every registered shake listener in order.
 * When isEnabled is false, lifecycle events and listener registration are both ignored, so the
 * class does nothing.
 */
package no.fenrivex.android.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import no.fenrivex.android.util.permissions.ShakeGestureUtil

class AccelerometerEventPublisher(private val context: Context, private val isEnabled: Boolean) : LifecycleEventObserver {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null

    /**
     * Created once and reused, so unregisterListener removes the same instance that
     * registerListener added.
     */
    private val sensorEventListener: SensorEventListener by lazy {
        object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                if (ShakeGestureUtil.isValidShake(event)) {
                    onShakeGestureListeners.forEach { it.invoke() }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
    }
    private val onShakeGestureListeners: MutableList<() -> Unit> = mutableListOf()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (!isEnabled) return
        when (event) {
            Lifecycle.Event.ON_CREATE -> createSensor()
            Lifecycle.Event.ON_RESUME -> registerListener()
            Lifecycle.Event.ON_PAUSE -> unregisterListener()
            Lifecycle.Event.ON_DESTROY -> cleanUp()
            else -> {}
        }
    }

    private fun createSensor() {
        val mgr = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = mgr
        sensor = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    private fun registerListener() {
        // Does nothing until ON_CREATE has set sensorManager, and does nothing again after
        // ON_DESTROY has set it to null.
        sensorManager?.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    private fun unregisterListener() {
        sensorManager?.unregisterListener(sensorEventListener)
    }

    private fun cleanUp() {
        sensor = null
        sensorManager = null
        // Listeners are dropped here, so callers must register again if the object is reused after
        // destroy.
        onShakeGestureListeners.clear()
    }

    fun registerShakeListener(listener: () -> Unit) {
        if (!isEnabled) return
        onShakeGestureListeners.add(listener)
    }
}
