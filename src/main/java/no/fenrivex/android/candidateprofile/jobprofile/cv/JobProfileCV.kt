/*
 * Renders the job profile CV screen as a pull-to-refresh LazyColumn of contact, summary,
 * employment, education, language and CV file sections, and edits each of them through one modal
 * bottom sheet. The section builders add items to the list scope and receive setActiveSheet, which
 * records a CVBottomSheetType and the item to edit. CVBottomSheets then shows the matching editor,
 * sends saves and deletes to JobProfileComponentsViewModel, and tracks each action with
 * PulseTrackerHelper. In the list editors, an item with a null id is added and any other item is
 * updated. Download and upload events from the view model are handled in long-running
 * LaunchedEffects, and file picking goes through FileController's shared callbacks.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.talvimex.state.view.LoadingStateView
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.EducationBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.FileOptionsBottomSheet
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.JobProfileContactInfoBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.JobProfileLanguageBottomSheetContent
import no.fenrivex.android.candidateprofile.profile.edit.JobProfileSummaryBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.PersonalInformationState
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.WorkExperienceBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.CVUploadSection
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EMPTY_EDUCATION
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EMPTY_EMPLOYMENT
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EMPTY_LANGUAGE
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EducationListItem
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EmploymentListItem
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EmptyStateCard
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.getFileController
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.kotlinext.isNullOrEmpty
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

/**
 * Screen root that holds the sheet state shared by the list and the sheets. The list side only
 * calls setActiveSheet, while CVBottomSheets only reads activeSheet, selectedItem and showSheet
 * and clears showSheet on dismiss. The sheets are composed outside the pull-refresh Box, so they
 * are not part of the refreshable content.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
@SuppressLint("CheckResult")
fun JobProfileCV(
    profile: Profile?,
    listState: LazyListState,
    viewModel: JobProfileComponentsViewModel
) {
    val context = LocalContext.current

    // skipPartiallyExpanded = true makes the sheet open fully instead of stopping at a half-height
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // activeSheet and selectedItem keep their values on dismiss; only showSheet goes back to
    // false. All three are changed together only through setActiveSheet.
    var activeSheet by remember { mutableStateOf<CVBottomSheetType?>(null) }
    var showSheet by remember { mutableStateOf(false) }
    // Typed Any? because each sheet type carries a different model. CVBottomSheets casts it with
    // as? and falls back to a default when it is null or of another type.
    var selectedItem by remember { mutableStateOf<Any?>(null) }

    // The default item of null is what the CV_UPLOAD sheet needs, since that sheet acts on the
    // view model's current file.
    fun setActiveSheet(type: CVBottomSheetType, item: Any? = null) {
        activeSheet = type
        selectedItem = item
        showSheet = true
    }

    // The lazy delegate is a local of this composable, so it is created anew on each
    // recomposition. getFileController runs when fileController is first read in that composition,
    // either by CVContent or by lazyOf inside the effects.
    val fileController by lazy { getFileController(context) }
    val pulseTrackerHelper: PulseTrackerHelper = get()

    // Setup pull to refresh
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // refreshing follows the view model's isRefreshing flow, so the spinner stays until the view
    // model reports the refresh as finished; onRefresh only starts it.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { viewModel.refreshData() }
    )

    // Event handling
    LaunchedEffect(Unit) {
        // This effect is keyed on Unit, so it starts once when JobProfileCV enters composition.
        // The page view is therefore tracked once per entry, before collection begins.
        viewModel.trackYourCvPageView()

        // collect suspends for as long as downloadUrlState keeps emitting, so nothing placed after
        // it in this effect would run. A fresh JobProfileCVFileCollector is built for each emitted
        // state.
        viewModel.downloadUrlState.collect { downloadUrlState ->
            JobProfileCVFileCollector(context, lazyOf(fileController)).emit(downloadUrlState)
        }
    }

    // This is a separate effect because the one above stays suspended in collect. Having two
    // effects lets both collectors run side by side.
    LaunchedEffect(Unit) {
        // collectLatest cancels the handling of a trigger if a newer trigger arrives while the
        // handler is still suspended.
        viewModel.uploadTrigger.collectLatest {
            JobProfileCVUploadHandler(context, lazyOf(fileController), viewModel).handle(it)
        }
    }

    // pullRefresh passes drag gestures from the scrollable content to pullRefreshState.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
    ) {
        // While loading, LoadingStateView replaces the list, but the pull indicator below is still
        // drawn on top.
        if (viewModel.isLoading.value) {
            LoadingStateView()
        } else {
            // ::setActiveSheet converts the local function to a (CVBottomSheetType, Any?) -> Unit.
            // The default value for item does not carry over to a function reference, so callers
            // pass null explicitly, as uploadSection does.
            CVContent(
                profile,
                pulseTrackerHelper,
                context,
                fileController,
                viewModel,
                ::setActiveSheet,
                listState
            )
        }

        // Pull refresh indicator
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = FinnTheme.warpColors.icon.primary
        )
    }

    // Render appropriate bottom sheets
    CVBottomSheets(
        viewModel = viewModel,
        pulseTrackerHelper = pulseTrackerHelper,
        showSheet = showSheet,
        sheetState = sheetState,
        activeSheet = activeSheet,
        selectedItem = selectedItem,
        onDismiss = { showSheet = false }
    )
}

/**
 * Shows at most one modal sheet, chosen by activeSheet, and only while showSheet is true. Each
 * editor gets the selected item or a blank default. Its save, delete and close callbacks call the
 * view model, track the action, and then call onDismiss to hide the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CVBottomSheets(
    viewModel: JobProfileComponentsViewModel,
    pulseTrackerHelper: PulseTrackerHelper,
    showSheet: Boolean,
    sheetState: SheetState,
    activeSheet: CVBottomSheetType?,
    selectedItem: Any?,
    onDismiss: () -> Unit,
) {
    // koinViewModel scopes this view model to the current ViewModelStoreOwner; it serves the
    // autocomplete fields of the employment and education editors.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    // One flag serves both the employment and the education delete dialogs. It is set only by
    // their onDelete callbacks and cleared by the dialog's cancel and confirm actions.
    val showConfirmDeleteDialog = remember { mutableStateOf(false) }

    // When showSheet turns false, the ModalBottomSheet leaves composition, and any delete dialog
    // composed inside it leaves with it.
    if (showSheet) {
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium,
                bottomStart = 0.dp,
                bottomEnd = 0.dp
            ),
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ) {
            // activeSheet is null before the first setActiveSheet call, and that case falls to the
            // empty else branch.
            when (activeSheet) {
                CVBottomSheetType.PERSONAL_INFO -> {

                    // If selectedItem is not a PersonalInformationState, the editor receives a
                    // null state.
                    JobProfileContactInfoBottomSheetContent(
                        state = selectedItem as? PersonalInformationState,
                        onClickClose = onDismiss,
                        onClickSave = { updatedInfo ->
                            viewModel.updatePersonalDetails(
                                updatedInfo.fullName,
                                updatedInfo.email,
                                updatedInfo.phone
                            )
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveContactInfo())
                            onDismiss()
                        }
                    )
                }

                CVBottomSheetType.SUMMARY -> {
                    // A null or non-String item opens the editor with an empty summary.
                    JobProfileSummaryBottomSheetContent(
                        summary = selectedItem as? String ?: "",
                        onClickClose = onDismiss,
                        onClickSave = { updatedSummary ->
                            viewModel.updateBio(updatedSummary)
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveSummary())
                            onDismiss()
                        }
                    )
                }

                CVBottomSheetType.EMPLOYMENT -> {
                    // EMPTY_EMPLOYMENT is the same blank model the add actions pass, so a missing
                    // item opens the editor as if adding.
                    val employment = (selectedItem as? LastEmployment) ?: EMPTY_EMPLOYMENT
                    // The dialog is composed inside the sheet content, above the editor, and only
                    // while the shared flag is set.
                    if (showConfirmDeleteDialog.value) {
                        DeleteConfirmationDialog(
                            {
                                // An employment without an id is deleted as id 0L. The flag is
                                // cleared before onDismiss, so a later employment or education
                                // sheet does not open with the dialog already showing.
                                viewModel.deleteEmployment(employment.id ?: 0L)
                                showConfirmDeleteDialog.value = false
                                onDismiss()
                            },
                            { showConfirmDeleteDialog.value = false },
                            R.string.job_profile_employer_delete_confirmation_desc
                        )
                    }

                    // getAutocompleteData forwards each query, together with its ViewType, to the
                    // shared autocomplete view model.
                    WorkExperienceBottomSheetContent(
                        workExperienceState = employment,
                        getAutocompleteData = { viewType: ViewType, searchQuery: String ->
                            autoCompleteViewModel.getAutocompleteData(
                                viewType,
                                searchQuery
                            )
                        },
                        onClickClose = onDismiss,
                        onClickSave = { employmentData ->
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveExperience())
                            if (employmentData.id == null) {
                                // A null id means the editor holds a new record, so it is added; a
                                // record that already has an id is updated instead.
                                viewModel.addEmployment(employmentData)
                            } else {
                                viewModel.updateEmployment(employmentData)
                            }
                            onDismiss()
                        },
                        onDeleteClick = { _ ->
                            showConfirmDeleteDialog.value = true
                        }
                    )
                }

                CVBottomSheetType.EDUCATION -> {
                    val education = (selectedItem as? Education) ?: EMPTY_EDUCATION
                    if (showConfirmDeleteDialog.value) {
                        DeleteConfirmationDialog(
                            {
                                // Same order as for employment: delete, clear the shared flag,
                                // then dismiss. A missing id is sent as 0.
                                viewModel.deleteEducation(education.id ?: 0)
                                showConfirmDeleteDialog.value = false
                                onDismiss()
                            },
                            { showConfirmDeleteDialog.value = false },
                            R.string.job_profile_education_delete_confirmation_desc
                        )
                    }

                    // Read on each composition of this branch and passed to the editor unchanged.
                    val educationLevels = viewModel.educationLevels
                    EducationBottomSheetContent(
                        educationState = education,
                        educationLevels = educationLevels,
                        getAutocompleteData = { viewType: ViewType, searchQuery: String ->
                            autoCompleteViewModel.getAutocompleteData(
                                viewType,
                                searchQuery
                            )
                        },
                        onClickClose = onDismiss,
                        onClickSave = { educationData ->
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveEducation())
                            if (educationData.id == null) {
                                viewModel.addEducation(educationData)
                            } else {
                                viewModel.updateEducationDetails(educationData)
                            }
                            onDismiss()
                        },
                        onClickDelete = { _ ->
                            showConfirmDeleteDialog.value = true
                        }
                    )
                }

                CVBottomSheetType.LANGUAGE -> {
                    // Falls back to EMPTY_LANGUAGE, just as the other list types fall back to
                    // their blank models.
                    val languageItem = (selectedItem as? LanguageItem) ?: EMPTY_LANGUAGE
                    // Unlike employment and education, a language delete goes straight to the view
                    // model with the sheet's data and shows no confirmation dialog.
                    JobProfileLanguageBottomSheetContent(
                        languageItem = languageItem,
                        onClickClose = onDismiss,
                        onClickSave = { languageData ->
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveLanguage())
                            if (languageData.id == null) {
                                viewModel.addLanguage(languageData)
                            } else {
                                viewModel.updateLanguage(languageData)
                            }
                            onDismiss()
                        },
                        onClickDelete = { languageData ->
                            viewModel.deleteLanguage(languageData)
                            onDismiss()
                        }
                    )
                }

                // Opened with a null item, because both options act on the file the view model
                // currently holds.
                CVBottomSheetType.CV_UPLOAD -> {
                    // Both options dismiss the sheet right after calling the view model. Delete
                    // passes the current fileId.value.
                    FileOptionsBottomSheet(
                        onDownloadClick = {
                            pulseTrackerHelper.track(JobProfileTracking.trackDownloadCv())
                            viewModel.prepareAndDownloadFile()
                            onDismiss()
                        },
                        onDeleteClick = {
                            viewModel.deleteFile(viewModel.fileId.value)
                            onDismiss()
                        }
                    )
                }

                else -> {}
            }
        }
    }
}

/**
 * One icon-and-text row of ContactCard. The icon is decorative, so its contentDescription is null.
 */
