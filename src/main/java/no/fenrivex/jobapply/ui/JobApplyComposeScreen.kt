/*
 * Runs a multi-step job application flow in Compose. The screen resolves a JobApplyViewModel
 * through Koin for the current ViewModelStoreOwner and starts it with the ad id. It renders the
 * step held in the view model's state and reacts to the one-off side effects the view model emits.
 * State flows into JobApplyScreenContent, which picks the toolbar contents and the step
 * composable. Side effects drive toasts, navigation, downloads, uploads and scrolling of the AI
 * letter list. Uploads run on RxJava's io scheduler and report back to the view model on the main
 * thread, and a confetti Android view is overlaid while the state asks for it.
 */
package no.fenrivex.jobapply.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import no.fenrivex.android.jobapply.R
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.getFileController
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.jobapply.aiapplicationletter.AiApplicationLetterToolbarView
import no.fenrivex.jobapply.ui.components.ApplySuccessfulConfetti
import no.fenrivex.jobapply.ui.components.JobToolbarTitle
import no.fenrivex.jobapply.utils.JobApplyCurrentStep
import no.fenrivex.jobapply.utils.findActivity
import no.fenrivex.jobapply.viewmodel.JobApplySideEffect
import no.fenrivex.jobapply.viewmodel.JobApplyState
import no.fenrivex.jobapply.viewmodel.JobApplyViewModel
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.androidx.compose.defaultExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.FinnTheme

