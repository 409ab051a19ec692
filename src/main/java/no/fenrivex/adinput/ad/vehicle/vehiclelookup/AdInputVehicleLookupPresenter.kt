/*
 * Runs a license-plate vehicle lookup screen. Saved plate, summary and variants are restored into
 * the view, searches go through VehicleLookupService, and results are written into the shared
 * state. Continuing with a variant fetches its details and merges them into defaultValues before
 * opening the ad editor. takeView must come before lookups or navigation, because several paths
 * dereference the view with !!; dropView ends every subscription. The state outlives the view, so
 * a recreated view with a saved plate searches again.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.content.Context

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.adinputmarketselector.AdInputScreenNavigator
import no.fenrivex.adinput.ad.vehicle.SkipLicensePlateDialogState
import no.fenrivex.adinput.ad.vehicle.net.VehicleLookupService
import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.invokeForNonEmpty
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Index meaning no variant is chosen. It is sent to the view and stored when results are reset.
 */
const val NONE_SELECTED = -1

class AdInputVehicleLookupPresenter(
    dialogStateContainer: DialogStateContainer,
    val state: AdInputVehicleLookupState,
    private val lookupService: VehicleLookupService,
    private val pulseTrackerHelper: PulseTrackerHelper,
) :
    ScreenFragmentPresenter<AdInputVehicleLookupView>() {

    /**
     * Holds only the current search, so cancelLookup can end it while leaving the variant-detail
     * subscriptions in disposables alone.
     */
    private var searchDisposable: Disposable? = null
    private val disposables = CompositeDisposable()

    private val dialogController =
        FlowDialogContainerController(dialogStateContainer)

    override fun takeView(view: AdInputVehicleLookupView) {
        this.view = view
        dialogController.takeView(view)

        state.licensePlate.invokeForNonEmpty { view.setInput(it) }
        state.summary.invokeForNonEmpty { view.setSummary(it) }
        view.setVariants(state.variants, state.selectedVariantIndex)

        // A restored non-empty plate makes the view act as if search was clicked, so results are
        // fetched again after recreation.
        state.licensePlate?.let {
            if (it.isNotNullOrEmpty()) {
                view.searchButtonClicked()
            }
        }
    }

    override fun dropView() {
        // Clearing stops pending callbacks from touching a detached view, and the container can
        // still be used after the next takeView.
        disposables.clear()
        this.view = null
        dialogController.dropView()
    }

    fun showDialog(context: Context, state: SkipLicensePlateDialogState) {
        dialogController.showDialog(context, state)
    }

    internal fun continueSelected(variant: VariantItem?) {
        val variantKey = variant?.key
        if (variantKey.isNotNullOrEmpty()) {
            disposables.add(
                lookupService.getVehicleDetailInformation(variantKey!!).subscribe(
                    { map: Map<String, String> ->
                        state.defaultValues = state.defaultValues?.let { defaults -> defaults + map }
                            ?: map
                        createAdWithDefaultValues()
                    },
                ) {
                    view?.let { view ->
                        view.showError(
                            view.resources.getString(R.string.ad_vehicle_lookup_car_lookup_error),
                            true,
                        )
                    }
                },
            )
        } else {
            // A null or empty key skips the detail fetch. The unknown-variant entry, whose key is
            // "", takes this path.
            createAdWithDefaultValues()
        }
    }

    fun createAdWithDefaultValues() {
        AdInputScreenNavigator.navigateToEditor(
            view!!,
            state.marketSegment,
            -1L,
            state.defaultValues,
        )
    }

    internal fun getVehicleInformation(regNumber: String) {
        // Ending the earlier search first stops a slower old reply from overwriting state set by
        // the newer plate.
        cancelLookup()
        searchDisposable =
            lookupService.getVehicleInformation(
                state.marketSegment.adType.value,
                regNumber,
            ).subscribe(
                { result ->
                    pulseTrackerHelper.track(
                        AdInputTracking.trackViewCarLookUpResult(
                            state.marketSegment.adType,
                        ),
                    )
                    state.licensePlate = regNumber
                    state.summary = result.summary
                    // The lookup model replaces any earlier defaults instead of merging with them.
                    state.defaultValues = result.model
                    view?.apply {
                        setSummary(result.summary)
                    }
                    setVariants(result.variantMap)
                },
            ) {
                // Clearing the defaults stops a later continue from carrying values taken from an
                // earlier plate.
                state.defaultValues = null
                view?.let { view ->
                    view.showError(
                        view.resources.getString(R.string.ad_vehicle_lookup_car_lookup_error),
                        true,
                    )
                }
            }
        searchDisposable?.let {
            disposables.add(it)
        }
    }

    private fun setVariants(variantMap: Map<String, String>) {
        if (variantMap.isNotEmpty()) {
            // Entries keep the map's order and a trailing unknown entry with an empty key is
            // added, so two variants give three items. An empty map leaves the earlier variants in
            // place.
            state.variants =
                variantMap.map {
                    VariantItem(it.key, it.value)
                } + VariantItem(
                    view!!.resources.getString(R.string.ad_vehicle_lookup_unknown_variant), "",
                )
            view?.setVariants(state.variants, NONE_SELECTED)
        }
    }

    internal fun resetResults() {
        // Resets both the view and the state but keeps licensePlate and defaultValues. The view
        // must be attached.
        view!!.setVariants(listOf(), NONE_SELECTED)
        state.variants = listOf()
        state.selectedVariantIndex = NONE_SELECTED
        state.summary = null
    }

    internal fun variantIndexSelected(index: Int) {
        // The index is stored without any range check.
        state.selectedVariantIndex = index
    }

    internal fun cancelLookup() {
        searchDisposable?.let {
            // Removing the search from the container and disposing it ends the subscription, but
            // searchDisposable still points to it.
            disposables.remove(it)
            it.dispose()
        }
    }
}
