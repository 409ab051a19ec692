/*
 * Renders the "next role" page of a job profile as three sections (role, location and skills),
 * each showing the profile's saved values as chips or an empty-state card, plus one shared modal
 * bottom sheet for editing them. NextRole owns two state values, which sheet type is active and
 * whether the sheet is visible; every section click ends in setActiveSheet, which sets both, and
 * NextJobBottomSheet picks its content from the type. Location and skills clicks first copy the
 * profile's current entries into the shared AutoCompleteViewModel's selectedChips, so the sheet
 * opens with them already selected. The sheet then builds its suggestion chips by removing the
 * selected ones from the loaded suggestions. Each save is tracked through PulseTrackerHelper,
 * passed to JobProfileComponentsViewModel, and then closes the sheet.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.R as WarpR
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.LocationBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.NextRoleBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet.SkillsBottomSheetContent
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EmptyStateCard
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import theme.FinnTheme

@Composable
fun NextRole(profile: Profile?, viewModel: JobProfileComponentsViewModel) {
    // Visibility is kept apart from the active type, so dismissing only flips this flag and leaves
    // activeSheet at the last type shown.
    val sheetVisible = remember { mutableStateOf(false) }
    val activeSheet = remember { mutableStateOf<NextRoleBottomSheetType?>(null) }
    // Passing true as skipPartiallyExpanded makes the sheet open straight to its fully expanded
    // state, with no half-height stop.
    val sheetState: SheetState = rememberModalBottomSheetState(true)

    // One instance is handed to the location section, the skills section and the sheet, so the
    // chips a click handler writes are the same ones the sheet reads.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()

    val helper = get<PulseTrackerHelper>()

    // Keyed on Unit, the effect runs once when NextRole enters composition and not on each
    // recomposition, so one page view is tracked per visit.
    LaunchedEffect(Unit) {
        viewModel.trackNextRolePageView()
    }

    // Sets the content type together with visibility, so the sheet always opens showing the
    // section that was clicked.
    fun setActiveSheet(type: NextRoleBottomSheetType) {
        activeSheet.value = type
        sheetVisible.value = true
    }

    // The padding comes after verticalScroll, so it pads the scrolling content rather than the
    // viewport.
    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(FinnTheme.dimensions.paddingMedium)
    ) {
        RoleSection(
            profile = profile,
            setActiveSheet = { type -> setActiveSheet(type) },
            pulseTrackerHelper = helper
        )

        LocationSection(
            profile = profile,
            setActiveSheet = { type -> setActiveSheet(type) },
            autoCompleteViewModel = autoCompleteViewModel,
            pulseTrackerHelper = helper
        )

        SkillsSection(
            profile = profile,
            setActiveSheet = { type -> setActiveSheet(type) },
            autoCompleteViewModel = autoCompleteViewModel,
            pulseTrackerHelper = helper
        )
    }

    // Placed outside the scrolling Column so the sheet is not part of the scrolled content;
    // dismissal only hides it.
    NextJobBottomSheet(
        visible = sheetVisible.value,
        sheetState = sheetState,
        profile = profile,
        pulseTrackerHelper = helper,
        type = activeSheet.value,
        autoCompleteViewModel
    ) { sheetVisible.value = false }
}

/**
 * Shows the modal sheet for the given type while visible is true, and calls onDismiss after every
 * save, delete or close so the caller can hide it.
 */