/**
 * Entry composable for the flow. adId is passed to initData once when the screen enters
 * composition, and hideKeyboard is handed on unchanged to the cover letter step.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun JobApplyComposeScreen(
    adId: String,
    hideKeyboard: () -> Unit
) {
    // Composing outside any ViewModelStoreOwner throws IllegalStateException here, because the
    // view model cannot be scoped without a store.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = defaultExtras(viewModelStoreOwner)
    // Navigation arguments take precedence over the default extras when hosted in a back stack entry
    val navExtras = (viewModelStoreOwner as? NavBackStackEntry)?.arguments?.toExtras(viewModelStoreOwner)
    // The view model is resolved from the owner's store and Koin's root scope with no qualifier,
    // key or parameters. Every composition under the same owner therefore shares one instance, and
    // its state survives recomposition and rotation.
    val viewModel: JobApplyViewModel = resolveViewModel(
        JobApplyViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        navExtras ?: extras,
        null,
        GlobalContext.get().scopeRegistry.rootScope,
        null
    )
    // This scope is tied to the composition, so the back-click and scroll jobs launched in it are
    // cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // The container is remembered so that all recompositions add to the same one. A fresh
    // container would lose track of uploads that are already running.
    val uploadDisposables = remember { CompositeDisposable() }
    // The screen recomposes whenever the Orbit container publishes a new state.
    val state by viewModel.collectAsState()
    val context = LocalContext.current
    DisposableEffect(Unit) {
        // A rotation keeps the view model, so a running upload is left to deliver its result to it.
        onDispose { if (!context.findActivity().isChangingConfigurations) uploadDisposables.clear() }
    }
    // The lazy delegate is not remembered, so each recomposition builds a new one.
    // getFileController runs the first time the delegate is read in that pass.
    val fileController by lazy { getFileController(context) }
    // The list state is hoisted to this level so that the scroll side effect and the cover letter
    // step work on the same LazyListState.
    val aiApplicationLetterAssistantLazyListState = rememberLazyListState()

    // System back is routed to the view model, just like the toolbar back icon, instead of going
    // straight to the activity.
    BackHandler {
        coroutineScope.launch { viewModel.onBackClick() }
    }
    // Keyed on Unit, so initData runs once per entry into composition and not on recomposition. A
    // different adId arriving while the screen stays composed does not reload the data.
    LaunchedEffect(Unit) {
        viewModel.initData(adId)
    }
    // Each branch handles one JobApplySideEffect variant. Branches that need state changes call
    // back into the view model rather than touching state here.
    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is JobApplySideEffect.DownloadFile -> {
                // The toast appears before the download is handed to the file controller, together
                // with the URL, file name and headers carried by the event.
                Toast.makeText(context, R.string.job_file_download_started, Toast.LENGTH_LONG).show()
                fileController.downloadFile(
                    url = sideEffect.downloadUrl,
                    fileName = sideEffect.fileName,
                    headers = sideEffect.headers
                )
            }

            JobApplySideEffect.NavigateBack -> context.getNavigator().goBack(context)
            is JobApplySideEffect.SendAttachment -> {
                // uploadFileWithMultipart is invoked with the activity as its receiver, so it runs
                // in an Activity scope rather than on the Compose context.
                val activity = context.findActivity()
                val uploadDisposable = with(activity) {
                    fileController.uploadFileWithMultipart(
                        uri = sideEffect.uri,
                        url = sideEffect.uploadUrl,
                        headers = sideEffect.headers
                    )
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // On success, the event's step, picker data, CV source and file id go
                            // back unchanged, so the result is matched to the request that started
                            // the upload.
                            viewModel.onFileUploaded(
                                step = sideEffect.step,
                                filePickerData = sideEffect.filePickerData,
                                sourceForCV = sideEffect.sourceForCV,
                                fileId = sideEffect.fileId
                            )
                        },
                        {
                            // Every upload error, whatever its cause, ends in the same
                            // upload-failed toast, and the view model is not called.
                            context.showErrorUploadingFile()
                        }
                    )
                // Once added, the upload can be cancelled by the dispose logic above. Further
                // uploads do not cancel earlier ones.
                uploadDisposables.add(uploadDisposable)
            }

            JobApplySideEffect.ShowErrorUploadingFile -> context.showErrorUploadingFile()
            JobApplySideEffect.ShowErrorMissingExtensionInFileName -> context.showErrorMissingExtensionInFileName()
            JobApplySideEffect.ShowErrorNoJobProfile -> context.showErrorNoJobProfile()
            JobApplySideEffect.ShowErrorNoCVUploaded -> context.showErrorNoCVUploaded()
            JobApplySideEffect.ShowErrorGeneric -> context.showErrorGeneric()
            is JobApplySideEffect.ChangeAISummaryVisibility -> {
                if (sideEffect.isVisible) {
                    viewModel.openAiApplicationLetter()
                } else {
                    viewModel.closeAiApplicationLetter()
                }
            }

            is JobApplySideEffect.ScrollToLastElementInAiApplicationLetter -> {
                // animateScrollToItem suspends, so it runs in the composition scope. For example,
                // an index of 4 animates the list until its fifth item is in view.
                coroutineScope.launch {
                    aiApplicationLetterAssistantLazyListState.animateScrollToItem(sideEffect.index)
                }
            }
        }
    }

    // While loading, only the spinner is composed: no toolbar, no step content and no confetti.
    if (state.isLoading) {
        ComposeLoadingLayout()
    } else {
        // The Box stacks the confetti view on top of the scaffold, so the confetti covers the
        // whole screen when shown.
        Box {
            JobApplyScreenContent(
                viewModel = viewModel,
                fileController = fileController,
                state = state,
                aiApplicationLetterAssistantLazyListState = aiApplicationLetterAssistantLazyListState,
                onBackClicked = viewModel::onBackClick,
                navigateUp = viewModel::onCloseClick,
                hideKeyboard = hideKeyboard
            )

            HandleConfettiView(isConfettiVisible = state.isConfettiVisible)
        }
    }
}

@Composable
fun JobApplyScreenContent(
    viewModel: JobApplyViewModel,
    fileController: FileController,
    state: JobApplyState,
    aiApplicationLetterAssistantLazyListState: LazyListState,
    onBackClicked: () -> Unit,
    navigateUp: () -> Unit,
    hideKeyboard: () -> Unit
) {
    // The handler wraps the view model's snackbar host state and is provided through a composition
    // local. Favorite actions deeper in the steps can then show snackbars without receiving it as
    // a parameter.
    val handler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)
    CompositionLocalProvider(
        localFavoriteSnackbarHandler provides handler
    ) {
        Scaffold(
            modifier = Modifier.fillMaxHeight(),
            topBar = {
                ComposeToolbar(
                    leadingIcon = {
                        if (state.currentStep != JobApplyCurrentStep.Success) {
                            // The back icon appears on every step except Success.
                            IconButton(
                                onClick = onBackClicked,
                                content = { Icon(painterResource(R.drawable.ic_icon_back), "Back", tint = FinnTheme.warpColors.icon.default) }
                            )
                        } else {
                            // Placeholder to keep spacing
                            Spacer(Modifier.width(FinnTheme.dimensions.paddingMediumLarge))
                        }
                    },
                    title = {
                        if (state.isAiApplicationLetterVisible) {
                            // While the AI letter assistant is open, its own toolbar view replaces
                            // the job title, and the close icon below is hidden.
                            AiApplicationLetterToolbarView()
                        } else {
                            JobToolbarTitle(state = state)
                        }
                    },
                    trailingIcon = {
                        if (!state.isAiApplicationLetterVisible) {
                            // Close calls onCloseClick, which is a separate view model path from
                            // the back icon's onBackClick.
                            IconButton(
                                onClick = navigateUp,
                                content = { Icon(painterResource(R.drawable.ic_icon_close), "Close", tint = FinnTheme.warpColors.icon.default) }
                            )
                        }
                    }
                )
            },
            content = {
                Column(
                    modifier = Modifier
                        .background(color = getBackground(state.currentStep))
                        .fillMaxHeight()
                        .padding(
                            top = it.calculateTopPadding(),
                            bottom = it.calculateBottomPadding()
                        )
                ) {
                    // Exactly one step composable is shown, chosen by state.currentStep.
                    Column {
                        when (state.currentStep) {
                            JobApplyCurrentStep.GeneralInfo -> JobApplyGeneralInfoScreen(viewModel = viewModel)

                            JobApplyCurrentStep.AdditionalFormFields -> JobApplyAdditionalFormFieldsScreen(viewModel = viewModel)

                            // Only this step receives the hoisted list state and hideKeyboard, so
                            // the ScrollToLastElementInAiApplicationLetter effect only has a
                            // visible list while this step is current.
                            JobApplyCurrentStep.CoverLetter -> JobApplyCoverLetterScreen(
                                viewModel = viewModel,
                                fileController = fileController,
                                state = aiApplicationLetterAssistantLazyListState,
                                hideKeyboard = hideKeyboard
                            )

                            JobApplyCurrentStep.CV -> JobApplyCVScreen(
                                viewModel = viewModel,
                                fileController = fileController
                            )

                            JobApplyCurrentStep.OtherDocuments -> JobApplyOtherDocumentsScreen(
                                viewModel = viewModel,
                                fileController = fileController
                            )

                            JobApplyCurrentStep.Preview -> JobApplyPreviewScreen(viewModel = viewModel)

                            JobApplyCurrentStep.Success -> JobApplySuccessScreen(
                                viewModel = viewModel
                            )

                            // A Loading step shows the spinner inside the scaffold and keeps the
                            // toolbar. In contrast, state.isLoading replaces the whole screen.
                            JobApplyCurrentStep.Loading -> ComposeLoadingLayout()
                        }
                    }
                }
            }
        )
    }
}

/**
 * Returns the preview title for Preview and an empty string for every other step.
 */
