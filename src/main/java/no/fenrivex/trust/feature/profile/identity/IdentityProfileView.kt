package no.fenrivex.trust.feature.profile.identity

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import no.fenrivex.trust.model.UserProfile

import kotlin.jvm.JvmField

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseLoaderView
import no.fenrivex.trust.core.util.getFont
import no.fenrivex.trust.core.util.visible
import no.fenrivex.trust.feature.profile.group.ProfileLoadCallbacks
import no.fenrivex.trust.service.UserQuery
import no.fenrivex.ui.components.avatar.AvatarView
import no.fenrivex.ui.components.avatar.AvatarViewModel

/**
 * Displays a view of an existing user profile, loaded as a [UserProfile] data model.
 */
class IdentityProfileView : TrustBaseLoaderView<UserQuery, UserProfile, UserIdentityViewModel> {
    // Optional views are missing from some layout types, so these may be null
    private val nameText by ViewUtil.find<TextView>(this, R.id.name)
    private val emailText by ViewUtil.find<TextView>(this, R.id.email)
    private val descriptionText by ViewUtil.find<TextView>(this, R.id.description)
    private val profileImage by ViewUtil.find<AvatarView>(this, R.id.profile_image)
    private val verifiedIcon by ViewUtil.find<ImageView>(this, R.id.verified_icon)
    private val memberSinceText by ViewUtil.find<TextView>(this, R.id.member_since)
    /**
     * Stored so setup can apply it after inflation. parseLayoutAttributes fills it before setup
     * runs.
     */
    private var nameLabelFont: Typeface? = null
    @JvmField
    var restrictedProfileInfo = false
    private var layoutType = LayoutType.DEFAULT
    private var showDescription: Boolean = false

    enum class LayoutType(
        /** The style attribute value for [TrustIdentityProfileView_trust_layoutType] */
        val attributeValue: Int
    ) {
        DEFAULT(1),
        EDIT(2),
    }

    override val callbacks: ProfileLoadCallbacks = object : ProfileLoadCallbacks {

        override fun failure(cancelled: Boolean) {
            // A cancelled load also clears the view model.
            viewModel = null
        }

        override fun success(data: UserProfile) {
            viewModel = UserIdentityViewModel.fromDataModel(context, data)
        }
    }

    /**
     * Without attrs: DEFAULT layout, description hidden, no name font.
     */
    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attributes must be parsed before setup, because layoutType picks the layout that gets
        // inflated.
        parseLayoutAttributes(attrs)
        setup()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        parseLayoutAttributes(attrs,defStyleAttr)
        setup()
    }

    private fun setup() {
        // Inflate layout based upon the layout type
        val layoutResId = when (layoutType) {
            LayoutType.DEFAULT -> R.layout.trust_identity_profile_view_default
            LayoutType.EDIT -> R.layout.trust_identity_profile_view_edit
        }
        LayoutInflater.from(context).inflate(layoutResId, this, true)

        // If a font has been specified, apply it to the name label
        nameLabelFont?.let { nameText.typeface = it }

        // Skip clearing when rendered in the layout editor
        if (!isInEditMode) {
            // Binds a loading model, which hides the children until real data arrives.
            clearView()
        }
    }

    /**
     * Overrides the font of the name label; the font is kept and applied again
     * when the layout is set up.
     */
    fun overrideNameLabelFont(font: Typeface) {
        nameLabelFont = font
        nameText.typeface = font
    }

    override fun bindViewModel(viewModel: UserIdentityViewModel) {
        // INVISIBLE rather than GONE keeps the view's size while loading.
        setChildrenVisible(!viewModel.loading, View.INVISIBLE)

        if (!viewModel.loading) {
            nameText.text =
                if (restrictedProfileInfo) context.getString(R.string.show_contact_info) else viewModel.name
            nameText.visible(viewModel.nameVisible)
            // The verified icon only shows together with a visible name.
            verifiedIcon.visible(viewModel.verified && viewModel.nameVisible)

            emailText?.text = viewModel.email
            emailText?.visible(viewModel.emailVisible)

            descriptionText?.text = viewModel.description
            // Needs both the model flag and the showDescription attribute.
            descriptionText?.visible(viewModel.descriptionVisible && showDescription)

            memberSinceText?.text = viewModel.memberSinceFormatted
            memberSinceText?.visible(viewModel.memberSinceVisible)

            // If the profile image is the default one or we are restricted, show the default avatar
            val isDefaultAvatar = AvatarViewModel.isDefaultAvatarUrl(viewModel.profileImageUrl)
            // When restricted, the URL is never loaded.
            if (restrictedProfileInfo || isDefaultAvatar) {
                profileImage.setImageResource(no.fenrivex.ui.components.R.drawable.ic_avatar_default)
            } else {
                profileImage.load(viewModel.profileImageUrl)
            }
        }
    }

    override fun clearView() {
        bindViewModel(UserIdentityViewModel(context, loading = true))
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)

        // Any call, including one with null, recolors the name as a link. The color is not
        // restored.
        nameText.setTextColor(
            context.getColorCompat(
                no.fenrivex.dna.R.color.legacy_support_warp_text_link
            )
        )
    }

    /**
     * Dispatches click events from the ProfileImageView
     */
    fun setProfileImageClickListener(listener: (() -> Unit)?) {
        // Wrap the listener so we can pass ?.invoke to catch the null case.
        profileImage.setOnClickListener { listener?.invoke() }
    }

    private fun parseLayoutAttributes(attrs: AttributeSet, defStyleAttr: Int = 0) {
        val ta =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TrustIdentityProfileView,
                defStyleAttr,
                0
            )

        val layoutTypeAttrValue = ta.getInteger(
            R.styleable.TrustIdentityProfileView_trust_layoutType,
            LayoutType.DEFAULT.attributeValue
        )
        // Maps the attribute value to an entry: 2 gives EDIT, and an unknown value such as 5 gives
        // DEFAULT.
        layoutType =
            LayoutType.entries.associateBy { it.attributeValue }[layoutTypeAttrValue]
                ?: LayoutType.DEFAULT

        showDescription = ta.getBoolean(
            R.styleable.TrustIdentityProfileView_trust_showDescription,
            false
        )

        // Null when the attribute is absent, so setup keeps the layout's font.
        nameLabelFont =
            ta.getFont(context, R.styleable.TrustIdentityProfileView_trust_nameLabelFont)

        // The TypedArray must be recycled after the last read.
        ta.recycle()
    }

    /**
     * General/universal interface to reset the view information from the current view model
     */
    fun updateView() {
        // Does nothing while no view model is set.
        viewModel?.let { bindViewModel(it) }
    }
}
