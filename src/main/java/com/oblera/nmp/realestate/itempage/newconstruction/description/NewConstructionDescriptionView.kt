/*
 * A vertical LinearLayout that shows a new-construction ad's main description, its additional
 * titled descriptions and a cadastre key/value list. The constructor gets an AdViewDataContainer
 * from Koin, builds the presenter and inflates its own layout. onFinishInflate hides the view,
 * starts the presenter and renders each emitted model through init, which fills the main title and
 * text and appends rows to descriptionList. onDetachedFromWindow disposes every subscription
 * through the presenter.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.description

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.androidutils.ui.createDescriptionSpannable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.ui.components.speclist.Attribute
import no.fenrivex.ui.components.speclist.KeyValueAttributeList

import org.koin.mp.KoinPlatformTools

class NewConstructionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mainDescriptionTitle: TextView by find(R.id.main_description_title)
    private val mainDescriptionView: FinnTextView by find(R.id.main_description)
    private val descriptionList: LinearLayout by find(R.id.description_list)

    private val presenter: NewConstructionDescriptionPresenter

    init {
        val koinScope = context.getKoinScope()
        // Falls back to the root Koin scope when the context has no scope of its own
        val dataContainer = koinScope?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()

        presenter = NewConstructionDescriptionPresenter(
            context = context,
            dataContainer = dataContainer,
        )

        orientation = VERTICAL
        // With attachToRoot true, the layout's children are added directly under this
        // LinearLayout, which is why orientation is set first.
        LayoutInflater.from(context)
            .inflate(R.layout.realestate_itempage_new_construction_description_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The view stays hidden until a model arrives, so it remains gone if the presenter never
        // emits.
        visibility = View.GONE
        presenter.onLoad()
        // Added to the presenter's disposable so that onSave also ends this subscription. Errors
        // on this stream are swallowed, while the presenter logs errors from the data container
        // itself.
        presenter.descriptionViewModel.subscribe(
            { init(it) },
            { },
        ).addTo(presenter.disposable)
    }

    /**
     * Rows are appended to descriptionList and never removed here, so each emitted model adds its
     * rows after those of any earlier model.
     */
    private fun init(model: DescriptionViewModel) {
        // The title is shown only when it is non-blank, and it is then marked as an accessibility
        // heading for screen readers.
        model.descriptionTitle?.takeUnless(String::isBlank)?.let {
            mainDescriptionTitle.text = model.descriptionTitle
            ViewCompat.setAccessibilityHeading(mainDescriptionTitle, true)
            mainDescriptionTitle.isVisible = true
        } ?: run {
            mainDescriptionTitle.isVisible = false
        }

        // LinkMovementMethod makes any link spans produced by createDescriptionSpannable
        // clickable.
        if (!model.mainDescription.isBlank()) {
            mainDescriptionView.movementMethod = LinkMovementMethod.getInstance()
            mainDescriptionView.text = createDescriptionSpannable(model.mainDescription)
        }

        model.additionalDescriptions?.forEach { addAdditionalDescription(it) }

        model.cadastreInformation?.let { addCadastreInformation(it) }

        // The view is hidden only when all three parts are empty. For example, a blank main text
        // with one additional description still leaves the view visible.
        if (model.mainDescription.isBlank() &&
            model.additionalDescriptions.orEmpty().isEmpty() &&
            model.cadastreInformation == null
        ) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes both the presenter's data subscription and this view's model subscription.
        presenter.onSave()
    }

    /**
     * Inflates the row template without attaching it, then moves the title and text views into
     * descriptionList so they become its direct children. removeView must come first, because a
     * View with a parent cannot be added to another one.
     */
    private fun addAdditionalDescription(additionalDescription: AdditionalDescription) {
        val content = LayoutInflater.from(context).inflate(
            R.layout.realestate_itempage_new_construction_additional_description, descriptionList, false
        ) as ViewGroup

        with(content.findViewById<TextView>(R.id.description_title)) {
            text = additionalDescription.title
            content.removeView(this)
            descriptionList.addView(this)
        }

        with(content.findViewById<FinnTextView>(R.id.description)) {
            movementMethod = LinkMovementMethod.getInstance()
            text = createDescriptionSpannable(additionalDescription.description)
            content.removeView(this)
            descriptionList.addView(this)
        }
    }

    /**
     * Uses the same move-out-of-template approach as addAdditionalDescription. Attributes are
     * added in a fixed order and only for non-empty fields, so only a municipality and a section
     * number give two rows.
     */
    private fun addCadastreInformation(cadastreInfo: CadastreInformation) {
        val content = LayoutInflater.from(context).inflate(
            R.layout.realestate_itempage_new_construction_cadastre_description, descriptionList, false
        ) as ViewGroup

        with(content.findViewById<TextView>(R.id.cadastre_title)) {
            text = context.getString(R.string.realestate_itempage_new_construction_cadastre_information)
            content.removeView(this)
            descriptionList.addView(this)
        }

        with(content.findViewById<KeyValueAttributeList>(R.id.cadastre_body)) {
            val attributes = mutableListOf<Attribute>()
            if (cadastreInfo.municipalityNumber.isNotNullOrEmpty()) {
                attributes.add(
                    Attribute(
                        key = context.getString(R.string.realestate_itempage_new_construction_municipality_number),
                        value = cadastreInfo.municipalityNumber,
                    )
                )
            }
            if (cadastreInfo.leaseholderUnitNumber.isNotNullOrEmpty()) {
                attributes.add(
                    Attribute(
                        key = context.getString(R.string.realestate_itempage_new_construction_leasholder_unit_number),
                        value = cadastreInfo.leaseholderUnitNumber,
                    )
                )
            }
            if (cadastreInfo.cadastralUnitNumber.isNotNullOrEmpty()) {
                attributes.add(
                    Attribute(
                        key = context.getString(R.string.realestate_itempage_new_construction_cadastral_unit_number),
                        value = cadastreInfo.cadastralUnitNumber,
                    )
                )
            }
            if (cadastreInfo.sectionNumber.isNotNullOrEmpty()) {
                attributes.add(
                    Attribute(
                        key = context.getString(R.string.realestate_itempage_new_construction_section_unit_number),
                        value = cadastreInfo.sectionNumber,
                    )
                )
            }
            if (cadastreInfo.propertyUnitNumber.isNotNullOrEmpty()) {
                attributes.add(
                    Attribute(
                        key = context.getString(R.string.realestate_itempage_new_construction_property_unit_number),
                        value = cadastreInfo.propertyUnitNumber,
                    )
                )
            }

            // setAttributes is called only when at least one attribute exists, but the list view
            // is added to descriptionList in either case.
            if (attributes.isNotEmpty()) {
                this.setAttributes(attributes)
                content.visibility = View.VISIBLE
            }
            content.removeView(this)
            descriptionList.addView(this)
        }
    }
}
