/*
 * Shows the ad's description section on an object page. On construction it inflates a vertical
 * layout and registers a tracking event for each expansion. It then renders the description HTML
 * from the presenter's current result, with tappable links. Without a description string the whole
 * view is hidden.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isGone

import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.expandablelayout.ExpandableLayout
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

internal class MotorDescriptionView constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    /**
     * Assigned once in init, after the layout has been inflated.
     */
    private val carDescriptionText: TextView

    /**
     * Takes the content of the first MotorDescription cell under MOTOR_DESCRIPTION_KEY. It returns
     * null if the result, the key or such a cell is missing.
     */
    private fun extractAttributes(objectResults: ObjectResults?): String? {
        return objectResults?.get(MOTOR_DESCRIPTION_KEY)?.content
            ?.filterIsInstance<CellContent.MotorDescription>()
            ?.map { it.data }
            ?.firstOrNull()?.content
    }

    init {
        View.inflate(context, R.layout.motor_description, this)
        orientation = LinearLayout.VERTICAL

        val expandableLayout: ExpandableLayout = findViewById(R.id.motor_description_expand_collapse_layout)
        // Each expansion sends a click event with the ad id, the extended-profile flag and the
        // pulse vertical. If the result is null, the vertical falls back to orEmpty.
        expandableLayout.onExpand {
            presenter.pulseTrackerHelper.track(
                CommonTracking.trackClickViewFullDescription(
                    adId = presenter.adId,
                    hasExtendedProfile = presenter.result?.hasExtendedProfile,
                    pulseVertical = presenter.result?.pulseVertical().orEmpty()
                )
            )
        }

        carDescriptionText = findViewById(R.id.motor_description_text)

        val text = extractAttributes(presenter.state.result)
        if (text != null) {
            // Without LinkMovementMethod, links in the spannable would be displayed but would not
            // respond to taps.
            carDescriptionText.movementMethod = LinkMovementMethod.getInstance()
            carDescriptionText.text = text.fromHtmlToSpannable(context)

            // Marks the heading for accessibility services, but only when a description is shown.
            findViewById<View>(R.id.motor_description_heading).apply {
                ViewCompat.setAccessibilityHeading(this, true)
            }
        } else {
            // Only a null description hides the view, so an empty string still shows the section
            // with empty text.
            isGone = true
        }
    }

    companion object {
        const val MOTOR_DESCRIPTION_KEY = "description"
    }
}
