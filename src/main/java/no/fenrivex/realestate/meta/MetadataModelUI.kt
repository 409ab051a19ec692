package no.fenrivex.realestate.meta

import androidx.compose.runtime.Immutable
import java.util.Date

/**
 * The metadata rows of the item page; [isTestItem] marks a play (test) ad.
 */
@Immutable
data class MetadataModelUI(
    val adId: Long,
    val reference: String?,
    val lastUpdated: Date?,
    val safeAtFinnUrl: String,
    val isTestItem: Boolean,
    val isActive: Boolean = true,
)
