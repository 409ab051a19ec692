package com.oblera.nmp.foundation.advertising.domain.model

/**
 * The ad server whose placements a page shows.
 */
enum class ProviderType {
    GAM,
    ADN,
}
