/*
 * Turns navigation destinations into the concrete Screen instances that the app's Flow shows. A
 * caller passes a NavigationDestination to getFlowScreen, which first rewrites any GlobalScreens
 * value through getGlobalFlowScreen and then sends the result, by its family type, to one handler
 * per module. Each handler builds a screen from the destination's fields. Several handlers also
 * call noBottombar when the destination asks to hide the bottom bar. A separate Context extension
 * serves destinations that open an ad next to a master list: it reads the top of the Flow and
 * either reloads an object page already shown, returning null, or builds a new object page with
 * the list screen as its overlay.
 */
package no.fenrivex.android.injection

import android.content.Context

import com.oblera.nmp.frontpage.FrontPageScreen
import com.oblera.nmp.frontpage.navigation.FrontPageScreens
import com.oblera.nmp.savedsearches.SavedSearchesScreen

import no.fenrivex.about.AboutScreen
import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorScreen
import no.fenrivex.adinput.ad.adinputmarketselector.adtype.MarketSegmentSelectorState
import no.fenrivex.adinput.ad.categoryhelper.AdInputCategoryHelperScreen
import no.fenrivex.adinput.ad.editor.AdInputEditorScreen
import no.fenrivex.adinput.ad.editor.shipping.ShippingScreen
import no.fenrivex.adinput.ad.imageeditor.sorting.ImageSortingScreen
import no.fenrivex.adinput.ad.vehicle.vehiclelookup.AdInputVehicleLookupScreen
import no.fenrivex.adinput.confirmation.AdInputConfirmationScreen
import no.fenrivex.adinput.managead.AdManagementScreen
import no.fenrivex.adinput.myads.view.MyAdsScreen
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.newad.NewAdScreen
import no.fenrivex.adinput.pagetwo.smidig.SmidigScreen
import no.fenrivex.adinput.payment.methods.PaymentMethodsScreen
import no.fenrivex.adinput.payment.processing.PaymentProcessingScreen
import no.fenrivex.adinput.payment.vipps.VippsPaymentScreen
import no.fenrivex.adinput.payment.web.PaymentWebScreen
import no.fenrivex.adinput.product.base.AdInputBaseProductScreen
import no.fenrivex.adinput.product.upsale.AdInputUpsaleProductScreen
import no.fenrivex.adinput.publish.PublishChoicesScreen
import no.fenrivex.adinput.verify.manually.ManualVerificationScreen
import no.fenrivex.adinput.verify.sms.SmsVerificationScreen
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.candidateprofile.contactinfo.ContactInformationScreen
import no.fenrivex.android.candidateprofile.education.EducationScreen
import no.fenrivex.android.candidateprofile.employer.EmployerScreen
import no.fenrivex.android.candidateprofile.jobtitle.JobTitleScreen
import no.fenrivex.android.candidateprofile.landing.JobLandingScreen
import no.fenrivex.android.candidateprofile.locations.LocationScreen
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.profile.JobProfileScreen
import no.fenrivex.android.candidateprofile.profile.educationhistory.EducationHistoryScreen
import no.fenrivex.android.candidateprofile.profile.jobhistory.JobHistoryScreen
import no.fenrivex.android.candidateprofile.recommendations.JobRecommendationsScreen
import no.fenrivex.android.candidateprofile.school.SchoolScreen
import no.fenrivex.android.candidateprofile.skills.SkillsScreen
import no.fenrivex.android.candidateprofile.specialisation.SpecializationScreen
import no.fenrivex.android.candidateprofile.usercheck.WorkSituationScreen
import no.fenrivex.android.customerservice.chatbot.ChatbotScreen
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.android.favorites.FavoritesScreen
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderScreen
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldScreen
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.flow.Flow
import no.fenrivex.android.profile.feedback.PrivateFeedbackListScreen
import no.fenrivex.android.profile.feedback.dispute.SendTextToTrustScreen
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.publicprofile.PublicFeedbackListScreen
import no.fenrivex.android.profile.publicprofile.UserPublicProfileScreen
import no.fenrivex.android.profile.verifieduser.VerifyUserScreen
import no.fenrivex.android.search.actions.legal.SearchLegalScreen
import no.fenrivex.android.search.map.SQResultMapScreen
import no.fenrivex.android.search.navigation.SearchScreens
import no.fenrivex.android.search.resultpage.ResultPageContainerScreen
import no.fenrivex.android.search.resultpage.SearchPageScreen
import no.fenrivex.android.ui.globalsearch.GlobalSearchScreen
import no.fenrivex.bap.model.RecommercePageScreens
import no.fenrivex.bap.views.BapObjectPagePreviewScreen
import no.fenrivex.bapexplore.ExploreBapScreen
import no.fenrivex.bapexplore.navigation.ExploreBapScreens
import no.fenrivex.camera.FinnCameraScreen
import no.fenrivex.camera.navigation.CameraScreens
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.messaging.finnbox.NewConversationScreen
import no.fenrivex.messaging.finnbox.NewMessagingScreen
import no.fenrivex.messaging.v2.navigation.MessagingScreens
import no.fenrivex.mypage.DebugScreen
import no.fenrivex.mypage.MyPageScreen
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.mypage.settings.NotificationSettingsScreen
import no.fenrivex.mypage.settings.PrivacySettingsScreen
import no.fenrivex.mypage.settings.SettingScreenLegacy
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.notificationcenter.NotificationCenterScreens
import no.fenrivex.notificationcenter.NotificationDetailScreen
import no.fenrivex.notificationcenter.NotificationsCenterScreen
import no.fenrivex.objectpage.container.ObjectPageContainerScreen
import no.fenrivex.objectpage.gallery.FullscreenGalleryScreen
import no.fenrivex.objectpage.gallery.FullscreenGalleryState
import no.fenrivex.objectpage.navigation.ObjectPageScreens
import no.fenrivex.poimap.PoiMapScreen
import no.fenrivex.poimap.PoiMapState
import no.fenrivex.reportad.ReportAdScreen
import no.fenrivex.reportad.ReportAdState
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.stories.FinnStoryScreen
import no.fenrivex.stories.navigation.StoryScreens
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferScreen
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferState
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsScreen
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsState
import no.fenrivex.transactiontorget.makeoffer.MakeOfferScreen
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsScreen
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionsScreen
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionsState
import no.fenrivex.trust.feature.feedback.input.ui.FeedbackInputScreen
import no.fenrivex.trust.feature.pickbuyer.PickBuyerScreen
import no.fenrivex.trust.navigation.TrustScreens
import no.fenrivex.urlcommon.MutableFinnUrl