@Composable
private fun ContactItem(
    iconRes: Int,
    text: String
) {
    Row(
        modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
            tint = FinnTheme.warpColors.icon.default
        )

        Text(
            text = text,
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
            style = FinnTheme.typography.body
        )
    }
}

/**
 * Header row with an icon and title on the left and an optional add button on the right.
 * buttonText only decides whether the button appears; the button label is always
 * R.string.add_button. With the default "" there is no button and the row gets paddingSmall at the
 * bottom, as in summarySection. With a non-empty text, the bottom padding is 0.dp.
 */
@Composable
fun SectionHeader(
    modifier: Modifier = Modifier,
    iconRes: Int,
    title: String,
    buttonText: String? = "",
    onButtonClick: () -> Unit = { }
) {
    // isNotNullOrEmpty treats null like "", so buttonText = null also means there is no button and
    // the row keeps its small bottom padding.
    val paddingBottom = if (buttonText.isNotNullOrEmpty()) {
        0.dp
    } else {
        FinnTheme.dimensions.paddingSmall
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = FinnTheme.dimensions.paddingSmall,
                bottom = paddingBottom
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = FinnTheme.warpColors.icon.default
            )

            Text(
                text = title,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.bodyStrong,
                color = FinnTheme.warpColors.text.default
            )
        }

        if (buttonText.isNotNullOrEmpty()) {
            FinnButton(
                text = stringResource(id = R.string.add_button),
                modifier = Modifier.wrapContentSize(),
                style = ButtonStyle.Secondary(ButtonSize.Small),
                iconConfig = IconConfig(iconResource = R.drawable.ic_plus),
                onClick = onButtonClick
            )
        }
    }
}

