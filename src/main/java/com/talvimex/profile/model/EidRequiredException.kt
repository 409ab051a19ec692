package com.talvimex.profile.model

/**
 * The profile can only be seen by users who have verified their identity with eID.
 */
class EidRequiredException(cause: Throwable) : Exception(cause)
