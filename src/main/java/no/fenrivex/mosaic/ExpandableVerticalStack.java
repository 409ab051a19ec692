/*
 * Builds a view that shows one child component in a header and a second one below it, which
 * expands and collapses when the header is tapped. The toggle look is chosen once from the
 * presenter: either a layered drawable whose chevron layer is driven through its level, or the
 * tinted checkbox rotated as a view. Each tap flips the checkbox and animates the indicator. It
 * then animates the content height from its current value to its measured height or to zero,
 * settling on WRAP_CONTENT or 0 at the end.
 */
package no.fenrivex.mosaic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import no.fenrivex.json.RGBAColorDeserializer;

public class ExpandableVerticalStack extends Component {
    @JsonProperty("visible-component")
    Component visibleComponent;

    @JsonProperty("expandable-component")
    Component expandableComponent;

    /**
     * Parsed from an RGBA value by the custom deserializer and used only to tint the small toggle.
     */
    @JsonProperty("toggle-color")
    @JsonDeserialize(using = RGBAColorDeserializer.class)
    private int toggleColor;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, ComponentPresenter componentPresenter) {
        final LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.cell_component_expandable_stack, container, false);
        rootLayout.setBackgroundColor(backgroundColor);
        final FrameLayout header = rootLayout.findViewById(R.id.header);
        // Index 0 puts the component before the header's existing children, so the toggle from the
        // layout stays after it.
        header.addView(visibleComponent.createView(inflater, rootLayout, componentPresenter), 0);
        final FrameLayout contentContainer = rootLayout.findViewById(R.id.content);
        contentContainer.addView(expandableComponent.createView(inflater, rootLayout, componentPresenter));
        final CheckBox toggle = header.findViewById(R.id.toggle);

        // Either a Drawable layer or the CheckBox itself; the click handler tells them apart with
        // instanceof to choose which property to animate.
        final Object expandItem;
        final int angle;
        if(componentPresenter.useBigExpandButton()){
            LayerDrawable expandChevron = (LayerDrawable) ContextCompat.getDrawable(container.getContext(), R.drawable.expand_circle);
            toggle.setButtonDrawable(expandChevron);
            // 10000 is the top of the Drawable level range, so the chevron layer animates across
            // its whole level span.
            angle = 10000;

            expandItem = expandChevron.findDrawableByLayerId(R.id.expand_chevron);
        }
        else {
            CompoundButtonCompat.setButtonTintList(toggle, ColorStateList.valueOf(toggleColor));
            // Degrees of rotationX, which flips the checkbox upside down when expanded.
            angle = 180;
            expandItem = toggle;
        }
        header.setOnClickListener(view -> {
            final boolean checked;
            toggle.toggle();
            final int startAngle;
            final int endAngle;
            if(toggle.isChecked()){
                // The presenter is told only when expanding, never when collapsing.
                componentPresenter.onExpandToggleClicked();
                startAngle = 0;
                endAngle = angle;
            }
            else {
                startAngle = angle;
                endAngle = 0;
            }
            if(expandItem instanceof View) {
                ObjectAnimator.ofFloat(expandItem, "rotationX", startAngle, endAngle).start();
            } else {
                ObjectAnimator.ofInt(expandItem, "level", startAngle, endAngle).start();
            }
            // Made visible first so a container left INVISIBLE by an earlier collapse is drawn
            // while it grows.
            contentContainer.setVisibility(View.VISIBLE);
            // Width is pinned to the header's width and height gets a large AT_MOST bound, so the
            // measured height is the content's full natural height.
            contentContainer.measure(View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0xFFFFFF, View.MeasureSpec.AT_MOST));
            final int newHeight = contentContainer.getMeasuredHeight();
            // The animation starts from the current laid-out height, which is 0 after a finished
            // collapse.
            final int oldHeight = contentContainer.getHeight();
            checked = toggle.isChecked();
            ValueAnimator a = ValueAnimator.ofInt(oldHeight, (checked) ? newHeight : 0);
            a.addUpdateListener(animation -> {
                // On the last frame the height becomes WRAP_CONTENT instead of the measured
                // pixels, so expanded content can resize later; a collapse ends at 0 and
                // INVISIBLE.
                if(animation.getAnimatedFraction() == 1){
                    contentContainer.getLayoutParams().height = (checked ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
                    if(!checked){
                        contentContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    contentContainer.getLayoutParams().height = (int)animation.getAnimatedValue();
                }
                contentContainer.requestLayout();
            });
            a.start();
        });


        return rootLayout;
    }
}
