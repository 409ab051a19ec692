/*
 * Runs the vehicle lookup step of ad input. A registration number is searched through
 * VehicleService, and the reply fills the summary and variant choices kept in
 * AdInputVehicleLookupState. Continuing fetches detailed vehicle data, merges it into
 * state.defaultValues and passes the result to the navigator. The state outlives the view, so
 * takeView restores what was stored and asks the view to search again when a plate is known. Every
 * subscription sits in one CompositeDisposable that dropView clears, and the current search is
 * also held on its own so a new search can cancel just that one.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataMapper
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleDataResponse
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleLookupResponse
import com.oblera.nmp.mobility.adinput.vehiclelookup.net.VehicleService

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.screen.ScreenFragmentPresenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.invokeForNonEmpty
import no.fenrivex.kotlinext.handleNoContent
import no.fenrivex.kotlinext.isNotNullOrEmpty

@StabilityInferred(parameters = 0)
class AdInputVehicleLookupPresenter(
    dialogStateContainer: DialogStateContainer,
    val state: AdInputVehicleLookupState,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val adInputNavigator: MobilityAdInputNavigator,
    private val vehicleService: VehicleService,
    private val vehicleDataMapper: VehicleDataMapper,
) : ScreenFragmentPresenter<AdInputVehicleLookupView>() {

    /**
     * Holds only the latest search subscription, so cancelLookup can stop it while detail requests
     * keep running.
     */
    private var searchDisposable: Disposable? = null
    /**
     * Clearing this in dropView disposes pending requests, so their callbacks no longer reach a
     * detached view.
     */
    private val disposables = CompositeDisposable()
    private val dialogController = FlowDialogContainerController(dialogStateContainer)

    override fun takeView(view: AdInputVehicleLookupView) {
        this.view = view
        dialogController.takeView(view)

        // A newly attached view starts blank, so values kept in state from an earlier view are
        // pushed back into it.
        state.licensePlate.invokeForNonEmpty { view.setInput(it) }
        state.summary.invokeForNonEmpty { view.setSummary(it) }
        view.setVariants(state.variants, state.selectedVariantIndex)

        // A stored plate means a search already ran, so the view is asked to repeat its search
        // action.
        if (state.licensePlate.isNotNullOrEmpty()) {
            view.searchButtonClicked()
        }
    }

    override fun dropView() {
        disposables.clear()

        view = null
        dialogController.dropView()
    }

    /**
     * Calls the variant endpoint only when the chosen variant has a non-empty key. A null variant,
     * a null key or the empty key of the unknown entry falls through to the no-variant call. On
     * either path, Map.plus lets mapped values win over existing defaults: {a=1, b=2} plus {b=3}
     * gives {a=1, b=3}.
     */
    internal fun continueButtonClicked(variant: VariantItem?) {
        // An empty key (the "unknown variant" entry) is looked up without a variant
        variant?.key?.takeIf { it.isNotEmpty() }?.let { variantKey ->
            disposables.add(
                vehicleService.getVehicleDetails(
                    state.adInType.value,
                    state.licensePlate.orEmpty(),
                    variantKey,
                )
                    .subscribe(
                        { response: VehicleDataResponse ->
                            val carData = vehicleDataMapper.mapVehicleData(response).let { mappedData ->
                                state.defaultValues?.plus(mappedData) ?: mappedData
                            }

                            // This is stored before navigating because createAdWithDefaultValues
                            // reads editor values from state.
                            state.defaultValues = carData
                            createAdWithDefaultValues()
                        },
                        {
                            // On failure, defaultValues is left as it was, and the error is shown
                            // only if a view is still attached.
                            view?.let {
                                it.showError(it.resources.getString(R.string.ad_vehicle_lookup_car_lookup_error), true)
                            }
                        },
                    ),
            )
        } ?: run {
            // Reached when the variant or its key is null, or the key is empty.
            disposables.add(
                vehicleService.getVehicleDetailsNoVariant(
                    state.adInType.value,
                    state.licensePlate.orEmpty(),
                )
                    .subscribe(
                        { response: VehicleDataResponse ->

                            val carData = vehicleDataMapper.mapVehicleData(response).let { carData ->
                                state.defaultValues?.plus(carData) ?: carData
                            }

                            state.defaultValues = carData
                            createAdWithDefaultValues()
                        },
                        {
                            view?.let {
                                it.showError(it.resources.getString(R.string.ad_vehicle_lookup_car_lookup_error), true)
                            }
                        },
                    ),
            )
        }
    }

    /**
     * Without an attached view there is no context, so nothing is passed to the navigator.
     */
    fun createAdWithDefaultValues() {
        view?.context?.let { context ->
            adInputNavigator.onVehicleLookupCompleted(
                context,
                state.adInType,
                AdInputVehicleLookupResults(
                    editorValues = state.defaultValues,
                    vehicleSummary = state.summary,
                    licensePlate = state.licensePlate,
                ),
                state.skipSalesOptions,
            )
        }
    }

    /**
     * Cancels any running search first, so replies from an older plate cannot overwrite newer
     * results.
     */
    internal fun getVehicleInfo(regNumber: String) {
        cancelLookup()
        val request = vehicleService.getVehicleInfo(state.adInType.value, regNumber)
            .handleNoContent(VehicleLookupResponse())
        searchDisposable = request
            .subscribe(
                { regNumberResponse: VehicleLookupResponse ->
                    pulseTrackerHelper.track(AdInputTracking.trackViewCarLookUpResult(state.adInType))
                    // The plate is saved only on success, so a later detail request uses the last
                    // plate that was found.
                    state.licensePlate = regNumber
                    regNumberResponse.summary.let { summarized ->
                        when {
                            // The make is shown but not saved, so a restored view shows no summary
                            // in this case.
                            summarized.isNullOrBlank() -> {
                                view?.setSummary(regNumberResponse.make)
                            }

                            else -> {
                                state.summary = summarized
                                view?.setSummary(summarized)
                            }
                        }
                    }

                    regNumberResponse.variants.let { carVariants ->
                        if (carVariants.isNotEmpty()) {
                            // Appends an unknown entry with an empty key, so two variants give
                            // three items. If the reply has no variants, state.variants keeps its
                            // earlier list.
                            state.variants = carVariants.map { VariantItem(it.name, it.id) }.plus(
                                VariantItem(
                                    view!!.resources.getString(R.string.ad_vehicle_lookup_unknown_variant),
                                    "",
                                ),
                            )
                            // An index of -1 leaves no variant selected.
                            view?.setVariants(state.variants, -1)
                        }
                    }
                },
                {
                    // Dropping merged defaults means a later continue starts from freshly fetched
                    // data only.
                    state.defaultValues = null
                    view?.let { v ->
                        v.showError(
                            v.resources.getString(R.string.ad_vehicle_lookup_car_lookup_error),
                            true,
                        )
                    }
                },
            )
        // The search is also added here so that dropView disposes it along with the other
        // requests.
        disposables.add(searchDisposable!!)
    }

    internal fun resetResults() {
        // This needs an attached view. Index -1 means nothing is selected.
        view!!.setVariants(emptyList(), -1)
        state.variants = emptyList()
        state.selectedVariantIndex = -1
        state.summary = null
    }

    internal fun variantIndexSelected(index: Int) {
        // The index is stored as given and is not checked against the size of variants.
        state.selectedVariantIndex = index
    }

    internal fun cancelLookup() {
        searchDisposable?.let {
            // Removing it keeps the composite from holding one finished search for each lookup.
            disposables.remove(it)
            it.dispose()
        }
    }

    fun showDialog(context: Context, state: SkipLicensePlateDialogState) {
        // The controller uses the view attached in takeView. The state parameter here hides the
        // presenter's state property.
        dialogController.showDialog(context, state)
    }
}
