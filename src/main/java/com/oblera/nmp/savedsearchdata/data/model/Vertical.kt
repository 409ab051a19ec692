/*
 * Names market verticals by uppercase string codes and maps incoming codes onto them, defaulting
 * to OTHER.
 */
package com.oblera.nmp.savedsearchdata.data.model

enum class Vertical(val value: String) {

    BAP("BAP"),
    REAL_ESTATE("REALESTATE"),
    JOB("JOB"),
    CAR("CAR"),
    B2B("B2B"),
    BOAT("BOAT"),
    MC("MC"),
    OTHER("OTHER");

    companion object {

        /**
         * Input is uppercased before comparing, so "realestate" maps to REAL_ESTATE; null and
         * unrecognised codes give OTHER.
         */
        fun map(value: String?) = when (value?.uppercase()) {
            BAP.value -> BAP
            REAL_ESTATE.value -> REAL_ESTATE
            JOB.value -> JOB
            CAR.value -> CAR
            B2B.value -> B2B
            BOAT.value -> BOAT
            MC.value -> MC
            else -> OTHER
        }
    }
}