/**
 * Adds the education header, followed by either an empty-state card or one row per education, to
 * the LazyColumn. This is a plain function, not a composable: it runs inside the LazyColumn
 * content lambda, and only the item lambdas are composed.
 */
private fun educationSection(
    listScope: LazyListScope,
    profile: Profile?,
    pulseTrackerHelper: PulseTrackerHelper,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit,
    context: Context
) {
    // Shared by the header button and by both taps on the empty-state card. Every add path
    // therefore tracks the same event and opens the editor with EMPTY_EDUCATION.
    val openNewEducationSheet = {
        pulseTrackerHelper.track(JobProfileTracking.trackAddEducation())
        setActiveSheet(
            CVBottomSheetType.EDUCATION,
            EMPTY_EDUCATION
        )
    }
    // True for a null profile, a null list or an empty list. In that case the header passes "" so
    // its add button is hidden, and the empty-state card offers adding instead.
    val isEducationEmpty = profile?.educations.isNullOrEmpty()
    listScope.item {
        SectionHeader(
            iconRes = com.oblera.nmp.warp.R.drawable.checklist,
            title = stringResource(id = R.string.cv_section_education),
            buttonText = if (isEducationEmpty) "" else stringResource(id = R.string.add_button),
            onButtonClick = openNewEducationSheet
        )
    }

    if (isEducationEmpty) {
        listScope.item {
            EmptyStateCard(
                iconResId = R.drawable.emptysate_education,
                titleResId = R.string.empty_state_title,
                subtitleResId = R.string.education_empty_description,
                buttonTextResId = R.string.add_education_button,
                onClickButton = openNewEducationSheet,
                onClickCard = openNewEducationSheet,
            )
        }
    } else {
        // Null entries are dropped before keying. Each row is keyed by its id, or by 0L when the
        // id is null, which lets Compose keep a row's state when rows move.
        listScope.itemsIndexed(profile?.educations?.filterNotNull() ?: emptyList(), key = { _, item -> item.id ?: 0L }) { _, education ->
            EducationListItem(
                education,
                context
            ) {
                pulseTrackerHelper.track(
                    JobProfileTracking.trackEditEducation()
                )
                // Passes the list item itself, so the editor starts from the stored record rather
                // than from the blank model.
                setActiveSheet(
                    CVBottomSheetType.EDUCATION,
                    education
                )
            }
        }
    }
}

