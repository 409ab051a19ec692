/*
 * Handles taps and dismissal on a content card in search results. Implementers supply the
 * repository, auth, a cell position and a per-vertical card state stream. Each click handler first
 * marks the current card as clicked, then opens the link of the tapped button or of the card
 * itself. A missing link or a null context is reported through AssertUtils rather than thrown.
 * Links are tried on the in-app navigator first and fall back to auth's external opener.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context
import android.net.Uri
import io.reactivex.Observable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.promotions.contentcard.models.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.Vertical

interface ContentCardHandler {

    val contentCardRepository: ContentCardRepository
    /**
     * The default methods here never read positionOfCell.
     */
    var positionOfCell: Int?
    val auth: Auth

    fun onContentCardPrimaryButtonClicked(card: ContentCard, context: Context?) {
        // The click is recorded before the link is checked, so it is counted even when the link is
        // missing or no context is available.
        contentCardRepository.markCurrentSearchPageCardAsClicked()
        val link = card.primaryButton?.link
        if (link != null) {
            openLink(link, context)
        } else {
            AssertUtils.sendException(IllegalStateException("Primary button does not contain a link"))
        }
    }

    fun onContentCardBorderlessButtonClicked(card: ContentCard, context: Context?) {
        contentCardRepository.markCurrentSearchPageCardAsClicked()
        val link = card.borderlessButton?.link
        if (link != null) {
            openLink(link, context)
        } else {
            AssertUtils.sendException(IllegalStateException("Borderless button does not contain a link"))
        }
    }

    fun onContentCardClicked(card: ContentCard, context: Context?) {
        contentCardRepository.markCurrentSearchPageCardAsClicked()
        val link = card.cardLink
        if (link != null) {
            openLink(link, context)
        } else {
            AssertUtils.sendException(IllegalStateException("Content card does not contain a link"))
        }
    }

    /**
     * Dismissing does not mark the card as clicked; it only asks the repository to dismiss the
     * current search page card.
     */
    fun onContentCardDismissed() {
        contentCardRepository.dismissCurrentSearchPageCard()
    }

    fun contentCardState(vertical: Vertical): Observable<ContentCardState>

    /**
     * Kotlin allows a private method with a body in an interface, so the three click handlers can
     * share this logic without implementers overriding it.
     */
    private fun openLink(link: String, context: Context?) {
        if (context == null) {
            AssertUtils.sendException(
                IllegalStateException("Context not found")
            )
            return
        }
        val uri = Uri.parse(link)
        val navigator = getNavigator(context)
        // When withUri returns false, the raw link string, not the parsed Uri, is handed to
        // auth.openExternalLink.
        if (!navigator.withUri(context, uri)) {
            auth.openExternalLink(context, link)
        }
    }
}