// Global screens are first translated into their module-specific destination.
fun getFlowScreen(action: NavigationDestination): Screen<*, *, *> = when (val screen = if (action is GlobalScreens) getGlobalFlowScreen(action) else action) {
    is AdInputScreens -> handleAdInput(screen)
    is JobScreens -> handleJob(screen)
    is FavoritesScreens -> handleFavorite(screen)
    is SettingsScreens -> handleSettings(screen)
    is SearchScreens -> handleSearch(screen)
    is ExploreBapScreens -> handleExploreBap(screen)
    is ObjectPageScreens -> handleObjectPage(screen)
    is ProfileScreens -> handleProfile(screen)
    is TransactionTorgetScreens -> handleTorgetTransaction(screen)
    is TrustScreens -> handleTrust(screen)
    is StoryScreens -> handleStory(screen)
    is MessagingScreens -> handleMessaging(screen)
    is NotificationCenterScreens -> handleNotificationCenter(screen)
    is FrontPageScreens -> handleHome(screen)
    is CameraScreens -> handleCamera(screen)
    is RecommercePageScreens -> handleRecommercePage(screen)
    else -> throw IllegalArgumentException("Unknown destination $screen")
}

/**
 * Maps each GlobalScreens case to the destination of the module that owns it, so getFlowScreen can
 * dispatch it like any other destination. The when has no else branch, so every GlobalScreens
 * subtype needs a case here. Field names differ between the global and module types, so check each
 * mapping when editing. For example, itemId feeds contextId, showBottombar feeds showBottomBar,
 * counterPartyId feeds sellerId for invite-to-contract, and rateId feeds sellerId for pick-buyer.
 * A null initialSearchHintState falls back to SearchHintState.GONE, and a non-null one is looked
 * up by name with valueOf. The three conversation cases differ only in the ConversationMode they
 * build.
 */
