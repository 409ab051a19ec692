package no.fenrivex.realestate.loancalculator

import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The loan calculator behind the gateway: a bank's offer for an ad, and a calculation for other
 * slider values.
 */
interface LoanCalculatorService {
    @GET("/loan-calculator/api/profile/{adId}")
    fun getLoanProfile(@Path("adId") adId: String): Single<Response<LoanInitialResponse>>

    @POST("/loan-calculator/api/calculate")
    fun getCalculations(@Body dataToCalculate: DataToCalculate): Observable<Response<CalculationResponse>>
}
