package no.fenrivex.poimap

import com.fasterxml.jackson.databind.JsonNode
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/**
 * Outlines of areas (postal code areas and the like) as GeoJSON features, for drawing an ad's area
 * on the map when its exact position is hidden.
 */
interface AreaCodeService {

    @Headers("FINN-GW-SERVICE: AREA-CODES")
    @GET("areacodes/{areaCode}/outline")
    fun getOutline(@Path("areaCode") areaCode: String): Single<JsonNode>
}