fun getGlobalFlowScreen(screen: GlobalScreens): NavigationDestination =
    when (screen) {
        is GlobalScreens.Conversation -> NewMessagingScreen.openConversation(
            conversationId = screen.conversationId,
            contextId = screen.itemId,
            partnerName = screen.partnerName,
            partnerId = screen.partnerId,
            mode = ConversationMode.Conversation(screen.isAnonymous),
        )

        is GlobalScreens.ConversationInviteToContract -> NewMessagingScreen.openConversation(
            conversationId = screen.conversationId,
            contextId = screen.itemId,
            partnerName = screen.partnerName,
            partnerId = screen.partnerId,
            mode = ConversationMode.InviteToContract(
                sessionId = screen.sessionId,
                adId = screen.adId,
                sellerId = screen.counterPartyId,
            ),
        )

        is GlobalScreens.ConversationPickBuyer -> NewMessagingScreen.openConversation(
            conversationId = screen.conversationId,
            contextId = screen.itemId,
            partnerName = screen.partnerName,
            partnerId = screen.partnerId,
            mode = ConversationMode.PickBuyer(
                sellerId = screen.rateId,
                adId = screen.adId,
            ),
        )

        is GlobalScreens.ObjectPage -> ObjectPageScreens.ObjectPage(
            adId = screen.adId,
            trackingParams = screen.trackingParams,
            showBottomBar = screen.showBottombar,
        )

        is GlobalScreens.PoiMap -> ObjectPageScreens.PoiMap(
            zoomLevel = screen.zoomLevel,
            poiLat = screen.poiLat,
            poiLon = screen.poiLon,
            address = screen.address,
            adTitle = screen.adTitle,
            showPin = screen.showPin,
            vertical = screen.vertical,
        )

        is GlobalScreens.AdManagement ->
            AdInputScreens.AdManagement(
                adId = screen.adId,
                title = screen.title,
                imageUrl = screen.imageUrl,
            )

        is GlobalScreens.JobLanding -> JobScreens.JobLanding
        is GlobalScreens.JobRecommendations -> JobScreens.JobRecommendations
        is GlobalScreens.PrivacySettings -> SettingsScreens.PrivacySettings
        is GlobalScreens.FrontpageDefault -> FrontPageScreens.FrontPageDefault
        is GlobalScreens.MyPage -> SettingsScreens.MyPage
        is GlobalScreens.SavedSearches -> SettingsScreens.SavedSearches

        is GlobalScreens.SearchList -> SearchScreens.SearchList(
            params = screen.params,
            searchKey = screen.searchKey,
            initialSearchHintState = screen.initialSearchHintState?.let { SearchHintState.valueOf(it) }
                ?: SearchHintState.GONE,
            savedSearchId = screen.savedSearchId,
            filterIsVisible = screen.showFilter,
        )

        is GlobalScreens.AdInputEdit -> AdInputScreens.AdInputEditor(
            AdInputEditorParams(
                adId = screen.adId,
                adType = screen.adType,
            ),
        )

        is GlobalScreens.GlobalSearch -> SearchScreens.GlobalSearch(
            searchKey = screen.searchKey,
            initialSearchHint = screen.searchHint,
        )

        is GlobalScreens.MakeOffer -> TransactionTorgetScreens.MakeOffer(
            adId = screen.adId,
            initialBid = screen.initialBid,
        )

        is GlobalScreens.MyAds -> AdInputScreens.MyAds
        is GlobalScreens.UserProfile -> ProfileScreens.UserPublicProfile(
            screen.userSdrn,
        )

        is GlobalScreens.ObjectPagePreview -> AdInputScreens.BapObjectPagePreview(screen.adId)
        is GlobalScreens.PickBuyer -> TrustScreens.PickBuyer(
            adId = screen.adId,
            mode = PickBuyerScreen.Mode.PickBuyer(
                adTitle = screen.adTitle,
                adImageUrl = screen.adImageUrl,
            ),
        )
        is GlobalScreens.PickBuyerInviteToContractMotor ->
            TrustScreens.PickBuyer(
                adId = screen.adId,
                mode = PickBuyerScreen.Mode.InviteToContractMotor(
                    sessionId = screen.sessionId,
                ),
            )
    }

/**
 * Builds one ad-input screen per AdInputScreens case, mostly by passing fields straight through.
 * Four cases need care. The market selector copies selectedImages with toList into its state, so
 * the state holds its own list. The upsale screen reads adId, orderChoicesUrl and
 * verificationTarget from the nested result object. The confirmation screen receives orderId as
 * lastProductId. Both Vipps cases build VippsPaymentScreen through different constructors: the
 * post case passes the result, and the pre case passes config and adId.
 */
