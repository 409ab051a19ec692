package no.fenrivex.trust.model

import no.fenrivex.trust.service.UserQuery

/**
 * Trust profiles of users, looked up by [UserQuery].
 */
class UserRepository : Repository<UserQuery, UserProfile>()
