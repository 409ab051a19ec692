package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import java.io.Serializable
import java.util.UUID

/**
 * Key that tells front page items apart in the lazy grid; a new key is a fresh random UUID unless a
 * fixed value is given. Serializable, so the grid can keep it in its saved state.
 */
data class DisplayKey(val value: String = UUID.randomUUID().toString()) : Serializable