fun handleAdInput(screen: AdInputScreens): Screen<*, *, *> = when (screen) {
    is AdInputScreens.AdInputBaseProduct -> AdInputBaseProductScreen(
        adType = screen.adType,
        adId = screen.adId,
        contextUrl = screen.contextUrl,
        result = screen.result,
        upsalePageTitle = screen.upsalePageTitle,
    )

    is AdInputScreens.MarketSegmentSelector -> MarketSegmentSelectorScreen(
        MarketSegmentSelectorState(
            market = screen.market,
            userIsVerified = screen.userIsVerified,
            selectedImages = screen.selectedImages.toList(),
        ),
    )

    is AdInputScreens.AdInputCategoryHelper -> AdInputCategoryHelperScreen(
        screen.marketSegment,
        screen.imageUris,
    )

    is AdInputScreens.AdInputEditor -> AdInputEditorScreen(screen.editorParams)
    is AdInputScreens.AdInputVehicleLookup -> AdInputVehicleLookupScreen(
        screen.marketSegment,
        screen.licensePlate,
    )

    is AdInputScreens.NewAds -> NewAdScreen(screen.args)
    is AdInputScreens.MyAds -> MyAdsScreen()
    is AdInputScreens.ManualVerification -> ManualVerificationScreen(
        screen.paymentParams,
        screen.paymentMethod,
        screen.verificationTarget,
    )

    is AdInputScreens.PaymentProcessing -> PaymentProcessingScreen(
        screen.paymentParams,
        screen.paymentMethod,
        screen.verifiedPhoneNumber,
    )

    is AdInputScreens.PublishChoices -> PublishChoicesScreen(
        screen.adId,
        screen.adType,
        screen.choicesUrl,
    )

    is AdInputScreens.Shipping -> ShippingScreen(
        screen.adId,
        screen.adType,
        screen.productsUrl,
        screen.editMode,
    )

    is AdInputScreens.Smidig -> SmidigScreen(
        screen.adId,
        screen.adType,
        screen.productsUrl,
        screen.page2Url,
    )

    is AdInputScreens.AdInputConfirmation -> AdInputConfirmationScreen(
        adId = screen.adId,
        lastProductId = screen.orderId,
        adType = screen.adType,
    )

    is AdInputScreens.AdInputUpsaleProduct -> AdInputUpsaleProductScreen(
        adType = screen.adType,
        adId = screen.result.adId,
        upsaleChoicesUrl = screen.result.orderChoicesUrl,
        verificationTarget = screen.result.verificationTarget,
        selectedChoice = screen.selectedChoice,
        pageTitle = screen.pageTitle,
    )

    is AdInputScreens.AdManagement -> AdManagementScreen(
        adId = screen.adId,
        title = screen.title,
        imageUrl = screen.imageUrl,
    )

    is AdInputScreens.PaymentMethods -> PaymentMethodsScreen(screen.paymentParams)
    is AdInputScreens.PaymentWeb -> PaymentWebScreen(
        adId = screen.adId,
        orderId = screen.orderId,
        adType = screen.adType,
        config = screen.config,
    )

    is AdInputScreens.SmsVerification -> SmsVerificationScreen(
        paymentParams = screen.paymentParams,
        paymentMethod = screen.paymentMethod,
        verificationTarget = screen.verificationTarget,
    )

    is AdInputScreens.VippsPaymentPost -> VippsPaymentScreen(
        result = screen.result,
    )

    is AdInputScreens.VippsPaymentPre -> VippsPaymentScreen(
        config = screen.config,
        adId = screen.adId,
    )

    is AdInputScreens.ImageSorting -> ImageSortingScreen(
        imageItems = screen.imageItems,
    )

    is AdInputScreens.BapObjectPagePreview -> BapObjectPagePreviewScreen(
        adId = screen.adId,
    )
}

/**
 * Every job destination maps to a screen built with no arguments, so no field of the destination
 * reaches the screen. JobProfileScreen is also produced by handleSettings for
 * SettingsScreens.JobProfile.
 */
fun handleJob(screen: JobScreens): Screen<*, *, *> = when (screen) {
    is JobScreens.Employer -> EmployerScreen()
    is JobScreens.Education -> EducationScreen()
    is JobScreens.JobTitle -> JobTitleScreen()
    is JobScreens.JobRecommendations -> JobRecommendationsScreen()
    is JobScreens.WorkSituation -> WorkSituationScreen()
    is JobScreens.Location -> LocationScreen()
    is JobScreens.ContactInformation -> ContactInformationScreen()
    is JobScreens.Specialization -> SpecializationScreen()
    is JobScreens.Skills -> SkillsScreen()
    is JobScreens.School -> SchoolScreen()
    is JobScreens.JobLanding -> JobLandingScreen()
    is JobScreens.JobProfile -> JobProfileScreen()
    is JobScreens.EducationHistory -> EducationHistoryScreen()
    is JobScreens.JobHistory -> JobHistoryScreen()
}

