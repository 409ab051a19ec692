/*
 * Pairs a title string resource with a body string resource.
 */
package com.oblera.nmp.foundation.search.legal

import androidx.annotation.StringRes

data class LegalSection(
    @StringRes val title: Int,
    @StringRes val body: Int
)
