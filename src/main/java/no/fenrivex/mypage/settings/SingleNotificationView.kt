/*
 * A list row that inflates notification_view and shows one notification's title, description and
 * checked state. Taps anywhere on the row go to the presenter with the held notification.
 * setNotification must run before any tap or notifyDatasetChanged call, because both read lateinit
 * fields that would otherwise throw.
 */
package no.fenrivex.mypage.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import no.fenrivex.android.notifications.settings.NotificationGroup
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.mypage.R

class SingleNotificationView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), View.OnClickListener {

    private lateinit var notification: NotificationGroup.Notification
    private val checkbox: CheckBox
    private val title: FinnTextView
    private val description: FinnTextView
    private lateinit var presenter: NotificationSettingsPresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_view, this)
        checkbox = findViewById(R.id.checkbox)
        title = findViewById(R.id.title)
        description = findViewById(R.id.description)
        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        presenter.clicked(notification)
    }

    fun setNotification(
        notification: NotificationGroup.Notification,
        presenter: NotificationSettingsPresenter,
    ) {
        this.notification = notification
        this.presenter = presenter
        notifyDatasetChanged()
    }

    /**
     * Re-reads the held notification into the views; call it again after that notification's
     * fields change to refresh the row.
     */
    fun notifyDatasetChanged() {
        title.setText(notification.title)
        description.setText(notification.description)
        checkbox.isChecked = notification.value
        // An inactive setting dims the row to 0.2 alpha, but the row stays clickable and the
        // checkbox still shows value.
        val alpha = if (notification.isNotificationSettingActive) 1.0f else 0.2f
        title.alpha = alpha
        checkbox.alpha = alpha
        description.alpha = alpha
    }
}
