/*
 * Holds one ad's object page state as a flow of either an error or a page state. At creation it
 * first tries to restore that state from a saved bundle. If nothing is restored, it looks up the
 * ad type in a coroutine and picks a recommerce page state or an unsupported placeholder; retry
 * repeats that lookup. A saved state provider writes the current state as JSON plus its class
 * name, so a later instance can rebuild it.
 */
package no.fenrivex.objectpage.container

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.json.JsonUtils
import no.fenrivex.nam2data.AdTypes
import no.fenrivex.objectpage.LegacyObjectPageState
import no.fenrivex.objectpage.adType.AdTypeService

private const val OBJECTPAGE_CONTAINER_BUNDLE_KEY = "OBJECTPAGE_CONTAINER_BUNDLE"
private const val STATE_CONTENT = "STATE_CONTENT"
private const val STATE_TYPE = "STATE_TYPE"

class ObjectPageContainerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val adTypeService: AdTypeService,
    private val finnAuth: FinnAuth,
    ) : ViewModel() {

    /**
     * getInitialState runs while this property initializes, so the restored state, or null, is
     * already wrapped as Right when init checks it.
     */
    private val _state = MutableStateFlow<Either<Throwable, ObjectPageState?>>(getInitialState().right())
    val state: StateFlow<Either<Throwable, ObjectPageState?>>
        get() = _state.asStateFlow()

    init {
        // Only fetch the ad type when no state was restored from the saved bundle
        if (state.value.getOrNull() == null) {
            viewModelScope.launch {
                _state.update { getStateType() }
            }
        }
        setSavedStateProvider()
    }

    private fun setSavedStateProvider() =
        savedStateHandle.setSavedStateProvider(OBJECTPAGE_CONTAINER_BUNDLE_KEY) {
            // A Left or a null state yields an empty Bundle, so the next instance restores null
            // and fetches the ad type again.
            val adPageState: ObjectPageState? = state.value.getOrNull()
            adPageState?.let {
                bundleOf(
                    STATE_CONTENT to JsonUtils.toJson(it),
                    STATE_TYPE to it::class.java.simpleName
                )
            } ?: run {
                Bundle()
            }
        }


    private fun getInitialState(): ObjectPageState? = savedStateHandle.get<Bundle>(OBJECTPAGE_CONTAINER_BUNDLE_KEY)?.let { bundle ->
        val stateContent: String? = bundle.getString(STATE_CONTENT)
        val stateType: String? = bundle.getString(STATE_TYPE)

        when (stateType) {
            BapObjectPageState::class.java.simpleName -> BapObjectPageState::class.java
            LegacyObjectPageState::class.java.simpleName -> LegacyObjectPageState::class.java
            else -> null
        }?.let { expectedObjectPageClass ->
            stateContent?.let { content ->
                JsonUtils.readValue(content, expectedObjectPageClass)
            }
        }
    }

    private suspend fun getStateType(): Either<Throwable, ObjectPageState> {
        // The "adId" argument must be present and numeric; otherwise requireNotNull or toLong
        // throws.
        val adId = requireNotNull(savedStateHandle.get<String>("adId")).toLong()
        return when (val result = adTypeService.getSuspending(adId)) {
            is Either.Right -> {
                val adType = result.value.adType
                // Recommerce types get BapObjectPageState; every other type becomes the
                // unsupported placeholder.
                if (AdTypes.recommerce.contains(adType)) {
                    BapObjectPageState(adId, adType)
                } else {
                    UnsupportedAdTypeState(adId)
                }.right()
            }
            is Either.Left -> {
                Log.e("Error while fetching ad type", result.value.message ?: "Error fetching ad type")
                // The Left is passed on unchanged, so the flow exposes the error until retry
                // replaces it.
                result
            }
        }
    }

    /**
     * Each call launches its own coroutine, and whichever lookup finishes last sets the state.
     */
    fun retry() {
        viewModelScope.launch {
            _state.update { getStateType() }
        }
    }

    fun Context.openExternalLink(link: String) {
        finnAuth.openExternalLink(this, link)
    }
}