/**
 * Builds the employment part of the list the same way as educationSection, using EMPTY_EMPLOYMENT
 * for new entries. Unlike educations, this list is not filtered for null entries before keying.
 */
private fun employmentSection(
    listScope: LazyListScope,
    profile: Profile?,
    pulseTrackerHelper: PulseTrackerHelper,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit,
    context: Context
) {
    val openNewEmploymentSheet = {
        pulseTrackerHelper.track(JobProfileTracking.trackAddExperience())
        setActiveSheet(
            CVBottomSheetType.EMPLOYMENT,
            EMPTY_EMPLOYMENT
        )
    }
    // Same emptiness test as for educations; it decides both whether the header shows its add
    // button and whether the empty card appears.
    val isEmploymentEmpty = profile?.employments.isNullOrEmpty()
    listScope.item {
        SectionHeader(
            iconRes = com.oblera.nmp.warp.R.drawable.suitcase,
            title = stringResource(id = R.string.cv_section_employment),
            buttonText = if (isEmploymentEmpty) "" else stringResource(id = R.string.add_button),
            onButtonClick = openNewEmploymentSheet,
        )
    }

    if (isEmploymentEmpty) {
        listScope.item {
            EmptyStateCard(
                iconResId = R.drawable.emptystate_work_experiece,
                titleResId = R.string.empty_state_title,
                subtitleResId = R.string.work_experience_empty_description,
                buttonTextResId = R.string.add_work_experience_button,
                onClickButton = openNewEmploymentSheet,
                onClickCard = openNewEmploymentSheet
            )
        }
    } else {
        // Same key rule as for educations. An employment without an id is keyed "employment_0", and
        // these String keys stay apart from the education keys in the same LazyColumn.
        listScope.itemsIndexed(profile?.employments ?: emptyList(), key = { _, item -> "employment_${item.id ?: 0L}" }) { _, employment ->
            EmploymentListItem(
                employment = employment,
                context = context,
                onClickEdit = {
                    pulseTrackerHelper.track(
                        JobProfileTracking.trackEditExperience()
                    )
                    setActiveSheet(
                        CVBottomSheetType.EMPLOYMENT,
                        employment
                    )
                }
            )
        }
    }
}

