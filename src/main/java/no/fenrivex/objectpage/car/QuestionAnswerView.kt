/*
 * Shows one question-and-answer row with an explanation line beneath it. The layout is inflated
 * once in init, and callers then fill the combined question/answer text and the description
 * through the two setters.
 */
package no.fenrivex.objectpage.car

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.jvm.JvmOverloads

import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.verticals.R

@StabilityInferred(parameters = 0)
internal class QuestionAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val questionAnswerView: TextView
    private val descriptionView: TextView

    init {
        View.inflate(context, R.layout.question_answer_view, this)

        questionAnswerView = findViewById(R.id.question_answer)
        descriptionView = findViewById(R.id.description)
    }

    @SuppressLint("SetTextI18n")
    fun setQuestionAndAnswer(question: String, answer: String) {
        // Both parts go through capitalize before being inserted into the question_answer string
        // resource, whose placeholders receive the question first and the answer second.
        questionAnswerView.text = context.getString(R.string.question_answer, question.capitalize(), answer.capitalize())
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }
}
