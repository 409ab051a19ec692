/*
 * A LinearLayout that hosts the "my page" tab, rendering it with Compose inside a ComposeView,
 * next to a toolbar and a scroll view. It shows either the logged-out layout or a profile header
 * followed by a list of item rows, depending on the login observable. Three Compose state fields
 * hold what is drawn. The public update methods replace those fields with new lists or states,
 * which makes the UI recompose. onCreate must run before anything is shown, because it sets the
 * Compose content. onDestroy and onLayout save and restore the scroll offset through the
 * presenter's state.
 */
package no.fenrivex.mypage

import com.oblera.nmp.growth.navigation.GrowthScreens
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.oblera.nmp.profile.privateprofile.OnAvatarClick
import com.oblera.nmp.profile.privateprofile.OnTooltipDisplayed
import com.oblera.nmp.profile.privateprofile.OpenEditProfile
import com.oblera.nmp.profile.privateprofile.OpenProfile
import com.oblera.nmp.profile.privateprofile.OpenReviews
import com.oblera.nmp.profile.privateprofile.OpenVerification
import com.oblera.nmp.profile.privateprofile.PrivateProfile
import com.oblera.nmp.profile.privateprofile.PrivateProfileState
import com.oblera.nmp.profile.privateprofile.Refresh
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.koinext.summon
import no.fenrivex.alertdialog.showBottomSheetDialog
import no.fenrivex.android.AdInsertionMVVFeature
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.auth.LogoutDialog
import no.fenrivex.android.auth.LogoutTracking
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.R as NavigationR
import no.fenrivex.android.profile.R as ProfileR
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.loggedout.LoggedOutStateLayout
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.nmpmessaging.R as MessagingR
import no.fenrivex.nmpmessaging.conversation.data.AttachmentFileProvider
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.userdata.UserProfileData
import org.koin.core.context.GlobalContext
import theme.FinnTheme

class MyPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {
    private var initialized = false
    /**
     * The presenter comes from the context's own summon lookup, while the other dependencies come
     * from the Koin root scope. All of them are lazy, so each is resolved on first access rather
     * than when the view is built.
     */
    private val presenter: MyPagePresenter by lazy { context.summon() }
    private val myPageRepository: MyPageRepository by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }
    private val loginState: LoginState by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }
    private val auth: Auth by lazy { GlobalContext.get().scopeRegistry.rootScope.get() }
    /**
     * These three views are looked up by id in the inflated layout, so that layout must contain
     * mypage_view_new, scrollView and toolbar.
     */
    private val myPageComposeView by ViewUtil.find<ComposeView>(this, R.id.mypage_view_new)
    internal val scrollView by ViewUtil.find<NestedScrollView>(this, R.id.scrollView)
    internal val toolbar by ViewUtil.find<FinnToolbar>(this, R.id.toolbar)

    private val myPageItemSource: MyPageItemSource by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }
    /**
     * The initializer reads myPageItemSource, which forces that lazy lookup during construction.
     * Each inner list is one group of rows, rendered in order.
     */
    private var itemGroups by mutableStateOf(myPageItemSource.getMyItems())
    /**
     * Starts in the loading state until updateProfile delivers a profile or an error.
     */
    private var profileState by mutableStateOf<PrivateProfileState>(PrivateProfileState.LoadingState)
    private var verificationInvitationState by mutableStateOf(false)

    @Composable
    fun MyPage(myPageRepository: MyPageRepository) {
        val context = LocalContext.current
        // subscribeAsState starts at false, so the logged-out layout is what composes until the
        // observable emits true.
        val isLoggedIn by loginState.isLoggedInObservable().subscribeAsState(false)

        // The toolbar is hidden while logged out, because the logged-out layout is shown in its
        // place.
        toolbar.visibility = if (isLoggedIn) View.VISIBLE else View.GONE

        if (isLoggedIn) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A gallery pick uploads through the repository passed in here. When the upload
                // finishes, the profile is requested again so the new avatar appears. The
                // disposable is added to the presenter's lifecycle container.
                MyPageProfile(
                    { uri ->
                        myPageRepository.uploadProfileImage(uri = uri) { presenter.requestProfile() }
                            .addTo(presenter.lifeCycleDisposables)
                    },
                    {
                        // Both the account link and the item web links are built or resolved to
                        // plain strings and opened through openExternalLink.
                        openExternalLink(
                            context,
                            "${AppEnvironment.webServer}my-page/my-account",
                        )
                    },
                )
                MyPageItems {
                    openExternalLink(
                        context,
                        it,
                    )
                }
            }
        } else {
            MyPageLogin()
        }
    }

    @Composable
    fun MyPageItems(
        onOpenExternalLink: (String) -> Unit,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Groups are flattened into one column. For example, [[A, B], [C]] emits rows A, B, C
            // in that order.
            itemGroups.forEach { group ->
                group.forEach { item ->
                    MyPageItemView(
                        item = item,
                        onClick = {
                            if (item.id == MyPageItemId.UNKNOWN) {
                                // onOpenExternalLink returns Unit, so let yields a non-null value
                                // whenever it runs. The exception is therefore reported only when
                                // webUrl is null or resolve returns null, and in that case nothing
                                // opens.
                                item.webUrl?.resolve(context)?.let {
                                    onOpenExternalLink(it)
                                } ?: AssertUtils.sendException(NotImplementedError())
                            } else {
                                // Every id other than UNKNOWN is routed by onItemClick.
                                onItemClick(item)
                            }
                        },
                        enabled = item.isEnabled,
                    )
                }
            }
        }
    }

    @Composable
    fun MyPageLogin() {
        // The factory builds the logged-out layout once, filling the available space. The settings
        // button is always shown, and the debug button only when the DEBUGBUTTON toggle is
        // supported.
        AndroidView(
            factory = { context ->
                LoggedOutStateLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                    )
                    setSettingsButtonVisible(true)
                    setSettingsButtonClickListener {
                        context.navigator.set(context, SettingsScreens.Settings)
                    }
                    if (FeatureToggles.supports(Feature.DEBUGBUTTON)) {
                        setDebugButtonVisible(true)
                        setDebugButtonClickListener {
                            presenter.openDebugSettings()
                        }
                    }
                }
            },
        )
    }

    @Composable
    fun MyPageProfile(
        onUploadImage: (uri: Uri) -> Unit,
        onOpenExternalLink: (String) -> Unit,
    ) {
        // rememberSaveable keeps the camera target URI across recreation. The TakePicture result
        // callback can then still find the file it asked the camera to write.
        val tempCameraUri = rememberSaveable {
            mutableStateOf<Uri?>(null)
        }

        val takePictureLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.TakePicture(),
        ) { success ->
            val uri = tempCameraUri.value
            // Upload only when the camera reports success and a target URI exists. A cancelled
            // capture does nothing.
            if (success && uri != null) {
                myPageRepository.uploadProfileImage(uri = uri) {
                    presenter.requestProfile()
                }.addTo(presenter.lifeCycleDisposables)
            }
        }
        val requestPermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            if (isGranted) {
                // Reuses the URI created before the permission request, so the granted path writes
                // to the same file as the direct path.
                tempCameraUri.value?.let { takePictureLauncher.launch(it) }
            } else {
                // When camera permission is denied, a short toast is shown and no picture is
                // taken.
                Toast.makeText(
                    context,
                    context.getString(MessagingR.string.camera_permission_settings),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }

        // GetContent yields null when the user backs out, and that case is ignored.
        val imageChooserLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.GetContent(),
        ) { uri ->
            uri?.let { onUploadImage(uri) }
        }

        NMPTheme {
            // Every event from the profile header is handled in this when block. Avatar clicks
            // open the image-source sheet, and the other events navigate or call the presenter.
            PrivateProfile(profileState) { event ->
                when (event) {
                    OnAvatarClick -> openProfileBottomSheet {
                        when (it) {
                            R.id.get_image_camera -> {
                                // The file URI is created before the permission check. This way
                                // both the already-granted branch and the permission callback
                                // launch the camera with this value.
                                tempCameraUri.value = AttachmentFileProvider.createImageFileUri(context)

                                if (ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.CAMERA,
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    tempCameraUri.value?.let { takePictureLauncher.launch(it) }
                                } else {
                                    requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                            }

                            R.id.get_image_gallery -> {
                                imageChooserLauncher.launch("image/*")
                            }
                        }
                    }

                    OpenEditProfile -> {
                        // The login state is told that user data changed before the user leaves
                        // for the web account page.
                        loginState.onUserDataChanged()
                        onOpenExternalLink("${AppEnvironment.webServer}my-page/my-account")
                    }

                    // The profile route takes the user id as a string.
                    OpenProfile -> context.navigator.set(context, GlobalScreens.UserProfile(loginState.getUserId().toString()))
                    OpenReviews -> context.navigator.set(context, SettingsScreens.PrivateFeedbackList)
                    OpenVerification -> context.navigator.set(context, ProfileScreens.VerifyUser())
                    // Refresh and tooltip dismissal are delegated to the presenter, whose results
                    // come back through updateProfile.
                    Refresh -> presenter.requestProfile()
                    OnTooltipDisplayed -> presenter.dismissTooltip()
                }
            }
        }
    }

    /**
     * Shows the dialog_get_image sheet with the camera and gallery options. On a tap, dismiss is
     * called first, then the chosen id is passed to onMenuClick.
     */
    private fun openProfileBottomSheet(onMenuClick: (id: Int) -> Unit) {
        context.showBottomSheetDialog(
            layoutResId = R.layout.dialog_get_image,
            menuOptions = listOf(R.id.get_image_camera, R.id.get_image_gallery),
        ) { id ->
            dismiss()
            onMenuClick(id)
        }
    }

    override fun onCreate() {
        // The initialized flag makes repeated onCreate calls leave the content untouched.
        // isInEditMode skips this setup in the layout editor preview.
        if (!initialized && !isInEditMode) {
            initialized = true
            toolbar.setTitle(NavigationR.string.tab_my_page)
            toolbar.setNavigationIcon(null)
            myPageComposeView.setContent {
                FinnTheme { MyPage(myPageRepository) }
            }
        }
    }

    fun updateFollowItem() {
        // Groups without FOLLOW_PAGE are reused as they are. In the matching group, the follow
        // item is enabled when ENABLE_FOLLOW is supported; otherwise it is disabled and given the
        // explanatory description. The result is assigned back to itemGroups to trigger
        // recomposition.
        itemGroups.map { group ->
            if (group.any { it.id == MyPageItemId.FOLLOW_PAGE }) {
                group.map { item ->
                    if (item.id == MyPageItemId.FOLLOW_PAGE) {
                        if (Feature.ENABLE_FOLLOW.isSupported()) {
                            item.copy(isEnabled = true)
                        } else {
                            item.copy(
                                description = resources.getString(
                                    R.string.mypage_follow_page_description,
                                ),
                                isEnabled = false,
                            )
                        }
                    } else {
                        item
                    }
                }
            } else {
                group
            }
        }.apply { (this@MyPageView).itemGroups = this }
    }

    // Inserts the rewards center entry after the FIKS_FERDIG item, merging all groups into one
    fun showRewardsCenterEntryPoint() {
        val rewardsCenterItem = MyPageItem(MyPageItemId.REWARDS_CENTER, R.string.mypage_rewards_center)
        val newGroup = arrayListOf<MyPageItem>()
        // For example, [[A, FIKS_FERDIG], [B]] becomes [[A, FIKS_FERDIG, REWARDS_CENTER, B]]. If
        // no FIKS_FERDIG item exists, no rewards item is added, but the groups are still merged.
        itemGroups.forEach { group ->
            group.map { item ->
                if (item.id == MyPageItemId.FIKS_FERDIG) {
                    newGroup.add(item)
                    newGroup.add(rewardsCenterItem)
                } else {
                    newGroup.add(item)
                }
            }
        }
        itemGroups = listOf(newGroup)
    }

    fun updateSavedSearchesCount(savedSearchesCount: Int) {
        // The count serves both as the plural selector and as the format argument, so 1 picks the
        // singular form and 3 the plural form of the text.
        updateSavedSearchesItemDescription(
            resources.getQuantityString(
                R.plurals.mypage_saved_searches_count,
                savedSearchesCount,
                savedSearchesCount,
            ),
        )
    }

    /**
     * The first group holding SAVED_SEARCHES gets a copy of that item with the new description.
     * Every group that matches isSavedSearchesGroup is then swapped for the updated group. If no
     * group matches, the chain yields null and itemGroups is left as it was.
     */
    private fun updateSavedSearchesItemDescription(
        savedSearchesCount: String,
    ) = itemGroups.find { isSavedSearchesGroup(it) }?.let { savedSearchesItemGroup ->
        savedSearchesItemGroup.map {
            if (it.id == MyPageItemId.SAVED_SEARCHES) {
                it.copy(
                    description = savedSearchesCount,
                )
            } else {
                it
            }
        }
    }?.let { updatedGroup ->
        itemGroups.map {
            if (isSavedSearchesGroup(it)) {
                updatedGroup
            } else {
                it
            }
        }
    }?.apply { itemGroups = this }

    private fun isSavedSearchesGroup(group: List<MyPageItem>) =
        group.any { it.id == MyPageItemId.SAVED_SEARCHES }

    /**
     * Maps each item id to a navigation target. UNKNOWN does nothing here, because MyPageItems
     * handles it before calling this method.
     */
    private fun onItemClick(item: MyPageItem) {
        when (item.id) {
            MyPageItemId.MY_ADS -> {
                // My ads opens one of two screens, depending on whether AdInsertionMVVFeature is
                // supported.
                if (AdInsertionMVVFeature.isSuppported()) {
                    context.navigator.set(context, SettingsScreens.MyAds)
                } else {
                    context.navigator.set(context, GlobalScreens.MyAds)
                }
            }
            MyPageItemId.SAVED_SEARCHES -> context.navigator.set(context, SettingsScreens.SavedSearches)
            MyPageItemId.FAVORITES -> context.navigator.set(context, FavoritesScreens.FavoritesFolder)
            MyPageItemId.TRUST_REVIEWS -> context.navigator.set(context, SettingsScreens.PrivateFeedbackList)
            MyPageItemId.FIKS_FERDIG -> context.navigator.set(context, TransactionTorgetScreens.MyTransactions())
            MyPageItemId.JOB_CANDIDATE_PROFILE -> context.navigator.set(
                context,
                SettingsScreens.JobProfileNew,
            )
            MyPageItemId.PRIVACY -> context.navigator.set(context, SettingsScreens.PrivacySettings)
            MyPageItemId.SETTINGS -> context.navigator.set(context, SettingsScreens.Settings)
            MyPageItemId.LOGOUT -> run {
                // The logout is tracked before the presenter shows the logout confirmation dialog.
                LogoutTracking.trackLogout(context)
                presenter.showDialog(context, LogoutDialog.LogoutDialogState())
            }
            MyPageItemId.FOLLOW_PAGE -> context.navigator.set(context, SettingsScreens.FollowedUsers)
            MyPageItemId.UNKNOWN -> Unit
            MyPageItemId.REWARDS_CENTER -> context.navigator.set(context, GrowthScreens.RewardsCenter)
        }
    }

    override fun onDestroy() {
        // The scroll offset is saved in the presenter's state so that the next layout pass can
        // restore it.
        presenter.state.scrollPosition = scrollView.scrollY
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The restore runs after super.onLayout, so the scroll view has already been laid out with
        // its content when scrollY is set. A value of -1 means there is nothing to restore.
        super.onLayout(changed, l, t, r, b)

        if (!isInEditMode) {
            // Restore the saved scroll position once, then reset it
            if (presenter.state.scrollPosition != -1) {
                scrollView.scrollY = presenter.state.scrollPosition
                presenter.state.scrollPosition = -1
            }
        }
    }

    /**
     * Converts the presenter's profile state into the PrivateProfileState that the Compose header
     * reads. Each branch replaces profileState.
     */
    fun updateProfile(state: MyPageProfileState) {
        when (state) {
            is MyPageProfileState.Loading -> renderProfileLoading()
            is MyPageProfileState.Profile -> renderProfile(state.profile, state.isVerified, state.showTooltip)
            is MyPageProfileState.Error -> renderProfileError()
        }
    }

    private fun renderProfileLoading() {
        profileState = PrivateProfileState.LoadingState
    }

    private fun renderProfile(profileData: UserProfileData, isVerified: Boolean, showTooltip: Boolean) {
        // TODO remove this weird assignement
        verificationInvitationState = !isVerified

        // Missing name or email becomes an empty string. The avatar, rating and review count are
        // passed on unchanged.
        profileState = PrivateProfileState.ContentState(
            profileData.fullName.orEmpty(),
            profileData.email.orEmpty(),
            profileData.avatar,
            profileData.rating,
            profileData.numberOfReviews,
            isVerified,
            verificationInvitationState,
            showTooltip,
        )
    }

    private fun renderProfileError() {
        // The error state carries the localized profile_error message for the header to display.
        profileState = PrivateProfileState.ErrorState(
            context.resources.getString(ProfileR.string.profile_error),
        )
    }

    /**
     * Every external link in this view, including item web URLs and the account page, is opened
     * through auth.openExternalLink.
     */
    private fun openExternalLink(context: Context, link: String) {
        auth.openExternalLink(context, link)
    }
}
