/*
 * Builds the navigation directions out of the semantic search screen: one action with no
 * arguments, only its target id.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.recommerce.search.R

public class SemanticSearchFragmentDirections private constructor() {
    public companion object {
        public fun toSemanticSearchInput(): NavDirections = ActionOnlyNavDirections(R.id.toSemanticSearchInput)
    }
}
