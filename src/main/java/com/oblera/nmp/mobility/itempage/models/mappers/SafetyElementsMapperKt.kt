/*
 * Top-level helpers that convert the ad's own warranty, condition report, claim URL and premium
 * models into the item page's safety-element display models. Each returns null when its input is
 * null. mapWarranty also returns null when both of its sources are null. Warranty and condition
 * report texts come from string resources, which is why those two functions take a Resources
 * argument.
 */
@file:JvmName("SafetyElementsMapperKt")

package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.res.Resources

import com.oblera.nmp.mobility.itempage.Claim
import com.oblera.nmp.mobility.itempage.ConditionalReport
import com.oblera.nmp.mobility.itempage.Premium
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.Warranty
import com.oblera.nmp.mobility.itempage.models.ConditionReport
import com.oblera.nmp.mobility.itempage.motor.VEHICLE_NAMES

import no.fenrivex.finance.UsedCarGuaranteeSafetyElement
import no.fenrivex.formatting.NumberUtils

/**
 * Copies name, url and help-centre url one to one into the display Premium.
 */
fun mapPremium(premium: com.oblera.nmp.mobility.itempage.models.Premium?): Premium? {
    return premium?.let { Premium(it.name, it.url, it.helpCenterUrl) }
}

/**
 * The guarantee element from finance links wins whenever it is present. Header, link, link text,
 * terms and content then come from it, and only the duration is taken from the ad warranty.
 * Without the guarantee element, a link text is built from the ad warranty and string resources.
 */
fun mapWarranty(resources: Resources, adType: String?, usedCarGuaranteeSafetyElement: UsedCarGuaranteeSafetyElement?, warranty: com.oblera.nmp.mobility.itempage.models.Warranty?): Warranty? {

    var output: Warranty? = null
    if (usedCarGuaranteeSafetyElement != null) {
        output =
            Warranty(
                headerText = usedCarGuaranteeSafetyElement.title,
                guideUrl = usedCarGuaranteeSafetyElement.href,
                linkText = usedCarGuaranteeSafetyElement.linkText,
                duration = warranty?.duration,
                summary = usedCarGuaranteeSafetyElement.terms,
                fullSummary = usedCarGuaranteeSafetyElement.content
            )
    } else if (warranty != null) {
        // Falls back to the generic warranty name when the ad gives no warranty type.
        val warrantyTypeText = warranty.getWarrantyType()
            ?: resources.getString(R.string.mobility_itempage_safety_element_warranty_name)
        // An ad type missing from VEHICLE_NAMES, or a null one, gives an empty vehicle name inside
        // the text.
        val vehicleName = VEHICLE_NAMES[adType]?.lowercaseNameRes?.let { resources.getString(it) } ?: ""
        // The detailed text needs both duration and distance. If either one is null, the short
        // text without numbers is used.
        val body = if (warranty.duration == null || warranty.distance == null) {
            resources.getString(R.string.mobility_itempage_safety_element_warranty_body, vehicleName, warrantyTypeText)
        } else {
            resources.getString(
                R.string.mobility_itempage_safety_element_warranty_body_detailed,
                vehicleName,
                warrantyTypeText,
                warranty.duration,
                NumberUtils.formatKilometersLarge(warranty.distance)
            )
        }

        output =
            Warranty(
                guideUrl = warranty.warrantyGuideUrl,
                duration = warranty.duration,
                linkText = body
            )
    }
    return output
}

/**
 * Only a non-null URL produces a Claim, and the second argument is always the constant 1.
 */
fun mapClaim(complaintClaimUrl: String?, isPrivateSeller: Boolean): Claim? {
    return complaintClaimUrl?.let {
        Claim(it, 1, isPrivateSeller)
    }
}

fun mapConditionalReport(resources: Resources, conditionReport: ConditionReport?): ConditionalReport? {
    return conditionReport?.let {
        // Provider id 1 is checked before the document flag, so such a report gets the NAF title
        // even when a PDF is also available. Every branch uses the same link and differs only in
        // the title string stored as nafTestUrl.
        if (it.provider?.id == 1) {
            // NAF reports
            ConditionalReport(
                reportUrl = it.link,
                nafTestUrl = resources.getString(R.string.mobility_itempage_condition_report_title_naf)
            )
        } else if (it.carConditionDocAvailable == true) {
            // PDF condition reports
            ConditionalReport(
                reportUrl = it.link,
                nafTestUrl = resources.getString(R.string.mobility_itempage_condition_report_title_pdf)
            )
        } else {
            // All other reports
            ConditionalReport(
                reportUrl = it.link,
                nafTestUrl = resources.getString(R.string.mobility_itempage_condition_report_title)
            )
        }
    }
}
