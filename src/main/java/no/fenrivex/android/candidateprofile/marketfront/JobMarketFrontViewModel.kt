package no.fenrivex.android.candidateprofile.marketfront

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import com.oblera.nmp.job.search.smartsearch.data.model.AISummaryData
import com.oblera.nmp.job.search.smartsearch.data.AISummaryRepository
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsRepository
import no.fenrivex.android.candidateprofile.marketfront.data.UserJobProfileState
import no.fenrivex.android.candidateprofile.marketfront.tracking.JobMarketFrontPageTracking
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.userdata.UserProfileRepository

/**
 * Holds the job market front page's Compose state and loads it through the repositories, each in
 * its own viewModelScope coroutine. Every repository call returns an Either: a Left is logged, and
 * a Right updates the matching state field.
 */
public class JobMarketFrontViewModel(
    private val jobAdsRepository: JobAdsRepository,
    private val onboardingRepository: OnboardingRepository,
    private val aisummaryRepository: AISummaryRepository,
    private val userProfileRepository: UserProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val loginState: LoginState,
    private val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase,
) : ViewModel() {

    public var scrollState: LazyStaggeredGridState? = null

    public var userJobProfileState: MutableState<UserJobProfileState?> = mutableStateOf(null)

    public var totalAdsAmount: MutableState<Int?> = mutableStateOf(null)

    public var isAiSummaryLoading: Boolean by mutableStateOf(false)

    public var aiSummary: MutableState<AISummaryData?> = mutableStateOf(null)

    public var discoverItem: DiscoveryItem? by mutableStateOf(null)
    /**
     * At construction discoverItem is still null, so this starts as null. Afterwards only
     * showAISummaryClicked changes it, setting it together with discoverItem.
     */
    public var adItem: DiscoveryAdItem? by mutableStateOf(discoverItem as? DiscoveryAdItem)

    /**
     * Holds the first AUDIENCE placement for the ad last opened in showAISummaryClicked, or null
     * while it loads, when the ad id is not numeric, or when the lookup fails.
     */
    public var bannerAudienceTrackingData: AdvertisingData? by mutableStateOf(null)
        private set

    public var showEmailToggle: Boolean by mutableStateOf(false)

    /**
     * Three paths write this flag: refreshData, the getExistingUserProfileData chain, and the
     * failure branch of getExistingProfileData.
     */
    public var isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * replay = 0 means a collector that subscribes later does not get past events. With one extra
     * buffer slot and DROP_OLDEST, tryEmit never fails, and if two events arrive before collection
     * only the newer one is kept.
     */
    private val _navigationEvent = MutableSharedFlow<Pair<Boolean, WorkSituation>>(replay = 0, extraBufferCapacity = 1, BufferOverflow.DROP_OLDEST)
    public val navigationEvent: SharedFlow<Pair<Boolean, WorkSituation>> = _navigationEvent.asSharedFlow()

    /**
     * Each getter only launches a coroutine and returns at once. So the constructor finishes, and
     * isRefreshing is set to false, before any response arrives. Profile data and settings are
     * fetched only for a logged-in user, while the ad count is always fetched.
     */
    init {
        trackEnterJobMarketFrontPage()
        if (isLoggedIn()) {
            getExistingProfileData()
            getProfileSettings()
        }
        getTotalAmountOfAds()
        isRefreshing.value = false
    }

    public fun isLoggedIn(): Boolean {
        return loginState.isLoggedIn()
    }

    /**
     * The getters called here start their own viewModelScope coroutines rather than child jobs, so
     * this coroutine does not wait for their responses.
     */
    public fun refreshData() {
        viewModelScope.launch {
            isRefreshing.value = true
            val startTime = System.currentTimeMillis()

            if (isLoggedIn()) {
                getProfileSettings()
                getExistingProfileData()
            }
            getTotalAmountOfAds()

            // Keep the refresh indicator visible for at least one second
            val elapsedTime = System.currentTimeMillis() - startTime
            if (elapsedTime < 1000) {
                delay(1000 - elapsedTime)
            }
            isRefreshing.value = false
        }
    }

    /**
     * Starts a chain: read the user profile, then savePersonalDetails, then updateWorkSituation,
     * then emit navigationEvent. isRefreshing is set to true here and cleared on whichever step
     * ends the chain. A null name or email is sent as an empty string, and phone is passed through
     * unchanged.
     */
    public fun getExistingUserProfileData(workSituation: WorkSituation) {
        isRefreshing.value = true
        viewModelScope.launch {
            val profile = userProfileRepository.userProfileEither()
            when (profile) {
                is Either.Left -> {
                    isRefreshing.value = false
                    NmpLog.e(this, profile.value)
                }
                is Either.Right -> {
                    savePersonalDetails(
                        fullName = profile.value.fullName.orEmpty(),
                        email = profile.value.email.orEmpty(),
                        phone = profile.value.phone,
                        workSituation = workSituation,
                    )
                }
            }
        }
    }

    /**
     * Sets userJobProfileState from the onboarding profile. A failed request is treated the same
     * as having no job profile.
     */
    public fun getExistingProfileData() {
        viewModelScope.launch {
            when(val profile = onboardingRepository.getProfileData()) {
                is Either.Left -> {
                    userJobProfileState.value = UserJobProfileState.NoJobProfile
                    NmpLog.e(this, profile.value)
                    isRefreshing.value = false
                }
                is Either.Right -> {
                    // Uses the current employment if there is one, otherwise the first employment.
                    // If profile is null, the result is null and title and company become empty
                    // strings.
                    val currentEmployment =
                        profile.value.data?.profile?.let { profile ->
                            profile.getCurrentEmploymentOrNull() ?: profile.getFirstEmploymentOrNull()
                        }
                    // Only a status id of exactly 2 counts as an existing profile. Any other id,
                    // or a null anywhere in the chain, gives NoJobProfile.
                    val profileExists = profile.value.data?.profile?.profileStatus?.id == 2
                    if (!profileExists) {
                        userJobProfileState.value = UserJobProfileState.NoJobProfile
                    } else {
                        // Salary and years of experience both come from the first employment with
                        // a non-null salary, which may be a different entry from
                        // currentEmployment. For example, with a current job that has no salary
                        // and an older job that has one, the title comes from the current job and
                        // the salary from the older one.
                        userJobProfileState.value = UserJobProfileState.ExistingJobProfile(
                            name = profile.value.data?.profile?.name.orEmpty(),
                            lastPositionName = currentEmployment?.title.orEmpty(),
                            lastCompanyName = currentEmployment?.company.orEmpty(),
                            salary = profile.value.data?.profile?.employments?.find { it.salary != null }?.salary?.amount?.total,
                            yearsOfExperience = profile.value.data?.profile?.employments?.find { it.salary != null }?.salary?.experienceInYears,
                        )
                    }
                }
            }
        }
    }

    /**
     * On failure totalAdsAmount keeps its earlier value, which is null until a first success.
     */
    public fun getTotalAmountOfAds() {
        viewModelScope.launch {
            when(val amount = jobAdsRepository.getJobAdsTotalAmount()) {
                is Either.Left -> NmpLog.e(this, amount.value)
                is Either.Right -> {
                    totalAdsAmount.value = amount.value.data?.resultSize?.count
                }
            }
        }
    }

    private fun getProfileSettings() {
        viewModelScope.launch {
            when (val response = onboardingRepository.getProfileSettings()) {
                is Either.Left -> NmpLog.e(this, response.value)
                is Either.Right -> {
                    // This is true only when a RECOMMENDATION_EMAIL setting exists and isActive is
                    // exactly false. A missing setting, a null list or an active setting all give
                    // false.
                    showEmailToggle = response.value.data?.settings
                        ?.find { it.settingType == SettingType.RECOMMENDATION_EMAIL }
                        ?.isActive == false
                }
            }
        }
    }

    /**
     * Sends the new value but does not change showEmailToggle. A success has no further effect,
     * and a failure is only logged.
     */
    public fun updateEmailToggle(isChecked: Boolean) {
        viewModelScope.launch {
            when(val response = onboardingRepository.updateEmailToggle(isChecked)) {
                is Either.Left -> NmpLog.e(this, response.value)
                is Either.Right -> {

                }
            }
        }
    }

    /**
     * Stores the item before launching the summary and banner requests, so the UI can read
     * discoverItem and adItem while those load.
     */
    public fun showAISummaryClicked(item: DiscoveryItem) {
        discoverItem = item
        adItem = item as? DiscoveryAdItem
        generateAISummary(item.id)
        trackAISummaryView(item.id)
        getBannerAudienceTrackingData(item.id)
    }

    private fun savePersonalDetails(
        fullName: String,
        email: String,
        phone: String,
        workSituation: WorkSituation,
    ) {
        viewModelScope.launch {
            when(val response = onboardingRepository.savePersonalDetails(
                fullName = fullName,
                email = email,
                phone = phone,
            )) {
                is Either.Left -> {
                    isRefreshing.value = false
                    NmpLog.e(this, response.value)
                }
                is Either.Right -> {
                    // Runs only after the personal details are saved. On a failed save the chain
                    // stops here, and no navigation event is emitted.
                    updateWorkSituation(workSituation)
                }
            }
        }
    }

    /**
     * The click is tracked before the request is sent.
     */
    private fun updateWorkSituation(workSituation: WorkSituation) {
        trackHeroWorkSituationClick()
        viewModelScope.launch {
            // Both branches clear isRefreshing and emit Pair(true, workSituation), so navigation
            // happens whether or not the update succeeds. The Left branch also passes the error to
            // AssertUtils.sendException.
            when(val response = onboardingRepository.updateWorkSituation(workSituation)) {
                is Either.Left -> {
                    isRefreshing.value = false
                    _navigationEvent.tryEmit(Pair(true, workSituation))
                    AssertUtils.sendException(response.value)
                }
                is Either.Right -> {
                    isRefreshing.value = false
                    _navigationEvent.tryEmit(Pair(true, workSituation))
                }
            }
        }
    }

    /**
     * The loading flag is set synchronously, so it is already true before the coroutine starts.
     */
    private fun generateAISummary(adId: String) {
        isAiSummaryLoading = true
        viewModelScope.launch {
            when(val response = aisummaryRepository.generateAISummary(adId)) {
                is Either.Left -> {
                    // On failure any earlier summary is cleared.
                    aiSummary.value = null
                    isAiSummaryLoading = false
                    NmpLog.e(this, response.value)
                }
                is Either.Right -> {
                    // A success whose data or summary is null also leaves aiSummary as null.
                    aiSummary.value = response.value.data?.summary
                    isAiSummaryLoading = false
                }
            }
        }
    }

    private fun getBannerAudienceTrackingData(adId: String) {
        // Clears the placement from a previously opened ad, so it is never shown for the new one
        // while the lookup runs.
        bannerAudienceTrackingData = null
        // Ad ids that do not parse as a Long skip the lookup. For example, "123" becomes 123L,
        // while "abc" leaves the data null.
        adId.toLongOrNull()?.let { id ->
            viewModelScope.launch {
                // A failed config lookup leaves bannerAudienceTrackingData as null, because it was
                // cleared above.
                advertisingObjectPlacementUseCase.getConfig(id)
                    .onRight { config ->
                        bannerAudienceTrackingData = config
                            .getPlacements(PlacementType.AUDIENCE)
                            ?.firstOrNull()
                    }
                    .onLeft { error ->

                    }
            }
        }
    }

    /**
     * Runs once from init each time the ViewModel is created, but not on refreshData.
     */
    private fun trackEnterJobMarketFrontPage() {
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackJobMarketFrontPageView())
    }

    public fun trackSalary() {
        pulseTrackerHelper.track(SalaryTracking.trackSalaryEntryPoint())
    }

    /**
     * Public for the UI to call. trackAISummaryView, by contrast, runs automatically from
     * showAISummaryClicked.
     */
    public fun trackAISummaryViewAd(adId: String) {
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackAISummaryViewAd(adId))
    }

    private fun trackAISummaryView(adId: String) {
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackAISummaryView(adId))
    }

    public fun trackGoToSmartSearch() {
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackClickOnSmartSearchButton())
    }

    /**
     * The view event is public for the UI, while the matching click event is tracked only inside
     * updateWorkSituation.
     */
    public fun trackHeroWorkSituationView() {
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackHeroWorkSituationView())
    }

    private fun trackHeroWorkSituationClick() {
        pulseTrackerHelper.track(JobMarketFrontPageTracking.trackHeroWorkSituationClick())
    }
}
