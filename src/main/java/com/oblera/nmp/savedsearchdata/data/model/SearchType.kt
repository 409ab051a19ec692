package com.oblera.nmp.savedsearchdata.data.model

/**
 * The kind of a stored search; the app keeps its searches as alerts.
 */
enum class SearchType {
    ALERT,
}
