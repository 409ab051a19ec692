/*
 * Carries an item id and etag; its data and shadow photos are optional and default to null.
 */
package no.fenrivex.recommerce.camera.models

import no.fenrivex.camera.utils.PictureResult

data class ItemResult(val id: Long, val eTag: String, val data: Map<String, *>? = null, val shadowPhotos: List<PictureResult>? = null)