/**
 * Two cases lead to FavoritesScreen. The share case opens a folder shared from elsewhere, with no
 * folder id or name. The folder-id case opens a specific folder together with that folder's own
 * shared hash. Only the share case honours showBottombar. FavoriteSoldScreen always hides the bar,
 * and the other two cases never call noBottombar.
 */
fun handleFavorite(screen: FavoritesScreens): Screen<*, *, *> = when (screen) {
    is FavoritesScreens.FavoritesFolder -> FavoritesFolderScreen()

    is FavoritesScreens.FavoritesScreenShare -> FavoritesScreen(
        sharedHash = screen.sharedHashFromOtherFolder,
        initialListState = screen.listState,
        appBarExpanded = screen.appBarExpanded,
    ).apply {
        // apply hands back the screen itself, so noBottombar only changes the instance being
        // returned; when showBottombar is true, the screen keeps its default bar setting. In the
        // FavoriteSoldScreen branch below, the result of noBottombar is used as the branch value,
        // so that call also yields a Screen.
        if (!screen.showBottombar) noBottombar()
    }

    is FavoritesScreens.FavoritesScreenWithFolderId -> FavoritesScreen(
        folderId = screen.folderId,
        folderName = screen.name,
        sharedHash = screen.sharedHashForThisFolder,
        initialListState = screen.listState,
        appBarExpanded = screen.appBarExpanded,
    )

    is FavoritesScreens.FavoriteSoldScreen -> FavoriteSoldScreen(screen.adId).noBottombar()
}

/**
 * All settings destinations build screens with no arguments except the customer service chat,
 * which passes visitorPath to ChatbotScreen. The Settings case builds SettingScreenLegacy.
 */
fun handleSettings(screen: SettingsScreens): Screen<*, *, *> = when (screen) {
    is SettingsScreens.About -> AboutScreen()
    is SettingsScreens.Debug -> DebugScreen()
    is SettingsScreens.MyPage -> MyPageScreen()
    is SettingsScreens.Settings -> SettingScreenLegacy()
    is SettingsScreens.PrivateFeedbackList -> PrivateFeedbackListScreen()
    is SettingsScreens.SavedSearches -> SavedSearchesScreen()
    is SettingsScreens.CustomerServiceChat -> ChatbotScreen(screen.visitorPath)
    is SettingsScreens.JobProfile -> JobProfileScreen()
    is SettingsScreens.PrivacySettings -> PrivacySettingsScreen()
    is SettingsScreens.NotificationSettings -> NotificationSettingsScreen()
}

/**
 * SearchList and SearchMap both produce a ResultPageContainerScreen and differ in the overlay
 * inside it. The list case overlays a SearchPageScreen built from the same params, searchKey and
 * hint state, passes savedSearchId, and sets scopeId to null. The map case overlays
 * SQResultMapScreen and passes the destination's scopeId. On tablets,
 * getObjectPageScreenWithMaster expects the container's resultScreen to be a SearchPageScreen.
 */
fun handleSearch(screen: SearchScreens): Screen<*, *, *> = when (screen) {
    is SearchScreens.SearchList ->
        ResultPageContainerScreen(
            params = screen.params,
            searchKey = screen.searchKey,
            initialSearchHintState = screen.initialSearchHintState,
            savedSearchId = screen.savedSearchId,
            filterIsVisible = screen.filterIsVisible,
            showBottomBar = screen.showBottomBar,
            overlay = SearchPageScreen(
                params = screen.params,
                searchKey = screen.searchKey,
                initialSearchHintState = screen.initialSearchHintState,
            ),
            scopeId = null,
        ).apply {
            // showBottomBar is passed to the constructor and also, when false, triggers
            // noBottombar, so both places see the same value.
            if (!screen.showBottomBar) noBottombar()
        }

    is SearchScreens.GlobalSearch -> GlobalSearchScreen(
        searchKey = screen.searchKey,
        initialSearchHint = screen.searchHint,
    )

    is SearchScreens.SearchMap -> ResultPageContainerScreen(
        params = screen.params,
        searchKey = screen.searchKey,
        initialSearchHintState = screen.initialSearchHintState,
        filterIsVisible = screen.filterIsVisible,
        showBottomBar = screen.showBottomBar,
        overlay = SQResultMapScreen(screen.params, screen.searchKey),
        scopeId = screen.scopeId,
    ).apply {
        if (!screen.showBottomBar) noBottombar()
    }

    is SearchScreens.Legal -> SearchLegalScreen(screen.searchKey)
}

