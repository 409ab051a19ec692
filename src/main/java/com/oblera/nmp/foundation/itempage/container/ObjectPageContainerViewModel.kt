/*
 * Builds the item page state for one ad by looking up its ad type and picking the page state of
 * the matching vertical. On creation it first tries to restore a state that was saved as JSON plus
 * a class simple name in the saved state handle. If nothing is restored, it reads the "adId"
 * argument and fetches the ad type in a coroutine. Success or failure is exposed as an Either in a
 * StateFlow. A registered saved state provider writes the current state back whenever the handle
 * is saved.
 */
package com.oblera.nmp.foundation.itempage.container

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.foundation.itempage.unsupported.UnsupportedItemPageState
import com.oblera.nmp.foundation.shared.utils.Vertical
import com.oblera.nmp.foundation.shared.utils.adType.AdRedirect
import com.oblera.nmp.foundation.shared.utils.adType.AdTypeService
import com.oblera.nmp.job.itempage.JobItemPageState
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.realestate.itempage.RealestateItemPageState
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.Auth
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.json.JsonUtils

/**
 * Bundle key and entry keys shared by the saved state provider and getInitialState.
 */
private const val OBJECTPAGE_CONTAINER_BUNDLE = "OBJECTPAGE_CONTAINER_BUNDLE"
private const val STATE_CONTENT = "STATE_CONTENT"
private const val STATE_TYPE = "STATE_TYPE"

class ObjectPageContainerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val adTypeService: AdTypeService,
    private val auth: Auth,
) : ViewModel() {

    /**
     * The initial value comes from getInitialState at construction, so a restored state is visible
     * before init runs.
     */
    private val _state: MutableStateFlow<Either<Throwable, ObjectPageState?>> = MutableStateFlow(Either.Right(getInitialState()))
    val state: StateFlow<Either<Throwable, ObjectPageState?>> get() = _state.asStateFlow()

    init {
        // Only Right(null) can occur here, meaning nothing was restored, so a restored state skips
        // the network fetch.
        if (state.value.getOrNull() == null) {
            loadDefault()
        }
        // Registered on every construction, so each later save replaces the bundle read by
        // getInitialState.
        setSavedStateProvider()
    }

    fun load(adId: String) {
        viewModelScope.launch {
            _state.update { getStateType(adId.toLong()) }
        }
    }

    fun loadDefault() {
        // Parsing happens before the launch, so a missing argument or a non-numeric id throws in
        // the caller (for example during init) rather than in the coroutine.
        val adId = requireNotNull(savedStateHandle.get<String>("adId")).toLong()
        viewModelScope.launch {
            _state.update { getStateType(adId) }
        }
    }

    suspend fun getStateType(adId: Long): Either<Throwable, ObjectPageState> {
        return when (val either = adTypeService.getSuspending(adId = adId)) {
            is Either.Right -> {
                val adType = either.value.adType
                // For example, an ad type that maps to Vertical.MOBILITY yields
                // Right(MobilityItemPageState) with the same adId and adType.
                when (Vertical.fromAdType(either.value.adType)) {
                    Vertical.RECOMMERCE -> RecommerceObjectPageState(adId = adId, adType = adType).right()
                    Vertical.MOBILITY -> MobilityItemPageState(adType = adType, adId = adId).right()
                    Vertical.REALESTATE -> RealestateItemPageState(adType = adType, adId = adId).right()
                    Vertical.JOBS -> JobItemPageState(adType = adType, adId = adId).right()
                    Vertical.UNSUPPORTED -> UnsupportedItemPageState(adType = adType, adId = adId).right()
                }
            }

            is Either.Left -> {
                // The first argument is used as the log tag.
                Log.e(
                    "Error while fetching ad type",
                    either.value.message ?: "Error fetching ad type",
                )
                // Returning the Throwable makes the state a Left, from which retry can reload.
                return either.value.left()
            }
        }
    }

    context(Context)
    fun openExternalLink(link: String) {
        auth.openExternalLink(this@Context, link)
    }

    // Restores the page state written by the saved state provider, if any
    fun getInitialState(): ObjectPageState? {
        val bundle = savedStateHandle.get<Bundle?>(OBJECTPAGE_CONTAINER_BUNDLE)
        return if (bundle != null) {
            val stateContent = bundle.getString(STATE_CONTENT)
            val stateType = bundle.getString(STATE_TYPE)
            // Only these two simple names map back to a class; any other type name, such as
            // MobilityItemPageState, gives a null state, so init refetches.
            val objectPageStateClass: Class<*>? = when (stateType) {
                RecommerceObjectPageState::class.java.simpleName -> RecommerceObjectPageState::class.java
                RealestateItemPageState::class.java.simpleName -> RealestateItemPageState::class.java
                else -> null
            }
            if (objectPageStateClass != null && stateContent != null) {
                JsonUtils.readValue(stateContent, objectPageStateClass) as ObjectPageState
            } else null
        } else null
    }

    /**
     * Reloads from the "adId" argument, not from an id given to load.
     */
    fun retry() {
        loadDefault()
    }

    fun setSavedStateProvider() {
        savedStateHandle.setSavedStateProvider(OBJECTPAGE_CONTAINER_BUNDLE) {
            val currentContainerState = state.value.getOrNull()
            // A Left or null state writes an empty Bundle, which has no STATE_CONTENT, so the next
            // getInitialState returns null.
            if (currentContainerState != null) {
                bundleOf(
                    STATE_CONTENT to JsonUtils.toJson(currentContainerState),
                    STATE_TYPE to currentContainerState::class.java.simpleName,
                )
            } else {
                Bundle()
            }
        }
    }
}