@Composable
fun NextJobBottomSheet(
    visible: Boolean,
    sheetState: SheetState,
    profile: Profile?,
    pulseTrackerHelper: PulseTrackerHelper,
    type: NextRoleBottomSheetType?,
    autoCompleteViewModel: AutoCompleteViewModel,
    onDismiss: () -> Unit
) {
    val jobProfileViewModel: JobProfileComponentsViewModel = koinViewModel()

    // Runs once on first composition, so it uses the profile as it was then. The query is the
    // first employment's title, else the first preferred role's title, else an empty string; with
    // no employments and a first preferred role titled "Developer", it asks for suggestions for
    // "Developer".
    LaunchedEffect(Unit) {
        jobProfileViewModel.getSkillsSuggestions(profile?.employments?.firstOrNull()?.title ?: profile?.preferredRoles?.firstOrNull()?.title ?: "")
    }

    val locationSuggestions = jobProfileViewModel.locationSuggestions
    val skillSuggestions = jobProfileViewModel.skillSuggestions

    // When not visible, ModalBottomSheet leaves composition entirely rather than staying hidden.
    if (visible) {
        // Only the top corners are rounded; the bottom edge meets the screen edge.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium,
                bottomEnd = 0.dp,
                bottomStart = 0.dp
            ),
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default
        ) {
            when (type) {
                NextRoleBottomSheetType.ROLE -> {
                    // Only the first preferred role and the first role type are edited here. With
                    // no saved role type the sheet starts at FULL_TIME.
                    val focusedRole = profile?.preferredRoles?.firstOrNull()?.title ?: ""
                    val focusedRoleType = profile?.preferredRoleTypes?.firstOrNull()?.type ?: EmploymentType.FULL_TIME

                    NextRoleBottomSheetContent(
                        preferredRole = focusedRole,
                        preferredRoleType = focusedRoleType,
                        onClickClose = onDismiss,
                        onClickSave = { role, roleType ->
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveRole())
                            jobProfileViewModel.savePreferredRolesAndTypes(role, roleType)
                            onDismiss()
                        },
                        onClickDelete = {
                            jobProfileViewModel.deleteNextRole()
                            onDismiss()
                        }
                    )
                }
                NextRoleBottomSheetType.LOCATION -> {
                    // Recomputed on every recomposition of this branch: the location suggestions
                    // are copied into a HashSet and each selected chip is removed, matched by
                    // ChipItem equality. For example, suggestions {A, B, C} with B selected leave
                    // {A, C}, so B is not offered twice.
                    autoCompleteViewModel.suggestionsChips.value = locationSuggestions.toHashSet().apply {
                        autoCompleteViewModel.selectedChips.value.forEach { remove(it) }
                    }

                    // The selected list is read from selectedChips, not from the profile, so chips
                    // picked in the sheet show before anything is saved.
                    LocationBottomSheetContent(
                        preferredLocations = autoCompleteViewModel.selectedChips.value.toList(),
                        suggestionChips = autoCompleteViewModel.suggestionsChips.value.toList(),
                        getAutocompleteData = { query -> autoCompleteViewModel.getAutocompleteData(ViewType.PREFERRED_LOCATIONS, query) },
                        onSelectionChanged = { chip ->
                            autoCompleteViewModel.handleChipSelection(chip)
                            autoCompleteViewModel.clearAutocompleteState()
                        },
                        onClickClose = onDismiss,
                        onClickSave = { item ->
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveLocation())
                            jobProfileViewModel.saveLocations(item)
                            onDismiss()
                        }
                    )
                }
                NextRoleBottomSheetType.SKILLS -> {
                    // Same filtering as the location branch, but applied to the skill suggestions.
                    autoCompleteViewModel.suggestionsChips.value = skillSuggestions.toHashSet().apply {
                        autoCompleteViewModel.selectedChips.value.forEach { remove(it) }
                    }

                    SkillsBottomSheetContent(
                        preferredSkills = autoCompleteViewModel.selectedChips.value.toList(),
                        suggestionChips = autoCompleteViewModel.suggestionsChips.value.toList(),
                        getAutocompleteData = { query -> autoCompleteViewModel.getSkillsSuggestions(query) },
                        onSelectionChanged = { chip ->
                            autoCompleteViewModel.handleChipSelection(chip)
                            autoCompleteViewModel.clearAutocompleteState()
                        },
                        onClickClose = onDismiss,
                        onClickSave = { item ->
                            pulseTrackerHelper.track(JobProfileTracking.trackSaveSkills())
                            jobProfileViewModel.saveSkills(item)
                            val savedSkills = autoCompleteViewModel.selectedChips.value.map { it.id }
                            onDismiss()
                        }
                    )
                }
                // With no type, or NONE, the sheet opens with no content.
                NextRoleBottomSheetType.NONE, null -> {}
            }
        }
    }
}