/**
 * Builds the language part from languageList, which CVContent takes from the view model's
 * languagesList rather than from profile. The header and empty card follow the same rules as the
 * other list sections.
 */
private fun languageSection(
    listScope: LazyListScope,
    languageList: List<LanguageItem>,
    pulseTrackerHelper: PulseTrackerHelper,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit
) {
    val openNewLanguageSheet = {
        pulseTrackerHelper.track(JobProfileTracking.trackAddLanguage())
        setActiveSheet(
            CVBottomSheetType.LANGUAGE,
            EMPTY_LANGUAGE
        )
    }
    listScope.item {
        SectionHeader(
            iconRes = com.oblera.nmp.warp.R.drawable.map,
            title = stringResource(id = R.string.cv_section_language),
            buttonText = if (languageList.isEmpty()) "" else stringResource(id = R.string.add_button),
            onButtonClick = openNewLanguageSheet
        )
    }

    if (languageList.isEmpty()) {
        listScope.item {
            EmptyStateCard(
                iconResId = R.drawable.emptystate_language,
                titleResId = R.string.empty_state_title,
                subtitleResId = R.string.language_empty_description,
                buttonTextResId = R.string.add_language_button,
                onClickButton = openNewLanguageSheet,
                onClickCard = openNewLanguageSheet
            )
        }
    } else {
        // Keys fall back to the item's hashCode when id is null. The row composable is written
        // fully qualified because the simple name LanguageItem in this file refers to the imported
        // data class.
        listScope.itemsIndexed(languageList, key = { _, item -> item.id ?: item.hashCode() }) { _, language ->
            no.fenrivex.android.candidateprofile.jobprofile.cv.items.LanguageItem(language) {
                pulseTrackerHelper.track(
                    JobProfileTracking.trackEditLanguage()
                )
                setActiveSheet(
                    CVBottomSheetType.LANGUAGE,
                    language
                )
            }
        }
    }
}

/**
 * Lays out the sections from top to bottom in the order of the calls below, with each builder
 * appending its items to this LazyColumn's scope. listState is supplied by the caller, so the
 * caller keeps the scroll position.
 */
