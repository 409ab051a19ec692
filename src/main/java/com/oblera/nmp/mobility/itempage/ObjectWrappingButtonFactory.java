/*
 * Builds a row section of wrapping buttons from a list of button maps and adds it to the parent
 * only when at least one button is kept. Each map supplies target, value, name, label and an
 * optional format, and only webview and external targets produce a button. Each button's layout is
 * chosen by getLayoutId and its text is the label. A click records a price-on-loan tracking event
 * before asking the presenter to open the button's value.
 */
package com.oblera.nmp.mobility.itempage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import no.fenrivex.android.networking.HashUtils;
import no.fenrivex.android.track.domain.ObjectPageTracking;
import no.fenrivex.legacytext.text.TextViewFormatter;

public class ObjectWrappingButtonFactory {

    public final MobilityItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectWrappingButtonFactory(MobilityItemPagePresenter itemPagePresenter, ViewGroup viewGroup) {
        presenter = itemPagePresenter;
        parentViewGroup = viewGroup;
    }

    public void buildViewHierarchy(ArrayList<LinkedHashMap> wrappingButtons) {
        // An empty list adds nothing and skips inflating the container.
        if (wrappingButtons.size() == 0) return;

        LayoutInflater inflater = LayoutInflater.from(parentViewGroup.getContext());

        // Inflated detached so the container can be dropped if every button is filtered out.
        LinearLayout sectionButtons = (LinearLayout) inflater.inflate(R.layout.mobility_itempage_cell_bfft, parentViewGroup, false);

        for (Map wrappingButton : wrappingButtons) {
            String target = HashUtils.getString(wrappingButton, "target");
            String buttonValue = HashUtils.getString(wrappingButton, "value");
            String buttonName = HashUtils.getString(wrappingButton, "name");
            String buttonLabel = HashUtils.getString(wrappingButton, "label");
            ArrayList format = (ArrayList) wrappingButton.get("format");

            if (!target.equals("webview") && !target.equals("external")) continue;

            // Attaches to sectionButtons, so the new button is read back as its last child and its
            // text view is found inside it.
            inflater.inflate(getLayoutId(buttonName), sectionButtons);

            ViewGroup childSectionview = (ViewGroup) sectionButtons.getChildAt(sectionButtons.getChildCount() - 1);
            TextView wrappingButtonIt = ((TextView) childSectionview.findViewById(R.id.cell_wrapping_button_text));

            wrappingButtonIt.setText(buttonLabel);
            if (format != null) {
                TextViewFormatter.format(wrappingButtonIt, format);
            }

            // Read when the button is built, not at click time; null when the presenter has no
            // result yet.
            Boolean hasExtendedProfile = presenter.getResult() != null ? presenter.getResult().getHasExtendedProfile() : null;
            wrappingButtonIt.setOnClickListener(v -> {
                ObjectPageTracking.Companion.trackClickPriceOnLoan(v.getContext(), String.valueOf(presenter.getAdId()), hasExtendedProfile, buttonValue);
                presenter.openWrappingButton(buttonValue);
            });
        }

        // If every button was skipped for its target, nothing is added to the parent.
        if (sectionButtons.getChildCount() > 0) {
            parentViewGroup.addView(sectionButtons);
        }
    }

    /**
     * Selects Virtual Viewing layout if the button name is virtual_viewing
     *
     * @param buttonName - name passed from API
     * @return layout id
     */
    @LayoutRes
    public final int getLayoutId(@Nullable String buttonName) {
        // A missing name falls back to the standard wrapping button layout.
        if (buttonName == null) buttonName = "";
        return buttonName.equals("virtual_viewing") ?
                R.layout.mobility_itempage_cell_virtual_viewing_button :
                R.layout.mobility_itempage_cell_wrapping_button;
    }
}