@Composable
fun getTitle(currentStep: JobApplyCurrentStep): String {
    return if (currentStep == JobApplyCurrentStep.Preview) {
        stringResource(
            R.string.job_toolbar_title_preview
        )
    } else {
        ""
    }
}

@Composable
fun getBackground(currentStep: JobApplyCurrentStep): Color {
    // Only Preview gets the sunken surface colour. CV or Success, for example, get the default
    // background.
    return if (currentStep == JobApplyCurrentStep.Preview) {
        FinnTheme.warpColors.surface.sunken
    } else {
        FinnTheme.warpColors.background.default
    }
}

/**
 * These helpers show short toasts with fixed string resources. Because they extend Context, the
 * upload error callback and the side-effect branches can share them.
 */
private fun Context.showErrorUploadingFile() {
    Toast.makeText(this, this.getText(R.string.job_error_file_upload_failed), Toast.LENGTH_SHORT).show()
}

private fun Context.showErrorMissingExtensionInFileName() {
    Toast.makeText(this, this.getText(R.string.job_error_file_upload_failed_missing_extension), Toast.LENGTH_SHORT).show()
}

private fun Context.showErrorNoJobProfile() {
    Toast.makeText(this, this.getText(R.string.job_toast_create_job_profile_to_use_this_option), Toast.LENGTH_SHORT).show()
}

private fun Context.showErrorNoCVUploaded() {
    Toast.makeText(this, this.getText(R.string.job_toast_upload_cv_to_job_profile_to_use_this_option), Toast.LENGTH_SHORT).show()
}

private fun Context.showErrorGeneric() {
    Toast.makeText(this, this.getText(R.string.job_error_generic), Toast.LENGTH_SHORT).show()
}

@Composable
private fun HandleConfettiView(isConfettiVisible: Boolean) {
    // The view is created only while the flag is true. When the flag turns false, the AndroidView
    // leaves composition and its view is removed.
    if (isConfettiVisible) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                ApplySuccessfulConfetti(context)
            }
        )
    }
}
