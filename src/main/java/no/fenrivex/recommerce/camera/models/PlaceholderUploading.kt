/*
 * Uploading placeholder whose id equals its index, e.g. index 3 gives id 3.
 */
package no.fenrivex.recommerce.camera.models

data class PlaceholderUploading(val index: Int) : Placeholder {
    override val id: Int
        get() = index.hashCode()
}
