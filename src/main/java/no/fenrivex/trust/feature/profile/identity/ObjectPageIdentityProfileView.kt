/*
 * Shows a user's name, email, member-since text, verified icon and avatar, drawing them from a
 * pair of a show-info flag and a UserIdentityViewModel. setData and setProfileInfoVisibleState
 * push pairs into a BehaviorSubject, and a subscription made at construction renders each pair
 * that differs from the previous one. Detaching clears that subscription; reattaching subscribes
 * again, and the subject replays its last pair, which redraws the view.
 */
package no.fenrivex.trust.feature.profile.identity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.find
import no.fenrivex.trust.R
import no.fenrivex.trust.core.util.visible
import no.fenrivex.ui.components.avatar.AvatarView
import no.fenrivex.ui.components.R as AvatarViewR
import no.fenrivex.dna.R as DnaR

class ObjectPageIdentityProfileView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val nameText: TextView by find(R.id.name)
    private val emailText: TextView? by find(R.id.email)
    private val profileImage: AvatarView by find(R.id.profile_image)
    private val verifiedIcon: ImageView by find(R.id.verified_icon)
    private val memberSinceText: TextView? by find(R.id.member_since)

    private val disposables = CompositeDisposable()

    /**
     * Keeps only the latest pair and is empty until setData runs, so isProfileInfoVisible reports
     * false before then.
     */
    private var state = BehaviorSubject.create<Pair<Boolean, UserIdentityViewModel>>()


    init {
        inflate(context, R.layout.object_page_profile_layout, this)
        initListeners()
    }

    private fun initListeners() {
        disposables.add(
            state.distinctUntilChanged()
                .subscribe { (showUserInfo, user) ->
                    if (!user.loading) {
                        // With info hidden, the name slot shows a prompt string and the avatar
                        // falls back to the default drawable.
                        nameText.text =
                            if (showUserInfo) user.name else context.getString(R.string.show_contact_info)
                        nameText.visible(user.nameVisible)
                        verifiedIcon.visible(user.verified && user.nameVisible)
                        emailText?.text = user.email
                        emailText?.visible(user.emailVisible)
                        memberSinceText?.text = user.memberSinceFormatted
                        memberSinceText?.visible(user.memberSinceVisible)
                        if (!showUserInfo) {
                            profileImage.setImageResource(AvatarViewR.drawable.ic_avatar_default)
                        } else {
                            profileImage.load(user.profileImageUrl)

                        }
                    }
                }
        )
    }

    fun setProfileInfoVisibleState(profileInfoVisible: Boolean) {
        // Does nothing before setData. After setData(vm), passing true emits (true, vm), which
        // swaps the prompt for the name and loads the image.
        state.value?.let {
            state.onNext(Pair(profileInfoVisible, it.second))
        }
    }

    fun setData(viewModel: UserIdentityViewModel, profileInfoVisible: Boolean = false) {
        state.onNext(Pair(profileInfoVisible, viewModel))
    }

    fun isProfileInfoVisible(): Boolean {
        return state.value?.first ?: false
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        nameText.setTextColor(context.getColorCompat(DnaR.color.text_action))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription from init keeps the count at one on first attach, so only a reattach
        // after a clear subscribes again.
        if (disposables.size() == 0) {
            initListeners()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }
}
