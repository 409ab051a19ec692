/*
 * Holds the ad input editor's state, with the fields marked by JsonProperty flagged for Jackson.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputModel
import no.fenrivex.android.domain.AdInputEditorParams

data class AdInputEditorState(
    @JsonProperty
    var editorParams: AdInputEditorParams,
    @JsonProperty
    var currentImagePage: Int = 0,
    @JsonProperty
    val showInitialViolations: Boolean = when {
        /**
         * For an ad without a valid id, or one from the recommerce creation flow, violations show
         * only when there are more than five default values. Six gives true, while five or a null
         * map gives false.
         */
        !editorParams.hasValidAdId() || editorParams.didComeFromRecommerceItemCreationFlow == true ->
            (editorParams.defaultValues?.size ?: 0) > 5 // only show validations if some input already exists
        else -> true // always show validations for existing ad
    },
    var etagFailure: Boolean = false,
    var listState: Parcelable? = null,
    var editor: AdInputEditor? = null,
    var model: AdInputModel? = null,
    val isUsingAi: Boolean = editorParams.didComeFromRecommerceItemCreationFlow ?: false
)
