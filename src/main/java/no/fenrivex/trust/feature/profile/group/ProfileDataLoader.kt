package no.fenrivex.trust.feature.profile.group

import no.fenrivex.trust.core.repository.DataLoader
import no.fenrivex.trust.model.UserProfile
import no.fenrivex.trust.model.UserRepository
import no.fenrivex.trust.service.UserQuery

/**
 * Loads the trust profile of one user.
 */
class ProfileDataLoader(userId: String, repository: UserRepository) :
    DataLoader<UserQuery, UserProfile>(UserQuery(userId), repository)
