package com.oblera.nmp.foundation.search.resultpage

interface Feedback {
    /**
     * Whether the result page shows an app feedback cell.
     */
    fun isFeedbackEnabled(): Boolean
}
