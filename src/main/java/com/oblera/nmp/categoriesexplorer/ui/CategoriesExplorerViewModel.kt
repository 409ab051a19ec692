/*
 * Loads the category tree through the use case and exposes the outcome as a read-only state flow
 * of view states. Construction triggers the first fetch. Each fetch sets the loading state, then
 * replaces it with whatever the mapper derives from the use case result. Retry just repeats that
 * fetch.
 */
package com.oblera.nmp.categoriesexplorer.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.categoriesexplorer.domain.usecases.GetCategoriesExplorerUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class CategoriesExplorerViewModel(
    private val getCategoriesExplorerUseCase: GetCategoriesExplorerUseCase,
    private val categoriesExplorerViewStateMapper: CategoriesExplorerViewStateMapper,
) : ViewModel() {

    /**
     * Starts as loading, so collectors see loading before the first result arrives.
     */
    private val _screenViewState = MutableStateFlow<CategoriesExplorerViewState>(
        CategoriesExplorerViewState.CategoriesExplorerLoadingState,
    )
    val screenViewState: StateFlow<CategoriesExplorerViewState> = _screenViewState.asStateFlow()

    init {
        fetchCategories()
    }

    fun fetchCategories() {
        viewModelScope.launch {
            // Reset to loading on every fetch, so a retry from an error state shows loading again.
            _screenViewState.value = CategoriesExplorerViewState.CategoriesExplorerLoadingState
            val result = getCategoriesExplorerUseCase.execute()
            // Overlapping calls each launch their own coroutine, so whichever finishes last sets
            // the final state.
            _screenViewState.value = categoriesExplorerViewStateMapper.map(result)
        }
    }

    fun retry() {
        fetchCategories()
    }
}
