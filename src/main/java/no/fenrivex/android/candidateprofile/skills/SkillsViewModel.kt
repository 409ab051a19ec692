/*
 * Saves the candidate's chosen skill chips through the repository and turns the result into
 * one-shot navigation or toast events for the screen to collect. The current selection is held in
 * the SavedStateHandle under a fixed key. selectSkills writes it and getSelectedSkills reads it
 * back, independent of any save call.
 */
package no.fenrivex.android.candidateprofile.skills

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.candidateprofile.StringResourceToastEvent
import no.fenrivex.android.candidateprofile.ToastEvent
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.locations.ChipItemListWrapper
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.dna.R

class SkillsViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * With no replay and one buffer slot that drops the oldest value, tryEmit never fails, but an
     * event sent while nothing collects is lost.
     */
    private val _navigationEvents = MutableSharedFlow<NavigationDestination>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val navigationEvents = _navigationEvents.asSharedFlow()

    private val _toastEvents = MutableSharedFlow<ToastEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val toastEvents = _toastEvents.asSharedFlow()

    fun saveSkills(selectedSkills: List<ChipItem>) {
        viewModelScope.launch {
            try {
                val response = jobProfileRepository.saveSkills(selectedSkills).await()
                // A successful HTTP status is not enough: the body's data must also be non-null,
                // otherwise the generic error toast is shown.
                if (response.isSuccessful && response.body()?.data != null) {
                    _navigationEvents.tryEmit(JobScreens.ContactInformation)
                } else {
                    _toastEvents.emit(StringResourceToastEvent(R.string.generic_error))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _toastEvents.emit(StringResourceToastEvent(R.string.generic_error))
                NmpLog.e(this, e)
            }
        }
    }

    internal fun selectSkills(chips: List<ChipItem>) {
        savedStateHandle[SELECTED_SKILLS] = ChipItemListWrapper(chips)
    }

    /**
     * Returns an empty list when nothing has been stored yet.
     */
    fun getSelectedSkills() = savedStateHandle.get<ChipItemListWrapper>(SELECTED_SKILLS)?.list ?: emptyList()
}

/** The SavedStateHandle key under which the selected skills are stored */
private const val SELECTED_SKILLS = "SELECTED_SKILLS"
