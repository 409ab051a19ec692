package com.oblera.nmp.mobility.itempage.organisation

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Details of the organisation that owns an ad, such as its trade association memberships.
 */
interface OrgDetailsService {
    @GET("mobility-organisations/{orgId}")
    fun get(@Path("orgId") orgId: Long): Single<Response<OrgDetails>>
}
