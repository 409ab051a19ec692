package no.fenrivex.trust.feature.profile.group

import no.fenrivex.trust.core.config.LoadCallbacks
import no.fenrivex.trust.model.UserProfile

/**
 * Told the outcome of loading a trust profile.
 */
interface ProfileLoadCallbacks : LoadCallbacks<UserProfile>
