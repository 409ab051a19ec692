/*
 * Holds a job ad's key facts as optional strings, all defaulting to null.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

data class JobKeyInfo(
    val sector: String? = null,
    val extent: String? = null,
    val noOfPositions: String? = null,
    val location: String? = null,
)
