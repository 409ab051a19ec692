/*
 * Hosts a Compose screen where the user types a semantic search query or picks a related search.
 * The view model is scoped to the semantic_search_graph navigation graph, so it lives as long as
 * that graph's back stack entry rather than this fragment. onCreateView builds a ComposeView that
 * tracks keyboard visibility, clears focus when the keyboard hides, and focuses the search field
 * after a short delay before rendering SemanticSearchInputScreen. That screen collects search
 * results, shows the first related-search section, and hoists the text and bottom-sheet flags into
 * SearchInputAppBar. Submitting a query, picking a related search or closing the info sheet sends
 * an action to the view model first and then calls closeSemanticSearch.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchFurtherInformationBottomSheet
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.closeBottomSheet
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RelatedSearchesSectionViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.successOrNull
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import org.koin.androidx.navigation.koinNavGraphViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implements KoinComponent so that the `inject()` delegate below can resolve the mapper without a
 * constructor parameter.
 */
class SemanticSearchInputFragment : Fragment(), KoinComponent {

    /**
     * Resolved lazily on first access from the back stack entry of the semantic_search_graph
     * destination.
     */
    private val viewModel: SemanticSearchViewModel by koinNavGraphViewModel(R.id.semantic_search_graph)
    private val semanticSearchResultViewMapper: SemanticSearchResultViewMapper by inject()

