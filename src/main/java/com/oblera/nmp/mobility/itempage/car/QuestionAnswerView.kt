/*
 * A row that shows a question and its answer together in one text view, with an explanation below
 * in a second view. After inflating the layout, callers fill it by calling both setters.
 */
package com.oblera.nmp.mobility.itempage.car

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.mobility.itempage.R
import kotlin.jvm.JvmOverloads
import no.fenrivex.androidutils.ui.capitalize

class QuestionAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val questionAnswerView: TextView
    private val descriptionView: TextView

    init {
        inflate(context, R.layout.mobility_itempage_question_answer_view, this)
        questionAnswerView = findViewById(R.id.question_answer)
        descriptionView = findViewById(R.id.description)
    }

    @SuppressLint("SetTextI18n")
    fun setQuestionAndAnswer(question: String, answer: String) {
        questionAnswerView.text = context.getString(
            R.string.mobility_itempage_question_answer,
            question.capitalize(),
            answer.capitalize()
        )
    }

    /**
     * Set exactly as given, without capitalization.
     */
    fun setDescription(description: String) {
        descriptionView.text = description
    }
}
