package no.fenrivex.mypage

import android.content.Context
import androidx.annotation.StringRes

/**
 * The web page an item opens: a plain link or a string resource holding one.
 */
sealed class WebUrl {
    abstract fun resolve(context: Context): String?

    data class Link(val url: String) : WebUrl() {
        override fun resolve(context: Context): String? = url
    }

    data class Resource(@StringRes val resId: Int) : WebUrl() {
        override fun resolve(context: Context): String? = context.getString(resId)
    }
}