    @Composable
    fun SemanticSearchInputScreen(searchFieldFocusRequester: FocusRequester) {
        // collectAsStateWithLifecycle pauses collection while the fragment's lifecycle is below
        // STARTED and resumes it afterwards.
        val searchResults by viewModel.searchResults.collectAsStateWithLifecycle()

        // Seeded once from relatedSearchText and then saved across recreation, so later changes to
        // relatedSearchText do not overwrite what the user has typed.
        val textFieldValueState = rememberSaveable {
            mutableStateOf(viewModel.relatedSearchText.value)
        }

        // skipPartiallyExpanded makes the sheet go straight to fully expanded with no half-open
        // stop.
        val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val coroutineScope = rememberCoroutineScope()
        // Saveable so an open info sheet reopens after recreation; set to true by the app bar's
        // info action and cleared through closeBottomSheet.
        val showFurtherInfoBottomSheet = rememberSaveable {
            mutableStateOf(false)
        }
        // Taken from the host view and captured by the callbacks below, which pass it to
        // closeSemanticSearch.
        val context = LocalView.current.context

        NMPTheme {
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding(),
                topBar = {
                    SearchInputAppBar(
                        showFurtherInfoBottomSheet = showFurtherInfoBottomSheet,
                        searchFieldFocusRequester = searchFieldFocusRequester,
                        textFieldValueState = textFieldValueState,
                    )
                },
                containerColor = WarpTheme.colors.background.default,
            ) { paddingValues ->
                val relatedSearch = searchResults.successOrNull
                    ?.filterIsInstance<RelatedSearchesSectionViewState>()
                    ?.firstOrNull()

                // The body is empty unless the results are a success that contains a
                // RelatedSearchesSectionViewState; only the first such section is used, e.g.
                // [other, relatedA, relatedB] shows relatedA.
                if (relatedSearch != null) {
                    // focusable lets the column take focus, which gives focus somewhere to move
                    // when the text field loses it.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(paddingValues)
                            .padding(WarpTheme.dimensions.space2)
                            .focusable(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The mapper returns a composable lambda rather than drawing directly; a
                        // related-search click sends its action to the view model before leaving
                        // the screen, so the selection is recorded before closeSemanticSearch
                        // runs.
                        val createSearch = semanticSearchResultViewMapper.createRelatedSearchWithTextView(
                            relatedSearchTextOnlyViewState = relatedSearch.relatedSearchesViewState,
                            onRelatedSearchClick = {
                                viewModel.sendAction(it)
                                closeSemanticSearch(context)
                            },
                            sendTracking = viewModel::sendTracking,
                        )
                        // Invoked inside the Column so the mapped content lands in the scrollable,
                        // padded area.
                        createSearch()
                    }
                }

                // The sheet is composed only while the flag is true; setting it to false removes
                // the sheet from composition.
                if (showFurtherInfoBottomSheet.value) {
                    // The close callback both hides the sheet and leaves the search screen,
                    // whereas the flag passed as showFurtherInformation lets the sheet clear
                    // itself without leaving.
                    SemanticSearchFurtherInformationBottomSheet(
                        semanticSearchResultViewMapper = semanticSearchResultViewMapper,
                        bottomSheetState = bottomSheetState,
                        showFurtherInformation = showFurtherInfoBottomSheet,
                        scope = coroutineScope,
                        closeBottomSheet = {
                            closeBottomSheet(
                                bottomSheetState = bottomSheetState,
                                showBottomSheet = showFurtherInfoBottomSheet,
                                scope = coroutineScope,
                            )
                            closeSemanticSearch(context)
                        },
                        sendAction = viewModel::sendAction,
                    )
                }
            }
        }
    }

    /**
     * Stateless over the caller's state: the sheet flag and the text both belong to
     * SemanticSearchInputScreen, so the text survives in its rememberSaveable slot.
     */
    @Composable
    fun SearchInputAppBar(
        showFurtherInfoBottomSheet: MutableState<Boolean>,
        searchFieldFocusRequester: FocusRequester,
        textFieldValueState: MutableState<String>,
    ) {
        val context = LocalView.current.context
        Column(
            modifier = Modifier.background(color = WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is empty; the close icon leaves the screen without sending the typed text
            // to the view model.
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(
                        onClick = {
                            closeSemanticSearch(context)
                        },
                    ) {
                        WarpIcon(
                            contentDescription = stringResource(id = R.string.recommerce_semantic_search_results_close),
                            icon = WarpIconResources.xClose,
                            size = WarpTheme.dimensions.icon.small,
                        )
                    }
                },
                actions = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .testTag("topBarInfoButton")
                            .minimumInteractiveComponentSize()
                            .padding(end = WarpTheme.dimensions.space2)
                            .clickable {
                                // Opening the sheet only flips the shared flag;
                                // SemanticSearchInputScreen recomposes and shows it.
                                showFurtherInfoBottomSheet.value = true
                            },
                    ) {
                        WarpText(
                            text = stringResource(id = R.string.recommerce_semantic_search_results_further_info_short),
                            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
                            color = WarpTheme.colors.text.link,
                            style = WarpTextStyle.Caption,
                            maxLines = 1,
                        )
                        WarpIcon(
                            contentDescription = null,
                            icon = WarpIconResources.info,
                            size = WarpTheme.dimensions.icon.small,
                            tint = WarpTheme.colors.text.link,
                        )
                    }
                },
                topBarColors = TopAppBarDefaults.topAppBarColors(
                    containerColor = WarpTheme.colors.background.transparent0,
                    navigationIconContentColor = WarpTheme.colors.icon.default,
                    titleContentColor = WarpTheme.colors.text.default,
                    actionIconContentColor = WarpTheme.colors.icon.default,
                ),
            )
            // Typing changes only the local state; the view model gets the text just once, when
            // the keyboard's search action sends SetSearchText with the current value (empty
            // included) and then closes the screen.
            WarpTextField(
                value = textFieldValueState.value,
                onValueChange = { textFieldValueState.value = it },
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .fillMaxWidth()
                    .focusRequester(searchFieldFocusRequester),
                placeholder = stringResource(id = R.string.recommerce_semantic_search_placeholder),
                trailingIcon = {
                    if (textFieldValueState.value.isNotEmpty()) {
                        // Shown only while there is text; clearing resets the local state without
                        // telling the view model.
                        IconButton(onClick = { textFieldValueState.value = "" }) {
                            WarpIcon(
                                contentDescription = stringResource(id = R.string.recommerce_semantic_search_clear),
                                icon = WarpIconResources.xClose,
                                size = WarpTheme.dimensions.icon.small,
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    viewModel.sendAction(SetSearchText(textFieldValueState.value))
                    closeSemanticSearch(context)
                }),
                maxLines = 3,
            )
        }
    }

    /**
     * FlowPreview opt-in is needed for debounce in the focus request below.
     */
    @OptIn(FlowPreview::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Remembered so that the requester attached to the text field is the same instance
                // that requestFocus is called on.
                val searchFieldFocusRequester = remember { FocusRequester() }
                val keyboardVisible = keyboardVisibilityAsState()
                val focusManager = LocalFocusManager.current
                // Checked on each recomposition driven by keyboardVisible, so when the user
                // dismisses the keyboard the field loses focus instead of keeping a cursor with no
                // keyboard.
                if (!keyboardVisible.value) {
                    focusManager.clearFocus()
                }

                // Keyed on Unit, so it starts once per entry into composition. snapshotFlow over
                // Unit reads no state, so it emits a single value and never re-emits; debounce
                // holds that value for 150 ms, so requestFocus runs once after that delay.
                LaunchedEffect(Unit) {
                    snapshotFlow { Unit }
                        .debounce(150)
                        .collect { searchFieldFocusRequester.requestFocus() }
                }
                SemanticSearchInputScreen(searchFieldFocusRequester)
            }
        }
    }

    /**
     * Reports whether the IME is shown by re-reading the root window insets before every draw of
     * this view.
     */
    @Suppress("DEPRECATION")
    @Composable
    fun keyboardVisibilityAsState(): State<Boolean> {
        val view = LocalView.current
        // Not keyed, so the same state object persists across recompositions and the listener
        // keeps writing into it.
        val keyboardVisible = remember {
            mutableStateOf(false)
        }
        val windowInfo = LocalWindowInfo.current
        // Keyed on windowInfo: if it changes, onDispose removes the old listener and a new one is
        // registered, so only one listener is active at a time.
        DisposableEffect(windowInfo) {
            // Re-read the IME insets before every draw to track keyboard visibility
            val listener = ViewTreeObserver.OnPreDrawListener {
                // With no root insets yet, for example before the view is attached, the keyboard
                // counts as hidden.
                val imeVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                keyboardVisible.value = imeVisible
                // Returning true lets the pending draw proceed; false would cancel it.
                true
            }
            view.viewTreeObserver.addOnPreDrawListener(listener)
            onDispose {
                view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }

        // Reading keyboardVisible.value here subscribes the calling composable, so each pre-draw
        // change triggers recomposition and the returned state carries the latest value.
        return rememberUpdatedState(keyboardVisible.value)
    }
}
