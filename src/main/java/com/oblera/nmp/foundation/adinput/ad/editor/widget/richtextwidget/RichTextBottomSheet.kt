/*
 * Bottom sheet that edits one widget's value as rich text and passes each change on as HTML. When
 * the base sheet inflates the content, the editor and the bold and bullet buttons are bound, the
 * sheet is expanded, and touches inside the editor stop the parent from scrolling. The init block
 * then loads any stored HTML and hooks the text listener. From then on, every keystroke or
 * formatting toggle validates the plain text against the widget model and sends the HTML to the
 * change listener, along with the widget type's commit delay.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.richtextwidget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet.AdInputWidgetBottomSheet
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel

import no.fenrivex.android.ui.text.onTextChanged
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.richtexteditor.FinnText

internal class RichTextBottomSheet(
    context: Context,
    val widgetModel: AdInputWidgetModel,
    val widgetData: DynamicWidgetData,
    val changeListener: WidgetValueChangeListener
) : AdInputWidgetBottomSheet(
    context,
    widgetModel.label ?: ""
) {

    private lateinit var finnEditText: FinnText
    private lateinit var bold: ImageButton
    private lateinit var bullet: ImageButton

    /**
     * These calls read finnEditText, so they rely on onContentLayoutInflated having assigned it
     * while the superclass was constructed; otherwise the lateinit access throws.
     */
    init {
        // The rich text input is configured right away instead of in onContentLayoutInflated,
        // so that it is set up upfront
        configureViewsAfterLayoutInflated()
    }

    override val contentLayout: Int
        get() {
        return R.layout.adinput_rich_text_bottom_sheet_content
    }

    override val isDismissDestructive: Boolean
        get() {
        return false
    }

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
        // Prevent scrolling the parent scroll view if touch happens inside a EditText
        finnEditText.setOnTouchListener { view, motionEvent ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // Interception is handed back to the parent only on ACTION_UP, which ends the hold
            // taken at the start of the gesture.
            if ((motionEvent.actionMasked == MotionEvent.ACTION_UP)) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }
            // Returning false leaves the event unconsumed, so the EditText's own touch handling
            // still runs.
            return@setOnTouchListener false
        }
    }

    private fun configureViewsAfterLayoutInflated() {
        widgetModel.label?.let {
            finnEditText.hint = widgetModel.label
        }
        // Existing HTML is loaded only when there is some; a null or empty value leaves the editor
        // empty with the hint showing.
        if (widgetData.stringValue.isNotNullOrEmpty()) {
            finnEditText.fromHtml(widgetData.stringValue)
        }

        finnEditText.onTextChanged { updatedText: String ->
            widgetData.validateDirty(widgetModel, updatedText)
            // Validation gets the plain text from the callback, while the listener receives the
            // editor's HTML so the stored value keeps its formatting.
            val commitDelay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener.onValuesChanged(widgetModel, finnEditText.toHtml(), commitDelay)
        }
    }

    private fun setupBold() {
        bold.setOnClickListener {
            // 1 is the bold span type
            val bolded = !finnEditText.contains(1)
            finnEditText.bold(bolded)
            // Re-set the text so the change listener sees the new formatting
            triggerTextChangeWithCurrent(finnEditText)
        }
        // Returning true consumes the long press so it triggers nothing else.
        bold.setOnLongClickListener { true }
    }

    private fun setupBullet() {
        bullet.setOnClickListener {
            // 5 is the bullet span type
            val bulleted = !finnEditText.contains(5)
            finnEditText.bullet(bulleted)

            // Re-set the text so the change listener sees the new formatting
            triggerTextChangeWithCurrent(finnEditText)
        }
        bullet.setOnLongClickListener { true }
    }

    private fun triggerTextChangeWithCurrent(editText: FinnText) {
        // Writing the editor's own text back fires onTextChanged without changing the content.
        ViewUtil.setTextWithCursorEnd(editText, editText.text)
    }
}
