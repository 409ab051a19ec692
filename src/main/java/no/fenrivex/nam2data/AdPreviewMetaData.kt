/*
 * Fixed metadata for an ad preview: both vertical and type are "bap".
 */
package no.fenrivex.nam2data

data class AdPreviewMetaData(override val adId: Long) : AdMetaData {
    override val vertical get() = "bap"
    override val adType get() = "bap"
}
