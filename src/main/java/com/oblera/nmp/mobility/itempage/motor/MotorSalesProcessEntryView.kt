/*
 * Shows the motor sales-process entry point as a single Compose item inside a recycler-style view.
 * The constructor resolves MotorSalesProcessEntryViewModel through Koin from the hosting
 * activity's ViewModelStore, so the activity owns the model rather than this view. load passes the
 * ad data to the model, and Content renders SalesProcessEntryView from that model's state.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import theme.FinnTheme

/**
 * View for contract to motor
 */
class MotorSalesProcessEntryView(
    context: Context,
    attrs: AttributeSet? = null,
) : SingleItemRecyclerComposeView(context, attrs), ViewLifecycle {

    private val motorSalesProcessEntryViewModel: MotorSalesProcessEntryViewModel

    init {
        // The view model is scoped to the hosting activity
        val activity = ActivityUtils.getActivity(this) as FragmentActivity
        // ActivityUtils.getActivity must return a FragmentActivity here, because the cast throws
        // otherwise, and it runs during construction, before load or Content can be called.
        motorSalesProcessEntryViewModel = resolveViewModel(
            vmClass = MotorSalesProcessEntryViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null,
        )
    }

    /**
     * May be called again for a new ad; the model drops any earlier entries request, so only the
     * latest call's data ends up in the UI.
     */
    fun load(
        adId: Long,
        tjmBanner: TjmBannerData?,
        objectResults: ObjectResults?,
    ) {
        motorSalesProcessEntryViewModel.loadMotorProcess(
            objectResults = objectResults,
            adId = adId,
            tjmBanner = tjmBanner,
        )
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // The composable reads the model's Compose State, so later loads or login changes
            // recompose it without calling load again.
            SalesProcessEntryView(
                motorSalesProcessEntryViewModel,
            )
        }
    }
}
