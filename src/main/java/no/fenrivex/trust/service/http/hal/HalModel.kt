package no.fenrivex.trust.service.http.hal

import com.fasterxml.jackson.annotation.JsonIgnore
import java.io.IOException

/**
 * A HAL resource: its links by relation name.
 */
abstract class HalModel {
    abstract val links: Map<String, HalReference>?

    @get:JsonIgnore
    val linkSelf: HalReference?
        get() = links?.get("self")

    /**
     * Hands the link of the relation to success, or tells failure that the resource has none.
     */
    fun getLink(name: String, failure: (Exception) -> Unit, success: (HalReference) -> Unit) {
        val link = links?.get(name)
        if (link == null) failure(IOException("No link named $name")) else success(link)
    }
}
