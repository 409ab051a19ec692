/*
 * Backs the CV and next role tabs. init starts three separate loads: the profile, the education
 * levels and the location suggestions. Each profile load then fetches languages and file metadata
 * in turn, and clears the refresh flag only when all three have returned. Every edit goes through
 * save, which marks loading, runs one repository call and on success starts a new profile load, so
 * screens see the change only through state. File transfer is split: this class obtains a URL and
 * emits it on uploadTrigger or downloadUrlState, and the collector moves the bytes.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.content.Context
import android.net.Uri

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLog
import com.talvimex.state.State

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.ui.util.file.FilePickerData

import unnamed.JobProfileRepository

/**
 * The CV and next role tabs of the job profile: loads the profile with its languages, files and
 * education levels, and saves every edit made in their bottom sheets. A save that succeeds reloads
 * the profile; one that fails shows the error snackbar.
 */
class JobProfileComponentsViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val autoCompleteRepository: AutoCompleteRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val context: Context,
) : ViewModel() {

    /** Where and under which name to download the CV. */
    data class FileData(val downloadUrl: String?, val fileName: String?)

    /** Where and with which headers to upload a picked file. */
    data class FileUploadState(val uri: Uri, val url: String, val headersMap: Map<String, String>)

    /**
     * Starts as Loading and never returns to Loading; a reload replaces it directly with Success
     * or Error, so old content stays visible while refreshing.
     */
    private val _state = MutableStateFlow<State<Profile>>(State.Loading)
    val state: StateFlow<State<Profile>> get() = _state

    /**
     * Only refreshData sets this to true. Every profile load sets it to false at the end,
     * including the loads started by init and save.
     */
    val isRefreshing = MutableStateFlow(false)
    /**
     * True only while a save's repository call runs. The reload that follows a success runs in its
     * own coroutine, so the flag is already false during it.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val languagesList: MutableState<List<LanguageItem>> = mutableStateOf(emptyList())
    var educationLevels: List<EducationLevels> = emptyList()
        private set

    /**
     * Filled from the first file on each profile load; it is empty when there is no file or the
     * file has no id.
     */
    val fileId: MutableState<String> = mutableStateOf("")
    val fileName: MutableState<String?> = mutableStateOf(null)

    var skillSuggestions: List<ChipItem> = emptyList()
        private set
    var locationSuggestions: List<ChipItem> = emptyList()
        private set

    /**
     * No replay: a value emitted while nothing collects is dropped. The one-slot buffer lets emit
     * return without waiting for a collector that is still busy.
     */
    private val _downloadUrlState = MutableSharedFlow<FileData?>(extraBufferCapacity = 1)
    val downloadUrlState: SharedFlow<FileData?> get() = _downloadUrlState

    private val _uploadTrigger = MutableSharedFlow<FileUploadState>(extraBufferCapacity = 1)
    val uploadTrigger: SharedFlow<FileUploadState> get() = _uploadTrigger

    val snackbarHostState = FinnSnackbarHostState()

    init {
        // Each call launches its own coroutine, so these three loads may finish in any order.
        getProfileData()
        getEducationLevels()
        getLocationSuggestions()
    }

    /**
     * Only an active profile (status id 2) is shown; anything else is an error.
     */
    fun getProfileData() {
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = {
                    val profile = it.data?.profile
                    _state.value = if (profile != null && profile.profileStatus?.id == 2) {
                        // A null response, a null profile or any other status id gives the same
                        // "Profile is not active" error.
                        State.Success(profile)
                    } else {
                        State.Error(Exception("Profile is not active"))
                    }
                },
            )
            // Languages and file metadata are fetched one after the other in the same coroutine,
            // and this happens even when the profile load failed.
            getLanguages()
            getFileMetaData()
            isRefreshing.value = false
        }
    }

    fun refreshData() {
        // Set before the load starts so the refresh indicator appears at once.
        isRefreshing.value = true
        getProfileData()
    }

    fun goBack(context: Context) {
        // Navigates with the context passed in, not the one the class holds.
        getNavigator(context).goBack(context)
    }

    fun trackYourCvPageView() {
        // The CV tab's view is reported with the Your CV click event, not a view event.
        pulseTrackerHelper.track(JobProfileTracking.trackYourCvFrontPageClick())
    }

    fun trackNextRolePageView() {
        pulseTrackerHelper.track(JobProfileTracking.trackEditRole())
    }

    /**
     * This function and each edit function after it hands one repository call to save and returns
     * at once; the outcome shows up later in state or in the snackbar.
     */
    fun updatePersonalDetails(name: String, email: String, phone: String) =
        save { jobProfileRepository.savePersonalDetails(name, email, phone) }

    fun updateBio(summary: String) = save { jobProfileRepository.updateBio(summary) }

    fun addEmployment(employment: LastEmployment) = save { jobProfileRepository.addEmployment(employment) }

    fun updateEmployment(employment: LastEmployment) = save { jobProfileRepository.updateEmployment(employment) }

    fun deleteEmployment(id: Long) = save { jobProfileRepository.deleteEmployment(id) }

    fun addEducation(education: Education) = save { jobProfileRepository.addEducation(education) }

    fun updateEducationDetails(education: Education) = save { jobProfileRepository.updateEducationDetails(education) }

    fun deleteEducation(id: Int) = save { jobProfileRepository.deleteEducation(id) }

    fun addLanguage(languageItem: LanguageItem) = save { jobProfileRepository.addProfileLanguage(languageItem) }

    fun updateLanguage(languageItem: LanguageItem) = save { jobProfileRepository.updateProfileLanguage(languageItem) }

    fun deleteLanguage(languageItem: LanguageItem) = save { jobProfileRepository.deleteLanguage(languageItem) }

    /**
     * After a successful delete, the reload runs getFileMetaData again, so fileId and fileName
     * move to the next file or become empty.
     */
    fun deleteFile(fileId: String) = save { jobProfileRepository.deleteFile(fileId) }

    fun saveSkills(skills: List<ChipItem>) = save { jobProfileRepository.saveSkills(skills) }

    fun saveLocations(locations: List<ChipItem>) = save { jobProfileRepository.saveLocations(locations) }

    fun savePreferredRolesAndTypes(role: String, type: EmploymentType) =
        save { jobProfileRepository.savePreferredRolesAndTypes(role, type) }

    fun deleteNextRole() = save { jobProfileRepository.deleteNextRole() }

    /**
     * Asks where to upload the picked file; the screen then uploads it and reloads the profile.
     */
    fun prepareAndUploadFile(filePickerData: FilePickerData) {
        viewModelScope.launch {
            jobProfileRepository.createUploadUrl(filePickerData).fold(
                ifLeft = { failed(it) },
                ifRight = { result ->
                    val upload = result.data?.createUploadUrl
                    val url = upload?.url
                    if (url == null) {
                        // A successful response without a URL gets the error snackbar but, unlike
                        // a Left, is not logged.
                        showSnackbar()
                    } else {
                        // Missing headers become an empty map, and the picked file's uri is passed
                        // through unchanged.
                        _uploadTrigger.emit(FileUploadState(filePickerData.uri, url, upload.headers.orEmpty()))
                    }
                },
            )
        }
    }

    /**
     * Asks where to download the CV; the screen then downloads it.
     */
    fun prepareAndDownloadFile() {
        viewModelScope.launch {
            // Sends the current fileId even when it is empty.
            jobProfileRepository.createDownloadUrl(fileId.value).fold(
                ifLeft = { failed(it) },
                ifRight = { result ->
                    _downloadUrlState.emit(FileData(result.data?.createDownloadUrl?.url, fileName.value))
                },
            )
        }
    }

    /**
     * The list is replaced only on success. It is a plain property rather than Compose state, so a
     * change does not by itself cause recomposition.
     */
    fun getSkillsSuggestions(title: String) {
        viewModelScope.launch {
            autoCompleteRepository.getSkillsSuggestions(title).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { skillSuggestions = it.items },
            )
        }
    }

    fun showSnackbar() {
        // Launched in its own coroutine so that callers, including the fold branches, do not wait
        // for the snackbar.
        viewModelScope.launch {
            snackbarHostState.showFinnSnackbar(
                FinnSnackbarVisuals(
                    message = context.getString(R.string.job_profile_save_error),
                    duration = SnackbarDuration.Long,
                    type = FinnSnackbarType.Error,
                )
            )
        }
    }

    /**
     * Any Right value counts as success and its payload is ignored; only the reload brings the new
     * data.
     */
    private fun save(request: suspend () -> Either<Throwable, Any?>) {
        viewModelScope.launch {
            isLoading.value = true
            request().fold(
                ifLeft = { failed(it) },
                ifRight = { getProfileData() },
            )
            isLoading.value = false
        }
    }

    private fun failed(throwable: Throwable) {
        // Every failed edit or URL request ends here: the error is logged and the user sees the
        // generic save error.
        NmpLog.e(this, throwable)
        showSnackbar()
    }

    /**
     * Called only from getProfileData. On failure the previous list is kept.
     */
    private suspend fun getLanguages() {
        jobProfileRepository.getProfileLanguages().fold(
            ifLeft = { NmpLog.e(this, it) },
            ifRight = { languagesList.value = it.data?.languages.orEmpty() },
        )
    }

    /**
     * The profile holds at most one CV file; its id and name are kept for download and delete.
     */
    private suspend fun getFileMetaData() {
        // Only the first file is read; any further files are ignored.
        jobProfileRepository.getFileMetaData().fold(
            ifLeft = { NmpLog.e(this, it) },
            ifRight = {
                val file = it.data?.files?.firstOrNull()
                fileId.value = file?.id.orEmpty()
                fileName.value = file?.fileName
            },
        )
    }

    /**
     * Loaded once in init and not reloaded by refreshData or after a save.
     */
    private fun getEducationLevels() {
        viewModelScope.launch {
            jobProfileRepository.getEducationLevels().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { educationLevels = it.data?.educationLevels.orEmpty() },
            )
        }
    }

    private fun getLocationSuggestions() {
        viewModelScope.launch {
            autoCompleteRepository.getLocationsSuggestion().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { locationSuggestions = it.items.map { name -> ChipItem(name = name) } },
            )
        }
    }
}
