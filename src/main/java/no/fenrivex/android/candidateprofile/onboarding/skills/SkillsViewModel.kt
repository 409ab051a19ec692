package no.fenrivex.android.candidateprofile.onboarding.skills

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.android.log.NmpLog

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.data.ChipItem

import unnamed.JobProfileRepository

/**
 * The skills step, last in creating a job profile: the profile's skills are offered as selected
 * chips, suggestions follow the job title, and saving the selection finishes the profile.
 */
class SkillsViewModel(private val jobProfileRepository: JobProfileRepository) : ViewModel() {

    /** The job title to suggest skills for, and the skills already chosen. */
    data class SelectedSkills(val jobTitle: String, val skills: List<ChipItem>)

    private val _selectedChipEvent = MutableSharedFlow<SelectedSkills>(replay = 1)
    val selectedChipEvent: SharedFlow<SelectedSkills> get() = _selectedChipEvent

    private val _navigationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Boolean> get() = _navigationEvent

    var isLoading by mutableStateOf(false)
        private set

    /**
     * Skills are suggested for the current (else first) employment's title, or the wanted role.
     */
    fun getExistingProfileData() {
        isLoading = true
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { details ->
                    val profile = details.data?.profile
                    val title = (profile?.getCurrentEmploymentOrNull() ?: profile?.getFirstEmploymentOrNull())?.title
                        ?: profile?.preferredRoles?.firstOrNull()?.title
                    _selectedChipEvent.emit(
                        SelectedSkills(
                            jobTitle = title.orEmpty(),
                            skills = profile?.preferredSkills?.filterNotNull().orEmpty()
                        )
                    )
                },
            )
            isLoading = false
        }
    }

    fun onEvent(event: SkillsEvent) {
        when (event) {
            is SkillsEvent.Submit -> viewModelScope.launch {
                jobProfileRepository.saveSkills(event.skills).fold(
                    ifLeft = { NmpLog.e(this, it) },
                    // the last onboarding step: the profile it made is activated, as the next-role step does
                    ifRight = {
                        jobProfileRepository.activateProfile().onLeft { NmpLog.e(this, it) }
                        _navigationEvent.emit(true)
                    },
                )
            }
        }
    }
}