@Composable
private fun CVContent(
    profile: Profile?,
    helper: PulseTrackerHelper,
    context: Context,
    fileController: FileController,
    viewModel: JobProfileComponentsViewModel,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit,
    listState: LazyListState,
) {

    // Read once per composition of CVContent and handed to languageSection as a plain list.
    val languageList = viewModel.languagesList.value
    // padding comes after background in the modifier chain, so the background fills the full area
    // and the padding only insets the items.
    LazyColumn(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingMedium
            ),
        state = listState
    ) {
        // Contact section
        contactSection(this, profile, helper, setActiveSheet)

        // Summary section
        summarySection(this, profile, helper, setActiveSheet)

        // Employment section
        employmentSection(this, profile, helper, setActiveSheet, context)

        // Education section
        educationSection(this, profile, helper, setActiveSheet, context)

        // Language section
        languageSection(this, languageList, helper, setActiveSheet)

        // CV upload section
        uploadSection(this, viewModel, fileController, helper, context, setActiveSheet)
    }
}

/**
 * The header is built inline instead of with SectionHeader. This gives it paddingMedium above,
 * where SectionHeader uses paddingSmall, and no add button.
 */
private fun contactSection(
    listScope: LazyListScope,
    profile: Profile?,
    pulseTrackerHelper: PulseTrackerHelper,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit
) {
    listScope.item {
        Row(
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingSmall
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = com.oblera.nmp.warp.R.drawable.user),
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall),
                tint = FinnTheme.warpColors.icon.default
            )

            Text(
                text = stringResource(id = R.string.cv_section_contact_info),
                style = FinnTheme.typography.bodyStrong,
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                color = FinnTheme.warpColors.text.default
            )
        }
    }

    listScope.item {
        // Missing profile fields become empty strings. The same object feeds the card and becomes
        // selectedItem, so the edit sheet opens with exactly what the card shows.
        val personalInfoState = PersonalInformationState(
            fullName = profile?.name ?: "",
            email = profile?.email ?: "",
            phone = profile?.phoneNumber ?: ""
        )

        ContactCard(personalInfoState) {
            pulseTrackerHelper.track(
                JobProfileTracking.trackEditContactInfo()
            )
            setActiveSheet(
                CVBottomSheetType.PERSONAL_INFO,
                personalInfoState
            )
        }
    }
}

/**
 * The header gets no buttonText, so it never shows an add button; both adding and editing go
 * through SummaryCard.
 */
private fun summarySection(
    listScope: LazyListScope,
    profile: Profile?,
    pulseTrackerHelper: PulseTrackerHelper,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit
) {
    listScope.item {
        SectionHeader(
            iconRes = com.oblera.nmp.warp.R.drawable.info,
            title = stringResource(id = R.string.cv_section_summary)
        )
    }

    listScope.item {
        // A null profile or bio is shown as an empty summary, which SummaryCard renders as its
        // empty state.
        val summary: String = profile?.bio ?: ""
        SummaryCard(
            summary = summary,
            pulseTrackerHelper = pulseTrackerHelper,
            onClickEdit = { setActiveSheet(CVBottomSheetType.SUMMARY, it) }
        )
    }
}


/**
 * Adds one list item holding the CV file row. Its first action starts picking and uploading a file
 * directly, without a sheet. Its second action opens the CV_UPLOAD options sheet with a null item.
 */
private fun uploadSection(
    listScope: LazyListScope,
    viewModel: JobProfileComponentsViewModel,
    fileController: FileController,
    pulseTrackerHelper: PulseTrackerHelper,
    context: Context,
    setActiveSheet: (CVBottomSheetType, Any?) -> Unit
) {
    listScope.item {
        // Read inside the item lambda, so the value is taken when this item composes.
        val fileName = viewModel.fileName.value
        val openUploadSheet = {
            pulseTrackerHelper.track(JobProfileTracking.trackUploadCv())
            handleFileUpload(context, fileController, viewModel)
        }
        CVUploadSection(fileName, openUploadSheet) {
            setActiveSheet(
                CVBottomSheetType.CV_UPLOAD,
                null
            )
        }
    }
}

/**
 * Starts the file picker and arranges for the picked file to go to prepareAndUploadFile. From
 * Android 10 (Q) onward the picker opens at once. Below Q it opens only from the permissionEvent
 * callback once permission is granted, and nothing happens if permission is denied.
 */