/**
 * Shows the role header, then either a card with all role titles and role types as chips, or an
 * empty-state card; every path opens the ROLE sheet.
 */
@Composable
fun RoleSection(
    profile: Profile?,
    setActiveSheet: (NextRoleBottomSheetType) -> Unit,
    pulseTrackerHelper: PulseTrackerHelper
) {
    SectionHeader(
        iconRes = WarpR.drawable.suitcase,
        title = stringResource(R.string.role_section)
    )

    // Role titles followed by employment types, shown together as one chip list
    val chipItems = buildList {
        // Null entries and null titles are skipped. Every chip gets id 0L, so chips here differ
        // only by name.
        profile?.preferredRoles
            ?.mapNotNull { it?.title }
            ?.forEach { add(ChipItem(name = it, id = 0L)) }

        profile?.preferredRoleTypes
            ?.mapNotNull { it?.type?.value }
            ?.forEach { add(ChipItem(name = it, id = 0L)) }
    }

    // A single title or role type is enough to show the filled card.
    if (chipItems.isNotEmpty()) {
        // Tapping a chip opens the sheet without tracking; only the card's own click records an
        // edit event.
        JobCard(
            content = {
                ChipGroup(
                    chips = chipItems,
                    suggestionColor = FinnTheme.warpColors.background.selected,
                    onSelectedChanged = { setActiveSheet(NextRoleBottomSheetType.ROLE) }
                )
            },
            onClick = {
                pulseTrackerHelper.track(JobProfileTracking.trackEditRole())
                setActiveSheet(NextRoleBottomSheetType.ROLE)
            }
        )
    } else {
        // The button opens the sheet untracked, while tapping the card records an add event first.
        EmptyStateCard(
            iconResId = R.drawable.preferred_role,
            titleResId = R.string.empty_state_title,
            subtitleResId = R.string.role_empty_description,
            buttonTextResId = R.string.add_button,
            onClickButton = { setActiveSheet(NextRoleBottomSheetType.ROLE) },
            onClickCard = {
                pulseTrackerHelper.track(JobProfileTracking.trackAddRole())
                setActiveSheet(NextRoleBottomSheetType.ROLE)
            }
        )
    }
}

