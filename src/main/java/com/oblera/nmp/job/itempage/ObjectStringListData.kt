/*
 * Jackson-bound named list of strings, read from the "strings" key into equipmentList.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

class ObjectStringListData(
        @JsonProperty("name") val name: String,
        @JsonProperty("strings") val equipmentList: List<String>)
