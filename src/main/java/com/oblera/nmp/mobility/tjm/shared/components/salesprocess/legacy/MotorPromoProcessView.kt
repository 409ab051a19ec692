/*
 * A legacy view of the active step of a sales process. init inflates the layout once and reads the
 * two styleable flags. bind then fills the views from a MotorProcessViewModel. It can be called
 * again for each new model, because every view it touches is set on every call.
 */
package com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.tjm.shared.R

/**
 * The active step of a sales process: its title and text beside a timeline, with a warning icon
 * when the step needs attention. The attributes showChevron and showImage turn the chevron and the
 * vehicle illustration on.
 */
class MotorPromoProcessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val title: TextView
    private val description: TextView
    private val errorIcon: ImageView
    private val timeline: View

    init {
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the findViewById calls below find them here.
        inflate(context, R.layout.motor_promotion_process, this)
        title = findViewById(R.id.process_title)
        description = findViewById(R.id.process_description)
        errorIcon = findViewById(R.id.error_icon)
        timeline = findViewById(R.id.ellipse_line)

        // Both flags default to false, so the chevron and the illustration stay hidden unless the
        // attribute is set. recycle releases the TypedArray once it has been read.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.MotorPromoProcessView)
        findViewById<View>(R.id.chevron_right).isVisible =
            attributes.getBoolean(R.styleable.MotorPromoProcessView_showChevron, false)
        findViewById<View>(R.id.image_car).isVisible =
            attributes.getBoolean(R.styleable.MotorPromoProcessView_showImage, false)
        attributes.recycle()
    }

    fun bind(process: MotorProcessViewModel) {
        title.text = process.entryStepTitle
        description.text = process.entryStepDescription
        // A null or empty description is hidden, so no blank line keeps its space.
        description.isVisible = !process.entryStepDescription.isNullOrEmpty()
        errorIcon.isVisible = process.entryStepStyle == MotorProcessStepStyle.WARNING ||
            process.entryStepStyle == MotorProcessStepStyle.ERROR
        // The last step gets no line leading on to a next step.
        timeline.isVisible = !process.isLastEntryStep
    }
}
