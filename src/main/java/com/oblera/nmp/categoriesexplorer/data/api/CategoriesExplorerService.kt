/*
 * Declares the Retrofit GET endpoint for the version 3 category explorer, sending a fixed gateway
 * header and a "profile" query parameter that defaults to "mobile".
 */
package com.oblera.nmp.categoriesexplorer.data.api

import arrow.core.Either
import com.oblera.nmp.categoriesexplorer.data.dtos.CategoriesExplorerDtoV3
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface CategoriesExplorerService {

    @Headers("FINN-GW-Service: MARKETPLACE-NAV-BAR")
    @GET("/public/v3/category-explorer")
    suspend fun getCategoriesExplorerV3(@Query(value = "profile") query: String? = "mobile")
            : Either<Throwable, CategoriesExplorerDtoV3>?

}