/**
 * The family has a single case, so the screen is built without reading any field.
 */
fun handleExploreBap(screen: ExploreBapScreens): Screen<*, *, *> = when (screen) {
    is ExploreBapScreens.ExploreBap -> ExploreBapScreen()
}

/**
 * Builds object page, gallery and POI map screens. The gallery gets its data and start position
 * wrapped in a FullscreenGalleryState, and the POI map gets its fields, including subVertical,
 * wrapped in a PoiMapState. getGlobalFlowScreen passes no subVertical when it builds
 * ObjectPageScreens.PoiMap.
 */
fun handleObjectPage(screen: ObjectPageScreens): Screen<*, *, *> = when (screen) {
    is ObjectPageScreens.ObjectPage -> ObjectPageContainerScreen(
        adId = screen.adId,
        url = screen.url,
        trackingParams = screen.trackingParams,
    ).apply {
        // The bar is hidden only when the destination asks for it; for the global ObjectPage
        // route, that flag comes from GlobalScreens.ObjectPage.showBottombar.
        if (!screen.showBottomBar) {
            noBottombar()
        }
    }

    is ObjectPageScreens.FullscreenGallery -> FullscreenGalleryScreen(
        FullscreenGalleryState(screen.galleryData, screen.position),
    )

    is ObjectPageScreens.PoiMap -> PoiMapScreen(
        PoiMapState(
            zoomLevel = screen.zoomLevel,
            poiLat = screen.poiLat,
            poiLon = screen.poiLon,
            address = screen.address,
            adTitle = screen.adTitle,
            showPin = screen.showPin,
            vertical = screen.vertical,
            subVertical = screen.subVertical,
        ),
    )
}

/**
 * The public profile and feedback list screens take userFinnSdrn. The global UserProfile route
 * fills that field positionally from userSdrn.
 */
fun handleProfile(screen: ProfileScreens): Screen<*, *, *> = when (screen) {
    is ProfileScreens.UserPublicProfile -> UserPublicProfileScreen(screen.userFinnSdrn)
    is ProfileScreens.VerifyUser -> VerifyUserScreen(screen.payload)
    is ProfileScreens.SendTextToTrust -> SendTextToTrustScreen(
        screen.tradeToken,
        screen.otherUserName,
    )
    is ProfileScreens.PublicFeedbackList -> PublicFeedbackListScreen(screen.userFinnSdrn)
}

/**
 * Three of these screens take a state object built here from the destination's fields.
 * MyTransactions passes tabPosition as startingTabPosition, and SellerAdDetails passes
 * isAcceptTransactionFlow as shouldShowAcceptSellerFlow. MakeOfferScreen is given only the ad id.
 */
fun handleTorgetTransaction(screen: TransactionTorgetScreens): Screen<*, *, *> = when (screen) {
    is TransactionTorgetScreens.MakeOffer -> MakeOfferScreen(
        adId = screen.adId,
    )

    is TransactionTorgetScreens.AcceptOffer -> AcceptOfferScreen(
        state = AcceptOfferState(
            transactionId = screen.transactionId,
            isKYCFlow = screen.isKYCFlow,
        ),
    )

    is TransactionTorgetScreens.BuyerBidDetails -> BuyerBidDetailsScreen(
        state = BuyerBidDetailsState(
            transactionId = screen.transactionId,
            paymentProcess = screen.paymentProcess,
            adId = screen.adId,
        ),
    )

    is TransactionTorgetScreens.MyTransactions -> MyTransactionsScreen(
        state = MyTransactionsState(
            startingTabPosition = screen.tabPosition,
        ),
    )

    is TransactionTorgetScreens.SellerAdDetails -> SellerAdDetailsScreen(
        adId = screen.adId,
        shouldShowAcceptSellerFlow = screen.isAcceptTransactionFlow,
    )
}

/**
 * The pick-buyer mode passes through unchanged. getGlobalFlowScreen builds it as either
 * PickBuyerScreen.Mode.PickBuyer, with title and image, or InviteToContractMotor, with a session
 * id.
 */
fun handleTrust(screen: TrustScreens): Screen<*, *, *> = when (screen) {
    is TrustScreens.FeedbackInput -> FeedbackInputScreen(
        tradeId = screen.tradeId,
    )

    is TrustScreens.PickBuyer -> PickBuyerScreen(
        adId = screen.adId,
        mode = screen.mode,
    )
}

