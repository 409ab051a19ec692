/*
 * Shows the ad's description as HTML with clickable links inside an expandable section, reading it
 * once from the item-page presenter's current result while the view is built. The init block
 * inflates the layout, hooks a tracking call onto expansion, then pulls the text through
 * extractAttributes. If nothing comes back, the whole view is set to GONE. The result is read only
 * during construction, so later presenter state changes are not reflected.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.DescriptionData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.expandablelayout.ExpandableLayout
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class MotorDescriptionView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val carDescriptionText: TextView

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<MobilityItemPagePresenter>()
    }

    init {
        inflate(context, R.layout.mobility_itempage_motor_description, this)
        orientation = VERTICAL

        val header = findViewById<ExpandableLayout>(R.id.motor_description_expand_collapse_layout)
        // The presenter is touched only when the user expands, so the tracking call reads adId and
        // the result as they are at that moment.
        header.onExpand {
            presenter.pulseTrackerHelper.track(
                CommonTracking.trackClickViewFullDescription(
                    presenter.adId,
                    presenter.getResult()?.hasExtendedProfile,
                    presenter.getResult()?.pulseVertical().orEmpty()
                )
            )
        }

        carDescriptionText = findViewById(R.id.motor_description_text)

        // This is the first eager access to the lazy presenter, so its scope must be resolvable
        // while the view is being constructed.
        val description = extractAttributes(presenter.state.result)

        description?.let {
            carDescriptionText.movementMethod = LinkMovementMethod.getInstance() // enables hyperlinks
            carDescriptionText.text = description.fromHtmlToSpannable(context)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.motor_description_heading), true)
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Every step is null-safe: a missing "description" entry, no MotorDescription cell or a null
     * content string all yield null, which hides the view. With several matching cells, only the
     * first is used.
     */
    fun extractAttributes(objectResults: ObjectResults?): String? {
        return objectResults
            ?.get(MOTOR_DESCRIPTION_KEY)
            ?.content
            ?.filterIsInstance<CellContent.MotorDescription>()
            ?.map {
                (it.data as DescriptionData)
            }?.firstOrNull()
            ?.content
    }

    companion object {
        const val MOTOR_DESCRIPTION_KEY = "description"
    }
}
