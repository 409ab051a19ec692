/*
 * Holds one ad's data in a single shape for both response mappers; nearly every field is nullable,
 * but adViewTypeLabel and categories must always be given.
 */
package no.fenrivex.nam2data

data class RecommerceAd(
    val price: Long?,
    val title: String?,
    val description: String?,
    val generalText: String?,
    val isDisposed: Boolean?,
    val isDealerAd: Boolean?,
    val isAnonymous: Boolean?,
    val adViewType: String?,
    val adViewTypeLabel: String,
    val location: AdLocation?,
    val disposedText: String?,
    val categories: List<String>,
    val images: List<ImageInfo>?,
    val extras: List<AdExtra>?,
    val color: AdColour?,
    val brand: Brand?,
    val size: Size?
)
