package com.oblera.nmp.categoriesexplorer.domain.models

import java.io.Serializable
import java.util.UUID

/**
 * Key that tells nodes apart in lazy lists; each new key is a fresh random UUID. Serializable, so
 * a lazy list can keep it in its saved state.
 */
data class DisplayKey(val value: String = UUID.randomUUID().toString()) : Serializable
