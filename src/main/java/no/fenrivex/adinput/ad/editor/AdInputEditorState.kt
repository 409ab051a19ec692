package no.fenrivex.adinput.ad.editor

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.ad.model.AdInputModel
import no.fenrivex.adinput.ad.service.AdInputEditor
import no.fenrivex.android.domain.AdInputEditorParams

data class AdInputEditorState(
    @JsonProperty val editorParams: AdInputEditorParams,
    @JsonProperty var currentImagePage: Int = 0,
    // Existing ads, and new ads with more than five default values, show violations from the start
    @JsonProperty val showInitialViolations: Boolean = if (!editorParams.hasValidAdId()) {
        ((editorParams.defaultValues?.size) ?: 0) > 5
    } else true,
    var etagFailure: Boolean = false,
    var listState: Parcelable? = null,
    var editor: AdInputEditor? = null,
    var model: AdInputModel? = null
)
