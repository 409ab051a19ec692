/*
 * Android view that inflates the front page component error layout into itself and shows an error
 * text read from the errorText XML attribute. Its owner attaches the action that the try-again
 * button runs.
 */
package com.oblera.nmp.frontpage.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.frontpage.R

internal class FrontPageComponentErrorView(
    context: Context,
    attrs: AttributeSet? = null,

    ) : LinearLayout(context, attrs) {

    private val errorText: TextView
    private val tryAgainButton: Button

    /**
     * Inflation must come before the findViewById calls, because the children exist only after it.
     * The typed array is recycled once the text has been read.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.frontpage_component_error, this)
        errorText = findViewById(R.id.error_text)
        tryAgainButton = findViewById(R.id.try_again)

        // Use the attrs to set the initial error text
        context.obtainStyledAttributes(attrs, no.fenrivex.styles.R.styleable.FrontPageComponentErrorView).apply {
            errorText.text = getString(no.fenrivex.styles.R.styleable.FrontPageComponentErrorView_errorText)

            recycle()
        }
    }

    /**
     * Each call replaces the previous click listener, so only the latest action runs.
     */
    fun setTryAgainAction(tryAgainAction: () -> Unit) {
        tryAgainButton.setOnClickListener {
            tryAgainAction()
        }
    }
}
