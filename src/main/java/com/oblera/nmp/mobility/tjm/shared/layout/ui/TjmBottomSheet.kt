/*
 * Shows a TjmModal inside a Material bottom sheet dialog and renders it with Compose. A caller
 * passes the modal and two click callbacks through bindModal; the Compose view reads them from the
 * fragment's fields. ModalLayout supplies a scrollable frame with a drag handle, and
 * TjmModalContent walks the section tree, calling itself for nested sections. A button click
 * reaches the caller's listener and then closes the sheet, while an external link click is only
 * forwarded.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.dna.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.warp.theme.WarpTheme

public class TjmBottomSheet : BottomSheetDialogFragment() {
    private var onButtonClickListener: ((TjmItemModel.Button) -> Unit)? = null
    private var onExternalUrlClickListener: ((String) -> Unit)? = null
    /**
     * Held as Compose state so that a bindModal call made after the view is composed recomposes
     * Content with the new modal.
     */
    private val modalState = mutableStateOf<TjmModal?>(null)

    /**
     * Replaces the modal and both listeners on each call; passing a null modal leaves the sheet's
     * content empty.
     */
    public fun bindModal(
        modal: TjmModal?,
        onButtonClick: ((TjmItemModel.Button) -> Unit)?,
        onExternalUrlClick: (String) -> Unit,
    ) {
        this.modalState.value = modal
        this.onButtonClickListener = onButtonClick
        this.onExternalUrlClickListener = onExternalUrlClick
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        object : AbstractComposeView(inflater.context) {
            @Composable
            override fun Content() {
                // While no modal is bound, nothing is emitted, not even the theme or the handle.
                modalState.value?.let { modal ->
                    NMPTheme {
                        ModalLayout {
                            // Button clicks forward to the listener and then call dismiss(), so
                            // every button closes the sheet; URL clicks only forward, leaving the
                            // sheet open.
                            TjmModalContent(
                                section = modal.content,
                                onButtonClick = { button ->
                                    onButtonClickListener?.invoke(button)
                                    dismiss()
                                },
                                onExternalUrlClick = { url ->
                                    onExternalUrlClickListener?.invoke(url)
                                },
                            )
                        }
                    }
                }
            }
        }

    /**
     * Builds the dialog with the library's BottomSheetDialog, styled with
     * R.style.BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    override fun onDestroy() {
        // Once the listeners are cleared, the safe-call invoke in Content makes any later click do
        // nothing instead of reaching the caller's lambdas.
        super.onDestroy()
        onButtonClickListener = null
        onExternalUrlClickListener = null
    }
}

/**
 * Full-width column with a handle icon, a space2 gap, then the given content. Padding is applied
 * before verticalScroll, so it stays outside the scrolling region.
 */
@Composable
internal fun ModalLayout(
    content: @Composable () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = WarpTheme.dimensions.space3,
                    vertical = WarpTheme.dimensions.space2,
                ).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The handle is decorative: a null contentDescription keeps accessibility services from
        // announcing it.
        Icon(
            painter = painterResource(id = R.drawable.handle_new),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            tint = WarpTheme.colors.icon.subtle,
        )

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        content()
    }
}

/**
 * Draws all paragraphs first, then the items in list order, spaced by space3; a null paragraphs or
 * items list is simply skipped. The same two callbacks are passed to every recursive call, so a
 * button nested at any depth reaches the fragment's handler.
 */
@Composable
internal fun TjmModalContent(
    modifier: Modifier = Modifier,
    section: TjmItemModel.TjmSection,
    onButtonClick: (TjmItemModel.Button) -> Unit,
    onExternalUrlClick: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space3),
        horizontalAlignment = Alignment.Start,
    ) {
        section.paragraphs?.forEach { paragraph ->
            TjmParagraph(
                paragraph = paragraph,
                onExternalUrlClick = onExternalUrlClick,
            )
        }
        section.items?.forEach { item ->
            when (item) {
                is TjmItemModel.Button -> {
                    // Link-type buttons keep their natural width; every other button type
                    // stretches across the column.
                    val buttonModifier =
                        if (item.type == TjmItemModel.Button.Type.Link) {
                            Modifier
                        } else {
                            Modifier.fillMaxWidth()
                        }

                    // isExternalLink depends only on externalUrl being non-null, but onClick
                    // always passes the whole button item, never the URL itself.
                    TjmButton(
                        modifier = buttonModifier,
                        button = item,
                        isExternalLink = item.externalUrl != null,
                        onClick = { onButtonClick(item) },
                    )
                }

                is TjmItemModel.ExpandableBox -> {
                    TjmExpandable(
                        item = item,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }

                is TjmItemModel.Image -> {
                    // align comes from the enclosing Column's scope and centers the image even
                    // though the column aligns its children to the start.
                    TjmImage(modifier = Modifier.align(Alignment.CenterHorizontally), image = item)
                }

                is TjmItemModel.TjmList -> {
                    TjmList(list = item)
                }

                is TjmItemModel.PricingInfo -> {
                    TjmPricingInfo(item, onExternalUrlClick)
                }

                is TjmItemModel.Unknown -> {}
                is TjmItemModel.ExpandableSection -> {
                    // The expandable section receives a section to show and renders it through
                    // this same function.
                    TjmExpandableSection(model = item) { expandedSection ->
                        TjmModalContent(
                            section = expandedSection,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                }

                is TjmItemModel.SelectableOptions -> {
                    TjmSelectableOptions(
                        model = item,
                    ) { sectionData ->
                        TjmModalContent(
                            section = sectionData,
                            onButtonClick = onButtonClick,
                            onExternalUrlClick = onExternalUrlClick,
                        )
                    }
                }

                is TjmItemModel.TjmSection -> {
                    // A nested section gets space1 of vertical padding on top of the parent's
                    // space3 spacing. For example, there are space3 + space1 between a preceding
                    // item and the section's first child.
                    TjmModalContent(
                        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space1),
                        section = item,
                        onButtonClick = onButtonClick,
                        onExternalUrlClick = onExternalUrlClick,
                    )
                }
            }
        }
    }
}
