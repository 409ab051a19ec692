/*
 * Gathers every callback a plot page's UI can fire: four nested action groups for the extended
 * profile, metadata, gallery and viewings, plus single lambdas for breadcrumb navigation, login,
 * an owner's profile, area details, messaging, useful links and the map.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileActionsUI
import no.fenrivex.breadcrumbs.BreadcrumbUI
import no.fenrivex.realestate.meta.MetadataActionsUI
import no.ralrizo.search.SearchKey

@Immutable
data class PlotActionsUI(
    val extendedProfileActions: ExtendedProfileActionsUI,
    val metaActions: MetadataActionsUI,
    val galleryActions: GalleryActionsUI,
    val viewingsActions: ViewingActionsUI,
    val onBreadcrumb: (breadcrumb: BreadcrumbUI, searchKey: SearchKey) -> Unit,
    val onLogin: () -> Unit,
    val onOpenProfile: (ownerId: String) -> Unit,
    val onReadMoreArea: () -> Unit,
    val onSendMessage: () -> Unit,
    val onUsefulLink: (link: String) -> Unit,
    val openMap: () -> Unit,
)
