/*
 * Shows a bottom sheet where the user picks one service point from a list and confirms the choice.
 * The fragment is created with newInstance, which stores the data in a field, and gets its
 * listener through setOnServicePointSelected. onCreateView hosts AvailableServicePoints in a
 * ComposeView. The current choice lives in one remembered MutableState that every ServicePointItem
 * reads to draw its look and writes when tapped. The confirm button turns that state into a
 * SelectedServicePoint, passes it to the listener if one is set, and then closes the sheet.
 */
package no.fenrivex.transactiontorget.makeoffer

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.toImmutableList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme

import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.ServicePoint

@Composable
fun AvailableServicePoints(
    availableServicePointsData: AvailableServicePointsData,
    onDismiss: () -> Unit,
    onSubmitClick: ((SelectedServicePoint) -> Unit)?,
) {
    // Preselect the service point matching the given name, otherwise the first one
    val selectedServicePoint = remember {
        // The initial choice is computed only once, because remember has no keys, so later
        // recompositions never reset it. If no name matches, the first entry is used, and indexing
        // it throws on an empty list; the fragment refuses empty data before it gets here. For
        // example, with points A and B and servicePointName "B", B starts selected; with "C", A
        // does.
        mutableStateOf(availableServicePointsData.availableServicePoints.firstOrNull { it.name == availableServicePointsData.servicePointName } ?: availableServicePointsData.availableServicePoints[0])
    }
    // The button Column comes after the LazyColumn in this Box, so it is drawn on top of the list,
    // aligned to the bottom edge.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space8
                ),
            contentPadding = PaddingValues(bottom = WarpTheme.dimensions.space5)
        ) {
            // The header is the first lazy item, so it scrolls away together with the rows.
            item {
                Row(
                    modifier = Modifier
                        .padding(
                            start = WarpDimensions.space2,
                            end = WarpDimensions.space1,
                            bottom = WarpDimensions.space4
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    WarpText(
                        availableServicePointsData.title,
                        modifier = Modifier
                            .weight(1f)
                            .semantics { heading() },
                        style = WarpTextStyle.Title3
                    )
                    // Closing only dismisses the sheet; the listener is not called.
                    IconButton(
                        onClick = { onDismiss() }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null
                        )
                    }
                }
            }
            // Rows are keyed by id. Selection also compares ids, so two points that share an id
            // would both show as selected.
            items(availableServicePointsData.availableServicePoints.toImmutableList()) { servicePoint ->
                key(servicePoint.id) {
                    ServicePointItem(servicePoint = servicePoint, selectedServicePoint = selectedServicePoint)
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The listener is optional. When it is null, the button only dismisses. When it is
            // set, it runs before dismiss, with the id and name of the current choice.
            WarpButton(
                text = availableServicePointsData.buttonText,
                onClick = {
                    onSubmitClick?.invoke(SelectedServicePoint(id = selectedServicePoint.value.id, name = selectedServicePoint.value.name))
                    onDismiss()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = WarpDimensions.space2,
                        end = WarpDimensions.space2,
                        top = WarpDimensions.space4
                    ),
                style = WarpButtonStyle.Primary
            )
        }
    }
}

@Composable
fun ServicePointItem(servicePoint: ServicePoint, selectedServicePoint: MutableState<ServicePoint>) {
    // Matching by id rather than by object equality means a different ServicePoint instance with
    // the same id still counts as selected.
    val selected = servicePoint.id == selectedServicePoint.value.id
    val color = when {
        selected -> WarpTheme.colors.border.primary
        else -> WarpTheme.colors.border.default
    }
    // A selected row gets the primary border colour and the thicker border width. semantics(true)
    // merges the row's children, so accessibility services read the radio and both texts as one
    // node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = WarpDimensions.space2, end = WarpDimensions.space2, bottom = WarpDimensions.space2)
            .border(
                if (selected) WarpDimensions.borderWidth2 else WarpDimensions.borderWidth1,
                color,
                RoundedCornerShape(WarpDimensions.borderRadius4)
            )
            .clip(RoundedCornerShape(WarpDimensions.borderRadius4))
            .semantics(true) { },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio's label is empty because its text comes from the content Column below.
        WarpRadio(
            modifier = Modifier
                .padding(horizontal = WarpDimensions.space2),
            label = "",
            selected = selected,
            content = {
                Column(
                    modifier = Modifier.padding(
                        top = WarpDimensions.space2,
                        bottom = WarpDimensions.space2,
                        end = WarpDimensions.space2
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    WarpText(text = servicePoint.name, style = WarpTextStyle.BodyStrong)
                    // A null address or city becomes empty and is lower-cased before capitalize is
                    // applied. The three parts are joined with single spaces.
                    WarpText(
                        text = servicePoint.address.orEmpty().toLowerCase().capitalize() + " " + servicePoint.postalCode + " " +
                            servicePoint.city.orEmpty().toLowerCase().capitalize(),
                        style = WarpTextStyle.Body
                    )
                }
            },
            onClick = { selectedServicePoint.value = servicePoint }
        )
    }
}

/**
 * Bottom sheet listing the service points of the chosen shipping option. The picked point is
 * handed to the listener set with setOnServicePointSelected.
 */
class AvailableServicePointsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * This field is set only by newInstance. It is not put in the arguments bundle, so it is null
     * after the fragment is recreated.
     */
    private var data: AvailableServicePointsData? = null
    /**
     * The listener is read when the sheet's content is composed, so it should be set before the
     * sheet is shown.
     */
    private var onServicePointSelected: ((SelectedServicePoint) -> Unit)? = null

    fun setOnServicePointSelected(listener: (SelectedServicePoint) -> Unit) {
        onServicePointSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Copying to a local val lets the null check smart-cast the mutable field.
        val data = data
        // The data is not kept across recreation; the sheet then closes.
        if (data == null || data.availableServicePoints.isEmpty()) {
            // dismissAllowingStateLoss works even after state has been saved. onCreateView still
            // has to return a non-null View, so a blank one is returned.
            dismissAllowingStateLoss()
            return View(requireContext())
        }
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    AvailableServicePoints(
                        availableServicePointsData = data,
                        onDismiss = { dismiss() },
                        onSubmitClick = onServicePointSelected,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * This tag is the name under which callers can show and look up the sheet.
         */
        const val TAG = "AvailableServicePointsBottomSheet"

        /**
         * This is the only path that fills data, so building the fragment any other way leads to
         * the early dismiss in onCreateView.
         */
        fun newInstance(data: AvailableServicePointsData) =
            AvailableServicePointsBottomSheetFragment().apply { this.data = data }
    }
}
