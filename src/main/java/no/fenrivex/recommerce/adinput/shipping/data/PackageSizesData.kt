package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * The package size section: its heading and the sizes, smallest first.
 */
@Immutable
data class PackageSizesData(
    val title: String = "",
    val text: String = "",
    val sizes: PersistentList<SizeData> = persistentListOf(),
)
