/*
 * Shows a job ad's application deadline, title and company name in a Compose view hosted as a
 * single recycler item. After inflation it subscribes to the shared data container's ad result
 * stream, turns each job ad into JobKeyInfoTopData and stores it in Compose state, which makes
 * Content recompose. The subscription is disposed when the view leaves the window.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import io.reactivex.disposables.Disposable

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme

class JobKeyInfoTopView(context: Context, attr: AttributeSet) : SingleItemRecyclerComposeView(context, attr) {

    // Falls back to the root Koin scope when the context has no scope of its own
    private val dataContainer = context.getKoinScope()?.get<Nam2DataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Nam2DataContainer>()
    private var disposable: Disposable? = null
    /**
     * Assigning this Compose state triggers recomposition; while it is null, Content draws nothing
     * inside the theme.
     */
    private var jobKeyInfoData: JobKeyInfoTopData? by mutableStateOf(null)

    override fun onFinishInflate() {
        super.onFinishInflate()

        disposable = dataContainer.adViewResultSubject.subscribe({
            // Results whose ad is not an AggregatedJobAdResponse set this to null, which clears
            // the shown content.
            jobKeyInfoData = (it.ad as? AggregatedJobAdResponse?)?.let { response ->
                JobKeyInfoTopData(
                    response.applicationDeadline,
                    response.jobTitle,
                    response.company?.name
                )
            }
        }, {

        })
    }

    @Composable
    override fun Content() {
        FinnTheme {
            jobKeyInfoData?.let { data ->
                JobKeyInfoTop(data)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further emissions from updating this view.
        disposable?.dispose()
    }
}
