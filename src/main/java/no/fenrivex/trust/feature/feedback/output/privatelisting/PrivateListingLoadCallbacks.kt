/*
 * Load callbacks whose success delivers a list of Trade.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import no.fenrivex.trust.core.config.LoadCallbacks

interface PrivateListingLoadCallbacks: LoadCallbacks<List<Trade>>