/**
 * Passes the story owner, the searches, the starting index and the navigation type straight into
 * FinnStoryScreen.
 */
fun handleStory(screen: StoryScreens): Screen<*, *, *> = when (screen) {
    is StoryScreens.Story ->
        FinnStoryScreen(
            userId = screen.userId,
            searches = screen.searches,
            index = screen.index,
            navigationType = screen.navigationType,
        )
}

/**
 * NewMessaging and ConversationGroup both build NewMessagingScreen from groupId alone, so they
 * open the same screen type. NewConversation passes itemId as contextId and forwards the
 * ConversationMode unchanged.
 */
fun handleMessaging(screen: MessagingScreens): Screen<*, *, *> = when (screen) {
    is MessagingScreens.NewConversation -> NewConversationScreen(
        conversationId = screen.conversationId,
        contextId = screen.itemId,
        partnerName = screen.partnerName,
        partnerId = screen.partnerId,
        mode = screen.mode,
    )

    is MessagingScreens.NewMessaging -> NewMessagingScreen(
        groupId = screen.groupId,
    )

    is MessagingScreens.ConversationGroup -> NewMessagingScreen(
        groupId = screen.groupId,
    )
}

fun handleHome(screen: FrontPageScreens): Screen<*, *, *> = when (screen) {
    // This branch compares by equality, not type, because FrontPageDefault is used as a single
    // value here and in getGlobalFlowScreen.
    FrontPageScreens.FrontPageDefault -> FrontPageScreen()
}

/**
 * Passes the requested camera mode to FinnCameraScreen.
 */
fun handleCamera(screen: CameraScreens): Screen<*, *, *> = when (screen) {
    is CameraScreens.Camera -> FinnCameraScreen(screen.cameraMode)
}

/**
 * The detail screen receives firstItemId through the parameter named no, together with searchId
 * and lastViewedId.
 */
fun handleNotificationCenter(screen: NotificationCenterScreens): Screen<*, *, *> = when (screen) {
    is NotificationCenterScreens.NotificationDetail -> NotificationDetailScreen(
        searchId = screen.searchId,
        no = screen.firstItemId,
        lastViewedId = screen.lastViewedId,
    )
    is NotificationCenterScreens.NotificationsCenter -> NotificationsCenterScreen()
}

/**
 * Gallery, POI map and make-offer destinations from the recommerce page build the same screen
 * types, with the same state wrapping, as handleObjectPage and handleTorgetTransaction. A change
 * to one of these branches may need the same change in the matching branch there. ReportAd wraps
 * only the url in its state.
 */
fun handleRecommercePage(screen: RecommercePageScreens): Screen<*, *, *> = when (screen) {
    is RecommercePageScreens.ReportAd -> ReportAdScreen(reportAdState = ReportAdState(screen.url))
    is RecommercePageScreens.FullscreenGallery -> FullscreenGalleryScreen(
        FullscreenGalleryState(screen.galleryData, screen.position),
    )
    is RecommercePageScreens.PoiMap -> PoiMapScreen(
        PoiMapState(
            zoomLevel = screen.zoomLevel,
            poiLat = screen.poiLat,
            poiLon = screen.poiLon,
            address = screen.address,
            adTitle = screen.adTitle,
            showPin = screen.showPin,
            vertical = screen.vertical,
            subVertical = screen.subVertical,
        ),
    )
    is RecommercePageScreens.MakeOffer -> MakeOfferScreen(
        adId = screen.adId,
    )
}

