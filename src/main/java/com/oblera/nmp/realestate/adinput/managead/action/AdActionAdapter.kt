/*
 * Shows the actions available for an ad as RecyclerView rows grouped into sections. populate
 * splits the incoming actions into the groups from AdActionName.getSectionedIds, stores the
 * section start positions from SectionSeparatorDecoration, and flattens the groups into the row
 * list. Each row is bound by AdSummaryActionViewHolder, which chooses the icons and a click block
 * that calls the lazily resolved AdManagementPresenter. The divider callbacks read the same
 * sectionIndices, so they match the most recent populate call.
 */
package com.oblera.nmp.realestate.adinput.managead.action

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.realestate.adinput.managead.AdManagementPresenter
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class AdActionAdapter(context: Context) : RecyclerView.Adapter<AdActionViewHolder>(),
    SeparatorDecorationAdapter {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdManagementPresenter by lazy {
        context.getKoinScope()?.get<AdManagementPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdManagementPresenter>()
    }

    private var adapterItems: List<AdSummaryAction> = emptyList()

    /**
     * These are positions in adapterItems as reported by deriveSectionIndices, and
     * showSectionDivider only tests membership.
     */
    private var sectionIndices: Set<Int> = emptySet()

    /**
     * Both fields are replaced together, so the row list and the section positions always come
     * from the same input.
     */
    fun populate(actions: List<AdSummaryAction>) {
        val sections = extractSections(actions)
        sectionIndices = SectionSeparatorDecoration.deriveSectionIndices(sections)
        adapterItems = sections.flatten()
    }

    /**
     * An action whose name is in no group is dropped, and empty groups are removed so they add no
     * section. Example: groups [[A], [B]] with actions [C, A] give [[A]], so C never shows. An
     * action whose name is in two groups would appear twice.
     */
    private fun extractSections(flattened: List<AdSummaryAction>): List<List<AdSummaryAction>> =
        AdActionName.getSectionedIds()
            .map { ids ->
                flattened.filter { ids.contains(it.name) }.sortedBy { it.name }
            }
            .filter { it.isNotEmpty() }

    /**
     * Only one view type exists, and getItemViewType always returns it, so the else branch is
     * reached only for foreign types.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdActionViewHolder {
        return when (viewType) {
            VIEW_TYPE_REQUEST_ACTION -> {
                val layout = AdActionLayout(parent.context)
                AdSummaryActionViewHolder(layout)
            }

            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: AdActionViewHolder, position: Int) {
        (viewHolder as AdSummaryActionViewHolder).update(adapterItems[position])
    }

    override fun getItemCount(): Int = adapterItems.size

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_REQUEST_ACTION
    }

    inner class AdSummaryActionViewHolder(private val actionLayout: AdActionLayout) :
        AdActionViewHolder(actionLayout) {
        /**
         * Icons, label and click block are all set again on every bind, so a recycled row keeps
         * nothing from its previous action.
         */
        fun update(action: AdSummaryAction) {
            actionLayout.setIcons(getIconResource(action), getDecorationResource(action))
            actionLayout.setAction(action.label, createActionBlock(action))
        }

        /**
         * A client message wins over everything, even for link actions. After that, link actions
         * are routed by name, and every other action becomes a request. The message is captured
         * when the block is built, at bind time.
         */
        private fun createActionBlock(action: AdSummaryAction): () -> Unit {
            val message = action.clientMessage?.displayable
            return when {
                message != null -> {
                    { presenter.onActionClientMessage(message) }
                }

                action.isLinkType -> {
                    when (action.name) {
                        AdActionName.EDIT -> {
                            { presenter.onEditorActionClicked(action) }
                        }

                        AdActionName.TRUST_REVIEW -> {
                            { presenter.handleTrustActionClick() }
                        }

                        else -> {
                            { presenter.onExternalLinkActionClicked(action) }
                        }
                    }
                }

                else -> {
                    { presenter.onRequestActionClicked(action) }
                }
            }
        }

    }

    /**
     * TRUST_REVIEW is treated as internal. EDIT counts as external unless the presenter's current
     * state has a summary ad type that SupportedAdTypes accepts, and a missing bundle, summary or
     * type also makes it external. Every other name is external.
     */
    private fun isExternal(action: AdSummaryAction): Boolean = when (action.name) {
        AdActionName.TRUST_REVIEW -> false
        AdActionName.EDIT -> {
            (presenter.state.resultsBundle?.summary?.adType?.let { SupportedAdTypes.isSupported(it) }
                ?: false)
                .not()
        }

        else -> true
    }

    @DrawableRes
    private fun getIconResource(action: AdSummaryAction): Int? {
        return when (action.name) {
            AdActionName.EDIT -> R.drawable.ic_edit_pencil_paper
            AdActionName.TRUST_REVIEW -> no.fenrivex.styles.R.drawable.ic_star_filled_primary_24dp
            AdActionName.SMIDIG_BANK_ID -> no.fenrivex.dna.R.drawable.ic_alert_24dp
            AdActionName.DISPOSE -> R.drawable.ic_check_circle
            AdActionName.UNDISPOSE -> R.drawable.ic_minus_circle
            AdActionName.PAUSE -> no.fenrivex.ui.components.R.drawable.ic_eye_hidden_primary_24dp

            AdActionName.PLAY -> no.fenrivex.ui.components.R.drawable.ic_eye_open_primary_24dp

            AdActionName.DELETE -> no.fenrivex.dna.R.drawable.ic_trashcan
            else -> null
        }
    }

    @DrawableRes
    private fun getDecorationResource(action: AdSummaryAction): Int? {
        return when {
            action.isLinkType -> when {
                isExternal(action) -> no.fenrivex.styles.R.drawable.ic_external_link_24dp
                else -> no.fenrivex.dna.R.drawable.finn_chevron_right
            }
            else -> null
        }
    }

    /**
     * No item divider is drawn above a row that starts a section, so it is not doubled with the
     * section divider.
     */
    override fun allowItemDividerAbove(position: Int): Boolean {
        return !showSectionDivider(position)
    }

    /**
     * A row's lower divider is hidden when the next row starts a section. Example: with
     * sectionIndices {3}, row 2 shows no divider below it and row 3 shows none above it.
     */
    override fun allowItemDividerBelow(position: Int): Boolean {
        return !showSectionDivider(position + 1)
    }

    override fun showSectionDivider(position: Int): Boolean {
        return sectionIndices.contains(position)
    }

    companion object {
        private const val VIEW_TYPE_REQUEST_ACTION = 1
    }
}
