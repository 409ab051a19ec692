/*
 * Edits one widget's value as rich text in a bottom sheet. Stored HTML is loaded into the editor.
 * Each edit is dirty-checked as plain text and then sent to the change listener as HTML. The bold
 * and bullet buttons toggle a format and then rewrite the same text, so that the change handler
 * reports the new HTML.
 */
package no.fenrivex.adinput.ad.editor.widget.richtextwidget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.android.ui.text.onTextChanged
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.richtexteditor.FinnText

class RichTextBottomSheet(
    context: Context,
    private val widgetModel: AdInputWidgetModel,
    private val widgetData: DynamicWidgetData,
    private val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(context, widgetModel.label.orEmpty()) {

    private lateinit var bold: ImageButton
    private lateinit var bullet: ImageButton
    private lateinit var finnEditText: FinnText

    init {
        // This reads finnEditText, so onContentLayoutInflated must already have run when this
        // block executes, or the lateinit access throws.
        configureViewsAfterLayoutInflated()
    }

    override val contentLayout: Int
        get() = R.layout.adinput_rich_text_bottom_sheet_content

    override val isDismissDestructive = false

    override fun onContentLayoutInflated(contentContainer: View) {
        finnEditText = contentContainer.findViewById(R.id.finn_wysiwyg)
        bold = contentContainer.findViewById(R.id.bold)
        bullet = contentContainer.findViewById(R.id.bullet)
        setupBold()
        setupBullet()
        expand()
        setTextInputTouchBehavior()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTextInputTouchBehavior() {
        finnEditText.setOnTouchListener { view: View, event: MotionEvent ->
            // Disallow the touch request for parent scroll on touch of child view
            view.parent.requestDisallowInterceptTouchEvent(true)
            // handle scroll and caret placement
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the editor still handles caret
            // placement and scrolling itself.
            false
        }
    }

    private fun configureViewsAfterLayoutInflated() {
        widgetModel.label?.let { finnEditText.hint = it }

        // The stored value is loaded before the listener below is attached, so the stored HTML is
        // not reported back as an edit.
        if (widgetData.stringValue.isNotNullOrEmpty()) {
            finnEditText.fromHtml(widgetData.stringValue)
        }

        finnEditText.onTextChanged {
            // Dirty validation gets the plain text, while the listener gets the HTML form with a
            // commit delay chosen by widget type.
            widgetData.validateDirty(widgetModel, it.toString())
            val delay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener.onValuesChanged(widgetModel, finnEditText.toHtml(), delay)
        }
    }

    private fun setupBold() {
        // Toggles against the current state: if contains(1) is true, the next call is bold(false)
        // and removes bold; otherwise bold is applied.
        bold.setOnClickListener {
            // 1 is the bold format id in FinnText
            finnEditText.bold(!finnEditText.contains(1))
            // Rewriting the text runs the change handler, which sends the HTML with the new
            // formatting to the listener.
            triggerTextChangeWithCurrent(finnEditText)
        }
        // Consumes long presses so they do nothing.
        bold.setOnLongClickListener { true }
    }

    private fun setupBullet() {
        // Uses the same toggle as bold: when contains(5) is true, the call is bullet(false).
        bullet.setOnClickListener {
            // 5 is the bullet list format id in FinnText
            finnEditText.bullet(!finnEditText.contains(5))
            triggerTextChangeWithCurrent(finnEditText)
        }
        bullet.setOnLongClickListener { true }
    }

    private fun triggerTextChangeWithCurrent(text: FinnText) {
        ViewUtil.setTextWithCursorEnd(text, text.text)
    }

}
