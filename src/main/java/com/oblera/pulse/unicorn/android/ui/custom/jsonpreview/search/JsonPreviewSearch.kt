/*
 * Drives a search bar over a JSON preview: setData takes the matching element views and the
 * phrase, resets the position to the first match, highlights it and scrolls the preview to it,
 * while the next and previous buttons step through the matches one at a time. The bar stays hidden
 * while the phrase is empty. Two indices are shared across the methods: the selected match is
 * highlighted and the previous one is un-highlighted on each step. setJsonPreviewView must be
 * called before setData receives any results, because scrolling uses that lateinit preview.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonElementView
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView

class JsonPreviewSearch @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val searchData = mutableListOf<JsonElementView>()

    private var selectedSearchResultIndex = 0
    /**
     * Holds the match highlighted before the last step, so updateVisualsForSelectedJsonElement can
     * clear its highlight.
     */
    private var previousSearchResultIndex = 0

    private lateinit var jsonPreviewView: JsonPreviewView

    init {
        LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_json_preview_search, this, true)
        initNavigationButtons()
        // Starts hidden until setData receives a non-empty phrase.
        visibility = View.GONE
    }

    private fun initNavigationButtons() {
        findViewById<ImageView>(R.id.json_preview_search_button_next).setOnClickListener { navigateToNextSearchResult() }
        findViewById<ImageView>(R.id.json_preview_search_button_prev).setOnClickListener { navigateToPrevSearchResult() }
    }

    fun setJsonPreviewView(jsonPreviewView: JsonPreviewView) {
        this.jsonPreviewView = jsonPreviewView
    }

    fun setData(searchData: List<JsonElementView>, searchPhrase: String) {
        setVisibilityBasedOnSearchPhrase(searchPhrase)
        // Both indices return to 0 before the list is replaced, which keeps them in range of the
        // new list.
        this.selectedSearchResultIndex = 0
        this.previousSearchResultIndex = 0
        this.searchData.clear()
        this.searchData.addAll(searchData)
        setCurrentSearchPositionText()
        updateNavigationButtonsEnableState()
        updateVisualsForSelectedJsonElement()
        // Only scrolls when there is a match, since index 0 of an empty list would throw.
        if (searchData.isNotEmpty()) scrollToSelectedSearchResult(searchData[selectedSearchResultIndex])
    }

    private fun setVisibilityBasedOnSearchPhrase(searchPhrase: String) {
        visibility = if (searchPhrase.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun navigateToNextSearchResult() {
        // Keeps the index below the size: with 3 matches at index 2, 3 < 3 fails and nothing
        // moves, but the button state is still refreshed.
        if ((selectedSearchResultIndex + 1) < searchData.size) {
            previousSearchResultIndex = selectedSearchResultIndex
            selectedSearchResultIndex++
            goToSelectedSearchResult()
        }
        updateNavigationButtonsEnableState()
    }

    private fun navigateToPrevSearchResult() {
        if ((selectedSearchResultIndex - 1) >= 0) {
            previousSearchResultIndex = selectedSearchResultIndex
            selectedSearchResultIndex--
            goToSelectedSearchResult()
        }
        updateNavigationButtonsEnableState()
    }

    private fun goToSelectedSearchResult() {
        updateVisualsForSelectedJsonElement()
        setCurrentSearchPositionText()
        scrollToSelectedSearchResult(searchData[selectedSearchResultIndex])
    }

    private fun updateVisualsForSelectedJsonElement() {
        if (searchData.isNotEmpty()) {
            searchData[selectedSearchResultIndex].updateSelectedSearchPhraseVisuals(true)
            // Skipped when both indices are equal, as right after setData, so the selected element
            // is not immediately un-highlighted.
            if (previousSearchResultIndex != selectedSearchResultIndex) {
                searchData[previousSearchResultIndex].updateSelectedSearchPhraseVisuals(false)
            }
        }
    }

    private fun updateNavigationButtonsEnableState() {
        findViewById<ImageView>(R.id.json_preview_search_button_prev).isEnabled = (selectedSearchResultIndex > 0)
        // With no matches size - 1 is -1 and with one match 0 < 0 is false, so both buttons end up
        // disabled in either case.
        findViewById<ImageView>(R.id.json_preview_search_button_next).isEnabled = (selectedSearchResultIndex < (searchData.size - 1))
    }

    private fun setCurrentSearchPositionText() {
        // Shows a one-based position, e.g. index 1 of 4 matches gives "2/4"; an empty list shows
        // the no-results string instead.
        if (searchData.size > 0) findViewById<TextView>(R.id.json_preview_search_text).text = "${selectedSearchResultIndex + 1}/${searchData.size}"
        else findViewById<TextView>(R.id.json_preview_search_text).text =
                context.getString(R.string.pulse_unicorn_no_search_results_found)
    }

    private fun scrollToSelectedSearchResult(jsonElementView: JsonElementView) {
        // Deferred through post, so the position is measured later on the UI thread rather than
        // inside setData or the click handler.
        jsonPreviewView.post {
            // Any failure while measuring or scrolling is swallowed, and the preview simply does
            // not move.
            try {
                val childOffset = Rect()
                jsonElementView.getDrawingRect(childOffset)
                // Turns the element's local rect into the preview's coordinates, so top becomes
                // the element's vertical offset inside the scrolling preview.
                jsonPreviewView.offsetDescendantRectToMyCoords(jsonElementView, childOffset)
                jsonPreviewView.smoothScrollTo(0, childOffset.top)
            } catch (e: Exception) {
            }
        }
    }
}
