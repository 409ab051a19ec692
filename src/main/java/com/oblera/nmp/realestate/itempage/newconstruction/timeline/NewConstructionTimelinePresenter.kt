/*
 * Builds a four-step timeline of a new-construction project from ad details. onLoad subscribes to
 * the container's subject, and each detail is mapped to a NewConstructionTimeline; a unit ad uses
 * its master. createTimelineView then labels the four stages from their status texts and sets each
 * step's status from projectPhase. The result goes into a BehaviorSubject that the view reads, and
 * onSave disposes the shared disposable.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.timeline

import android.content.Context
import androidx.annotation.StyleRes
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailEfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailKfs
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsAndPtsf
import com.oblera.nmp.realestate.itempage.newconstruction.model.AdDetailPtsUnit
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionTimeline
import com.oblera.nmp.realestate.itempage.newconstruction.model.ProjectPhase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.HtmlStyleConfig

class NewConstructionTimelinePresenter(
    val context: Context,
    private val dataContainer: AdViewDataContainer,
) {
    val timelineViewModel: Observable<TimelineContent>
        get() = _timelineViewModel
    private val _timelineViewModel = BehaviorSubject.create<TimelineContent>()

    /**
     * Public so the view can add its own subscription and have onSave dispose it as well.
     */
    val disposable = CompositeDisposable()

    fun onLoad() {
        dataContainer.newConstructionSubject
            .subscribe {
                onAdDetailSuccess(it.adDetail)
            }.addTo(disposable)
    }

    fun onSave() {
        disposable.dispose()
    }

    private fun onAdDetailSuccess(adDetail: NewConstructionAdDetail) {
        // Unit ads take their timeline from the master, and that cast throws ClassCastException if
        // the master is not a NewConstructionTimeline. A detail kind that matches no branch emits
        // nothing, which keeps the view hidden.
        when (adDetail) {
            is AdDetailPtsUnit -> createTimelineView(adDetail.master as NewConstructionTimeline)
            is AdDetailPtsAndPtsf, is AdDetailKfs, is AdDetailEfs -> createTimelineView(adDetail as NewConstructionTimeline)
        }
    }

    private fun createTimelineView(adDetail: NewConstructionTimeline) {
        // The first step is DONE whatever the phase.
        val firstStep = createTimelineStep(
            context.getString(R.string.realestate_itempage_new_construction_ad_status_one, adDetail.adStageStatusOne),
            TimelineStepStatus.DONE,
        )

        // Phase SALGSSTART gives steps DONE, CURRENT, FUTURE, FUTURE, and BYGGESTART gives DONE,
        // DONE, CURRENT, FUTURE. INNFLYTTING gives DONE, DONE, DONE, CURRENT, and any other phase
        // gives DONE, DONE, FUTURE, FUTURE. Only this step overrides the default caption style,
        // using the body style instead.
        val secondStep = createTimelineStep(
            context.getString(R.string.realestate_itempage_new_construction_ad_status_two, adDetail.adStageStatusTwo),
            status = when (adDetail.projectPhase) {
                ProjectPhase.SALGSSTART -> TimelineStepStatus.CURRENT
                else -> TimelineStepStatus.DONE
            },
            textStyle = no.fenrivex.dna.R.style.FinnType_Body,
        )

        val thirdStep = createTimelineStep(
            context.getString(R.string.realestate_itempage_new_construction_ad_status_three, adDetail.adStageStatusThree),
            status = when (adDetail.projectPhase) {
                ProjectPhase.BYGGESTART -> TimelineStepStatus.CURRENT
                ProjectPhase.INNFLYTTING -> TimelineStepStatus.DONE
                else -> TimelineStepStatus.FUTURE
            },
        )

        val fourthStep = createTimelineStep(
            context.getString(R.string.realestate_itempage_new_construction_ad_status_four, adDetail.adStageStatusFour),
            status = when (adDetail.projectPhase) {
                ProjectPhase.INNFLYTTING -> TimelineStepStatus.CURRENT
                else -> TimelineStepStatus.FUTURE
            },
        )

        val content = TimelineContent(listOf(firstStep, secondStep, thirdStep, fourthStep))

        _timelineViewModel.onNext(content)
    }

    /**
     * Each step holds one Label with the given text and style and a new HtmlStyleConfig. The style
     * defaults to caption.
     */
    private fun createTimelineStep(
        text: String,
        status: TimelineStepStatus,
        @StyleRes textStyle: Int = no.fenrivex.dna.R.style.FinnType_Caption,
    ) =
        TimelineStep(status, listOf(Label(text, textStyle, htmlStyleConfig = HtmlStyleConfig())))
}
