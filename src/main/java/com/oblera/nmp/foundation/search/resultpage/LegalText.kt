package com.oblera.nmp.foundation.search.resultpage

interface LegalText {
    /**
     * Opens the legal information about how results are ordered.
     */
    fun onLegalTextClicked()
}
