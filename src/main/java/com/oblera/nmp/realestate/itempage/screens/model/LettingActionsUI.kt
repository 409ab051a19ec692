/*
 * Groups the actions a letting item page can trigger into one value: four nested action groups,
 * plus plain callbacks that take an ad id, a breadcrumb with its search key, or a URL.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileActionsUI
import no.fenrivex.breadcrumbs.BreadcrumbUI
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.ralrizo.search.SearchKey

@Immutable
data class LettingActionsUI(
    val extendedProfileActions: ExtendedProfileActionsUI,
    val metaActions: MetadataActionsUI,
    val galleryActions: GalleryActionsUI,
    val viewingsActions: ViewingActionsUI,
    val onBreadcrumb: (BreadcrumbUI, SearchKey) -> Unit,
    val onCreateContract: (adId: String) -> Unit,
    val onLogin: () -> Unit,
    val onOpenProfile: (profileUrl: String) -> Unit,
    val onReadMoreArea: () -> Unit,
    val onReadMoreContract: (adId: String) -> Unit,
    val onSendMessage: () -> Unit,
    val onUsefulLink: (url: String) -> Unit,
    val openMap: () -> Unit
)
