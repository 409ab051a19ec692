/*
 * Bridges a managed, tree-shaped select model into the ad editor as a Compose view. The model is
 * fixed once by configureWithModel. Incoming dynamic data and user picks both update the model's
 * selected item, but only user picks are reported to the change listener, along with a commit
 * delay. The composable draws one dropdown per node on the selected path that has children.
 */
package no.fenrivex.adinput.ad.editor.widget.select.managed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView

import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.ManagedSelectWidgetModel
import no.fenrivex.adinput.ad.model.ManagedValueNode

import theme.FinnTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import no.fenrivex.kotlinext.isNotNullOrEmpty

class ManagedSelectWidget(context: Context) : AbstractComposeView(context), AdInputWidget {

    override var widgetBridge: WidgetBridge? = null

    private var changeListener: WidgetValueChangeListener? = null
    /**
     * Reading widgetId, widgetType or Content before configureWithModel throws, because this is
     * unset.
     */
    private lateinit var widgetModel: ManagedSelectWidgetModel

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Only the first model is kept, and later calls are ignored.
        if (!this::widgetModel.isInitialized) {
            widgetModel = model as ManagedSelectWidgetModel
        }
    }

    /**
     * Unlike saveWidgetId, this does not notify the change listener.
     */
    override fun updateWithDynamicData(data: DynamicWidgetData) {
        widgetModel.updateSelectedItem(data.stringValue)
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    /**
     * The model is updated before the listener runs, so the listener sees the new selection. The
     * delay depends on this widget's type.
     */
    private fun saveWidgetId(selectedItem: ManagedValueNode) {
        val commitDelay = WidgetUtils.getCommitDelay(widgetType)
        widgetModel.updateSelectedItem(selectedItem.id)
        changeListener?.onValuesChanged(widgetModel, selectedItem.id, commitDelay)
    }

    @Composable
    override fun Content() {
        FinnTheme {
            ManagedSelectWidget(
                model = widgetModel,
                saveWidgetId = ::saveWidgetId
            )
        }
    }
}

@Composable
fun ManagedSelectWidget(
    model: ManagedSelectWidgetModel,
    saveWidgetId: (ManagedValueNode) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // For a path root → A → leaf, dropdowns appear for root and A. The leaf adds only a
        // spacer.
        model.selectedNodePath.forEachIndexed { dropdownIndex: Int, node: ManagedValueNode ->
            SpaceBetweenDropdowns(dropdownIndex)
            if (node.children.isNotNullOrEmpty()) {
                val nextSelectedItem = model.getNextSelectedItem(node)
                ManagedSelectDropdown(nextSelectedItem, node) { item -> saveWidgetId(item) }
            }
        }
    }
}

@Composable
fun SpaceBetweenDropdowns(index: Int) {
    // Only the first entry skips the spacer, so the gaps fall between entries.
    if (index != 0) {
        Spacer(modifier = Modifier.height(FinnTheme.dimensions.paddingSmall))
    }
}