@Composable
fun LocationSection(
    profile: Profile?,
    setActiveSheet: (NextRoleBottomSheetType) -> Unit,
    autoCompleteViewModel: AutoCompleteViewModel,
    pulseTrackerHelper: PulseTrackerHelper
) {
    SectionHeader(
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
        iconRes = WarpR.drawable.pinmarker,
        title = stringResource(R.string.location_section)
    )

    // A list that is non-empty but holds only nulls still takes this branch and shows a card with
    // no chips.
    if (!profile?.preferredLocations.isNullOrEmpty()) {
        JobCard(
            content = {
                val chipItems = profile?.preferredLocations?.filterNotNull()?.map { ChipItem(name = it.name, id = 0L) } ?: emptyList()
                ChipGroup(
                    chips = chipItems,
                    suggestionColor = FinnTheme.warpColors.background.selected,
                    onSelectedChanged = {
                        handleLocationClick(autoCompleteViewModel, profile, setActiveSheet)
                    }
                )
            },
            onClick = {
                pulseTrackerHelper.track(JobProfileTracking.trackEditLocation())
                handleLocationClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        )
    } else {
        EmptyStateCard(
            iconResId = R.drawable.preferred_location,
            titleResId = R.string.empty_state_title,
            subtitleResId = R.string.location_empty_description,
            buttonTextResId = R.string.add_button,
            onClickButton = { handleLocationClick(autoCompleteViewModel, profile, setActiveSheet) },
            onClickCard = {
                pulseTrackerHelper.track(JobProfileTracking.trackAddLocation())
                handleLocationClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        )
    }
}

@Composable
fun SkillsSection(
    profile: Profile?,
    setActiveSheet: (NextRoleBottomSheetType) -> Unit,
    autoCompleteViewModel: AutoCompleteViewModel,
    pulseTrackerHelper: PulseTrackerHelper
) {
    SectionHeader(
        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
        iconRes = WarpR.drawable.productstarred,
        title = stringResource(R.string.skills_section)
    )

    // Unlike locations, skill chips keep the profile's real ids.
    if (!profile?.preferredSkills.isNullOrEmpty()) {
        JobCard(
            content = {
                val chipItems = profile?.preferredSkills?.filterNotNull()?.map { ChipItem(id = it.id, name = it.name) } ?: emptyList()
                ChipGroup(
                    chips = chipItems,
                    suggestionColor = FinnTheme.warpColors.background.selected,
                    onSelectedChanged = {
                        handleSkillsClick(autoCompleteViewModel, profile, setActiveSheet)
                    }
                )
            },
            onClick = {
                pulseTrackerHelper.track(JobProfileTracking.trackEditSkills())
                handleSkillsClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        )
    } else {
        EmptyStateCard(
            iconResId = R.drawable.preferred_skills,
            titleResId = R.string.empty_state_title,
            subtitleResId = R.string.skills_empty_description,
            buttonTextResId = R.string.add_button,
            onClickButton = { handleSkillsClick(autoCompleteViewModel, profile, setActiveSheet) },
            onClickCard = {
                pulseTrackerHelper.track(JobProfileTracking.trackAddSkills())
                handleSkillsClick(autoCompleteViewModel, profile, setActiveSheet)
            }
        )
    }
}

/**
 * Replaces selectedChips with the profile's saved skills and drops any picks left unsaved from an
 * earlier sheet. toSet removes equal duplicates, so two identical skill entries give one chip. The
 * state is written before the sheet opens, so the sheet composes with these chips.
 */
fun handleSkillsClick(autoCompleteViewModel: AutoCompleteViewModel, profile: Profile?, setActiveSheet: (NextRoleBottomSheetType) -> Unit) {
    autoCompleteViewModel.selectedChips.value = profile?.preferredSkills
        ?.filterNotNull()?.map { ChipItem(name = it.name, id = it.id) }
        ?.toSet() ?: setOf()
    setActiveSheet(NextRoleBottomSheetType.SKILLS)
}

/**
 * Same as handleSkillsClick but for locations, with every id set to 0L to match the chips
 * LocationSection builds.
 */
fun handleLocationClick(autoCompleteViewModel: AutoCompleteViewModel, profile: Profile?, setActiveSheet: (NextRoleBottomSheetType) -> Unit) {
    autoCompleteViewModel.selectedChips.value = profile?.preferredLocations
        ?.filterNotNull()?.map { ChipItem(name = it.name, id = 0L) }
        ?.toSet() ?: setOf()
    setActiveSheet(NextRoleBottomSheetType.LOCATION)
}

/**
 * Bordered, full-width card whose whole surface is clickable; onClick defaults to doing nothing.
 */
@Composable
fun JobCard(
    content: @Composable () -> Unit,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        colors = CardDefaults.cardColors(containerColor = FinnTheme.warpColors.background.default),
        border = BorderStroke(
            width = FinnTheme.dimensions.borderWidth,
            color = FinnTheme.warpColors.icon.invertedHover
        )
    ) {
        // The inner Column pads the content inside the border and stacks any children vertically.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium)
        ) {
            content()
        }
    }
}
