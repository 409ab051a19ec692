/*
 * Turns navigation events from a flow into navigator calls made with the given Context: Proceed
 * replaces the home tab's history, and GoBack asks the navigator to go back.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator

@Suppress("Unused")
private class SalaryInfoViewEventCollector(private val context: Context) :
    FlowCollector<SalaryEvent.NavigationEvent> {

    override suspend fun emit(value: SalaryEvent.NavigationEvent) {
        when (value) {
            is SalaryEvent.NavigationEvent.Proceed -> {
                // The history becomes front page, job market front, then the salary result for
                // value.id, so going back from the result reaches the job market front instead of
                // this info screen.
                getNavigator(context).setHistory(
                    context,
                    TabKey.HOME,
                    listOf(
                        GlobalScreens.FrontpageDefault,
                        GlobalScreens.JobMarketFront,
                        JobScreens.SalaryResult(value.id)
                    )

                )
            }
            is SalaryEvent.NavigationEvent.GoBack -> {
                getNavigator(context).goBack(context)
            }
        }
    }
}
