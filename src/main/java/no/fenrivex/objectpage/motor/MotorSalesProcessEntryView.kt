/*
 * Shows the motor sales-process entry composable inside a compose view and forwards load requests
 * to its view model. The view model is fetched from the host activity at construction. load()
 * starts its loading, and Content() renders SalesProcessEntryView from that shared view model.
 */
package no.fenrivex.objectpage.motor

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity

import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ActivityUtils
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.androidx.viewmodel.ext.android.getViewModel

import theme.FinnTheme

@SuppressLint("ViewConstructor")
internal class MotorSalesProcessEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SingleItemRecyclerComposeView(context, attrs), ViewLifecycle {

    /**
     * Resolved through Koin from the host activity, so it is tied to the activity, not this view;
     * a host that is not a FragmentActivity makes the cast throw.
     */
    private val motorSalesProcessEntryViewModel: MotorSalesProcessEntryViewModel = (ActivityUtils.getActivity(
        this
    ) as FragmentActivity).getViewModel()

    fun load(adId: Long, tjmBanner: TjmBannerData?, objectResults: ObjectResults?) {
        motorSalesProcessEntryViewModel.loadMotorProcess(
            objectResults,
            adId,
            tjmBanner
        )
    }

    @Composable
    override fun Content() {
        FinnTheme {
            SalesProcessEntryView(
                entryViewModel = motorSalesProcessEntryViewModel,
            )
        }
    }
}