// Returns null when the ad was loaded into an already visible object page instead.
fun Context.getObjectPageScreenWithMaster(screen: GlobalScreensWithMaster): Screen<*, *, *>? {
    // The when has no else branch, so each GlobalScreensWithMaster subtype needs a case. Each
    // branch does one of three things: builds a new ObjectPageContainerScreen, calls loadAd on the
    // page already shown and returns null, or throws IllegalStateException when the top screen is
    // not one it can work with.
    return when (screen) {
        is GlobalScreensWithMaster.ObjectPageWithMaster -> {
            // history.top is read as Any here, and the safe cast below yields null for any top
            // screen other than an object page container.
            val topScreen = Flow.get(this).history.top<Any>()
            val objectPageContainer = topScreen as? ObjectPageContainerScreen
            // The shown page is reused only on tablets; on phones a fresh page is always built,
            // even if an object page is on top. For example, on a tablet showing ad A, a request
            // for ad B calls loadAd with B on that same instance and returns null, so no screen is
            // pushed.
            if (objectPageContainer != null && AppEnvironment.isTablet()) {
                objectPageContainer.loadAd(screen.adId)
                null
            } else {
                // The page URL is apiServer followed by "ad/" and the id, so ad 123 gives
                // apiServer plus "ad/123". This only forms a proper path if apiServer ends with a
                // slash.
                ObjectPageContainerScreen(
                    adId = screen.adId,
                    url = MutableFinnUrl("${AppEnvironment.apiServer}ad/${screen.adId}"),
                )
            }
        }
        is GlobalScreensWithMaster.Frontpage -> {
            val topScreen = Flow.get(this).history.top<Screen<*, *, *>>()
            // Unlike the other branches, this one does not check isTablet. The new front page
            // overlay is built with applied set to true and the current page's discoveryResult, so
            // the list behind the ad starts from the content already loaded, while selectedItem
            // carries the tapped entry.
            if (topScreen is FrontPageScreen) {
                ObjectPageContainerScreen(
                    adId = screen.adId,
                    overlay = FrontPageScreen(
                        applied = true,
                        initValues = topScreen.state.discoveryResult,
                        selectedItem = screen.selectedItem,
                    ),
                )
            } else if (topScreen is ObjectPageContainerScreen) {
                // Any object page on top is reused here, with no tablet check, unlike the
                // ObjectPageWithMaster branch.
                topScreen.loadAd(screen.adId)
                null
            } else {
                // Any other top screen throws, so a Frontpage request is only valid while a front
                // page or an object page container is on top.
                throw IllegalStateException("Action not valid in this state($topScreen)")
            }
        }
        is GlobalScreensWithMaster.Search -> {
            // On phones the history is not read at all; the ad opens as a plain object page with
            // no overlay.
            if (!AppEnvironment.isTablet()) {
                ObjectPageContainerScreen(
                    adId = screen.adId,
                )
            } else {
                val topScreen = Flow.get(this).history.top<Screen<*, *, *>>()
                // On tablets the top screen must be a result page container; anything else throws
                // below.
                if (topScreen is ResultPageContainerScreen) {
                    // A resultScreen of any type other than SearchPageScreen, such as the map
                    // overlay, throws instead of opening the ad.
                    val resultScreen = topScreen.resultScreen as? SearchPageScreen
                        ?: throw IllegalStateException("Action not valid in this state($topScreen)")
                    // A new SearchPageScreen is built from the current one with showProgressBar
                    // set to true. This copy, not the instance already shown, becomes the overlay
                    // of the new object page.
                    val screenWithProgress = SearchPageScreen(
                        screen = resultScreen,
                        showProgressBar = true,
                    )
                    ObjectPageContainerScreen(
                        adId = screen.adId,
                        overlay = screenWithProgress,
                    )
                } else {
                    throw IllegalStateException("Action not valid in this state($topScreen)")
                }
            }
        }
        is GlobalScreensWithMaster.Favorites -> {
            // This branch reads Flow.currentScreen rather than history.top. It follows the same
            // rule as ObjectPageWithMaster: the shown page is reused only on tablets.
            val topScreen = Flow.get(this).currentScreen as? ObjectPageContainerScreen
            if (topScreen != null && AppEnvironment.isTablet()) {
                topScreen.loadAd(screen.adId)
                null
            } else {
                // Otherwise a new page is built whose overlay is a FavoritesScreen rebuilt from
                // the folder id, folder name, share id, list state and app bar state carried by
                // the destination.
                ObjectPageContainerScreen(
                    adId = screen.adId,
                    overlay = FavoritesScreen(
                        folderId = screen.folderId,
                        folderName = screen.folderName,
                        sharedHash = screen.shareId,
                        initialListState = screen.listState,
                        appBarExpanded = screen.appBarExpanded,
                    ),
                )
            }
        }
        is GlobalScreensWithMaster.SharedFavorites -> {
            // This branch matches the Favorites branch, except that the overlay built below has no
            // folder id or name, only the share id, list state and app bar state.
            val topScreen = Flow.get(this).currentScreen as? ObjectPageContainerScreen
            if (topScreen != null && AppEnvironment.isTablet()) {
                topScreen.loadAd(screen.adId)
                null
            } else {
                ObjectPageContainerScreen(
                    adId = screen.adId,
                    overlay = FavoritesScreen(
                        sharedHash = screen.shareId,
                        initialListState = screen.listState,
                        appBarExpanded = screen.appBarExpanded,
                    ),
                )
            }
        }
    }
}
