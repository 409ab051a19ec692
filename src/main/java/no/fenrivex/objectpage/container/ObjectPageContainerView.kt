/*
 * A LinearLayout that also takes part in ViewLifecycle callbacks. Its onCreate and onDestroy only
 * forward to the interface's default implementations and add no behavior of their own.
 */
package no.fenrivex.objectpage.container

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.navigation.finnflow.ViewLifecycle

@StabilityInferred(parameters = 0)
class ObjectPageContainerView : LinearLayout, ViewLifecycle {
    /**
     * Because attributeSet defaults to null, Kotlin code can create this view from a Context
     * alone.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)
    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
