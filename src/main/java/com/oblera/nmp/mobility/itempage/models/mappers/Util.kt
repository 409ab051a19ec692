/*
 * Builds the report-ad page address by appending the ad id.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

fun getReportAdUrl(adId: Long): String = "https://www.marketplace.example/report/ad/$adId"