private fun handleFileUpload(
    context: Context,
    fileController: FileController,
    viewModel: JobProfileComponentsViewModel
) {
    // Throws IllegalStateException if the context chain holds no Activity.
    val activity = context.findActivity()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        with(activity) { fileController.chooseFile() }
    } else {
        // permissionEvent and filePickerEvent are set on FileController itself, not on the
        // instance, so each call replaces whatever handler an earlier call left. permissionEvent
        // is set before checkPermission, so the permission result already has a handler.
        FileController.permissionEvent = { granted ->
            if (granted) {
                with(activity) { fileController.chooseFile() }
            }
        }
        // checkPermission runs with the activity returned by BaseContextWrapper.getActivity for
        // the found activity as its receiver.
        with(BaseContextWrapper.getActivity(activity)) { fileController.checkPermission() }
    }

    // Assigned after the picker is started. The data of each picked file is passed to the view
    // model for upload.
    FileController.filePickerEvent = { fileData ->
        viewModel.prepareAndUploadFile(fileData)
    }
}
// Extension function to find Activity from Context
fun Context.findActivity(): Activity {
    // Walks the baseContext chain. An Activity is itself a ContextWrapper, so it is tested inside
    // the loop. The loop ends at the first context that is not a wrapper, and the function then
    // throws.
    var currentContext = this
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) return currentContext
        currentContext = currentContext.baseContext
    }
    throw IllegalStateException("Could not find activity based on context")
}

/**
 * Read-only card listing name, email and phone; a tap anywhere on it calls onClick. Empty fields
 * still get their row, shown with empty text.
 */
@Composable
private fun ContactCard(
    personalInfo: PersonalInformationState,
    onClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = FinnTheme.dimensions.paddingMedium)
            .clickable { onClick() },
        colors = CardDefaults.cardColors(
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.secondary
        ),
        border = BorderStroke(
            width = FinnTheme.dimensions.borderWidth,
            color = FinnTheme.warpColors.icon.invertedHover
        )
    ) {
        Column(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingSmall
            )
        ) {
            ContactItem(
                iconRes = com.oblera.nmp.warp.R.drawable.user,
                text = personalInfo.fullName
            )

            ContactItem(
                iconRes = com.oblera.nmp.warp.R.drawable.mailbox,
                text = personalInfo.email
            )

            ContactItem(
                iconRes = com.oblera.nmp.warp.R.drawable.phone,
                text = personalInfo.phone
            )
        }
    }
}

/**
 * An empty summary shows EmptyStateCard, where both the button and the card track an add and open
 * the editor with "". Otherwise, a tap on the card tracks an edit and opens the editor with the
 * current text.
 */
@Composable
private fun SummaryCard(
    summary: String,
    pulseTrackerHelper: PulseTrackerHelper,
    onClickEdit: (String) -> Unit
) {
    if (summary.isEmpty()) {
        EmptyStateCard(
            iconResId = R.drawable.fetching_recommendations,
            titleResId = R.string.empty_state_title,
            subtitleResId = R.string.summary_empty_description,
            buttonTextResId = R.string.add_summary_button,
            onClickButton = {
                pulseTrackerHelper.track(JobProfileTracking.trackAddSummary())
                onClickEdit(summary)
            },
            onClickCard = {
                pulseTrackerHelper.track(JobProfileTracking.trackAddSummary())
                onClickEdit(summary)
            }
        )
    } else {
        // The click handler sits on the Card's modifier, so the whole card is the tap target.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                .clickable {
                    pulseTrackerHelper.track(JobProfileTracking.trackEditSummary())
                    onClickEdit(summary)
                },
            colors = CardDefaults.cardColors(
                containerColor = FinnTheme.warpColors.background.default,
                contentColor = FinnTheme.warpColors.background.secondary
            ),
            border = BorderStroke(
                width = FinnTheme.dimensions.borderWidth,
                color = FinnTheme.warpColors.icon.invertedHover
            )
        ) {
            // Shows at most three lines and cuts longer summaries with an ellipsis. The full text
            // is available in the editor.
            Text(
                text = summary,
                style = FinnTheme.typography.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)
            )
        }
    }
}
