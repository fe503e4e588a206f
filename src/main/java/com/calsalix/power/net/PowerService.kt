package com.calsalix.power.net

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit endpoints of the power shell. Suspend calls throw on a failed request, so callers catch.
 */
interface PowerService {

    @GET("api/power/enterHome")
    suspend fun enterHome(): PowerResponse<Any?>

    @GET("api/power/initAdInfo")
    suspend fun initAdInfo(@Query("type") type: String): PowerResponse<Any?>

    @GET("api/power/getInfo")
    suspend fun getInfo(): PowerResponse<InfoBean?>

    @GET("api/power/seeAdReport")
    suspend fun seeAdReport(): PowerResponse<ReportBean?>
}
