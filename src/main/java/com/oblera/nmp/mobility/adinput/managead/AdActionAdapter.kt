/*
 * Shows an ad's management actions as a sectioned RecyclerView list. populate groups the actions
 * by AdActionName.sectionedIds, flattens them into adapterItems and records the positions where
 * sections start, which the separator decoration reads through the SeparatorDecorationAdapter
 * overrides. populate does not notify the adapter itself. On bind, each action gets an icon, a
 * trailing link marker and a click block, and every click goes to the presenter.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter
import org.koin.mp.KoinPlatformTools

class AdActionAdapter(context: Context) :
    RecyclerView.Adapter<AdActionViewHolder>(),
    SeparatorDecorationAdapter {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdManagementPresenter by lazy {
        // Lazy, so the Koin lookup happens on first use, when a click or an EDIT row is bound, and
        // not when the adapter is built.
        context.getKoinScope()?.get<AdManagementPresenter>(AdManagementPresenter::class)
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .get<AdManagementPresenter>(AdManagementPresenter::class)
    }

    /**
     * Flattened rows in section order; replaced only by populate.
     */
    var adapterItems = emptyList<AdSummaryAction>()

    /**
     * Positions in adapterItems where a section separator is drawn; set together with adapterItems
     * so both use the same order.
     */
    var sectionIndices = emptySet<Int>()

    /**
     * Populate this list using the actions
     */
    fun populate(actions: List<AdSummaryAction>) {
        val sections = extractSections(actions)
        sectionIndices = SectionSeparatorDecoration.deriveSectionIndices(sections)
        adapterItems = sections.flatten()
    }

    /**
     * Extracts sections from the flattened list and groups them
     * according to AdActionName.sectionedIds
     */
    @VisibleForTesting
    fun extractSections(flattened: List<AdSummaryAction>): List<List<AdSummaryAction>> {
        // Each group of names in sectionedIds yields one section, sorted by its order in that
        // group. For example, with the groups [[PAUSE, EDIT], [DELETE]] and the actions [EDIT,
        // DELETE, PAUSE], the result is [[PAUSE, EDIT], [DELETE]]. Actions named in no group are
        // dropped.
        return AdActionName.sectionedIds.fold(
            mutableListOf<List<AdSummaryAction>>()
        ) { acc, names ->
            acc.add(flattened.filter { action -> action.name in names }.sortedBy { names.indexOf(it.name) })
            acc
        }.filter { it.isNotEmpty() }
    }

    /**
     * Decides between the external-link icon and the chevron for link actions.
     */
    @VisibleForTesting
    fun AdSummaryAction.isExternal(): Boolean =
        when (name) {
            AdActionName.EDIT -> {
                val adType = presenter.state.resultsBundle?.summary?.adType
                // A missing summary or a missing ad type counts as unsupported, so EDIT is treated
                // as external.
                !(adType?.let { SupportedAdTypes.isSupported(it) } ?: false)
            }

            AdActionName.TRUST_REVIEW -> false
            else -> true
        }

    @VisibleForTesting
    @DrawableRes
    fun AdSummaryAction.getIconResource(): Int? = when (name) {
        AdActionName.SMIDIG_BANK_ID -> no.fenrivex.dna.R.drawable.ic_alert_24dp
        AdActionName.PAUSE -> no.fenrivex.ui.components.R.drawable.ic_eye_hidden_primary_24dp
        AdActionName.PLAY -> no.fenrivex.ui.components.R.drawable.ic_eye_open_primary_24dp
        AdActionName.EDIT -> R.drawable.ic_edit_pencil_paper
        AdActionName.DISPOSE -> R.drawable.ic_check_circle
        AdActionName.UNDISPOSE -> R.drawable.ic_minus_circle
        AdActionName.DELETE -> no.fenrivex.dna.R.drawable.ic_trashcan
        AdActionName.TRUST_REVIEW -> no.fenrivex.styles.R.drawable.ic_star_filled_primary_24dp
        else -> null
    }

    /**
     * Only link actions get a trailing marker. Request actions get none, which hides the detail
     * icon.
     */
    @VisibleForTesting
    @DrawableRes
    fun AdSummaryAction.getDecorationResource(): Int? =
        if (isLinkType) {
            if (isExternal()) {
                no.fenrivex.styles.R.drawable.ic_external_link_24dp
            } else {
                no.fenrivex.dna.R.drawable.finn_chevron_right
            }
        } else {
            null
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdActionViewHolder {
        return when (viewType) {
            // 1 is the only value getItemViewType returns.
            1 -> AdSummaryActionViewHolder(
                AdActionLayout(parent.context)
            )

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: AdActionViewHolder, position: Int) =
        (viewHolder as AdSummaryActionViewHolder).update(adapterItems[position])

    override fun getItemCount(): Int = adapterItems.size

    /**
     * Suppresses the item divider where a section separator is drawn, so the two lines never
     * stack.
     */
    override fun allowItemDividerAbove(position: Int): Boolean = !showSectionDivider(position)

    /**
     * Checks the next position, so the last row of a section draws no divider below it.
     */
    override fun allowItemDividerBelow(position: Int): Boolean = !showSectionDivider(position + 1)

    override fun showSectionDivider(position: Int): Boolean = position in sectionIndices

    // Only a single view type is used
    override fun getItemViewType(position: Int): Int = 1

    inner class AdSummaryActionViewHolder(
        private val actionLayout: AdActionLayout
    ) : AdActionViewHolder(actionLayout) {

        fun update(action: AdSummaryAction) {
            actionLayout.setIcons(action.getIconResource(), action.getDecorationResource())
            actionLayout.setAction(action.label, createActionBlock(action))
        }

        /**
         * Order of precedence: a displayable client message overrides everything else. Link
         * actions are routed by name. Every other action is sent as a request.
         */
        fun createActionBlock(action: AdSummaryAction): () -> Unit =
            action.clientMessage?.displayable?.let { message ->
                { presenter.onActionClientMessage(message) }
            } ?: if (action.isLinkType) {
                when (action.name) {
                    AdActionName.EDIT -> { { presenter.onEditorActionClicked(action) } }
                    AdActionName.TRUST_REVIEW -> { { presenter.handleTrustActionClick() } }
                    else -> {
                        { presenter.onExternalLinkActionClicked(action) }
                    }
                }
            } else {
                { presenter.onRequestActionClicked(action) }
            }
    }
}
