/*
 * Builds one row of buttons from a list of button maps and appends it to the parent only if at
 * least one button was made. Each map with target "webview" or "external" becomes a button whose
 * layout is picked from its "name", its text from "label" with optional "format" styling, and
 * whose tap records a tracking event and asks the presenter to open the "value" url. Entries with
 * any other target are skipped.
 */
package com.oblera.nmp.realestate.itempage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import no.fenrivex.android.networking.HashUtils;
import no.fenrivex.android.track.domain.ObjectPageTracking;
import no.fenrivex.legacytext.text.TextViewFormatter;

public class ObjectWrappingButtonFactory {

    public final RealestateItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectWrappingButtonFactory(@NonNull RealestateItemPagePresenter presenter, @NonNull ViewGroup viewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = viewGroup;
    }
    public void buildViewHierarchy(@NonNull ArrayList<LinkedHashMap> data) {
        // An empty list returns before inflating anything.
        if(data.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(parentViewGroup.getContext());

        // Inflated unattached so the container can be left out when no entry produces a button.
        LinearLayout cellLayout = (LinearLayout) inflater.inflate(R.layout.realestate_itempage_cell_bfft, parentViewGroup, false);

        for (Map<String, Object> cell : data) {
            String target = HashUtils.getString(cell, "target");
            String url = HashUtils.getString(cell, "value");
            String name = HashUtils.getString(cell, "name");
            String text = HashUtils.getString(cell, "label");
            ArrayList<Map<String,Object>> formatting = (ArrayList<Map<String, Object>>) cell.get("format");

            if (target.equals("webview") || target.equals("external")) {
                // Inflating into the container appends the button, which is then found as the
                // container's last child.
                inflater.inflate(getLayoutId(name), cellLayout);
                // Look up the text view in the button that was just appended
                ViewGroup itemView = (ViewGroup) cellLayout.getChildAt(cellLayout.getChildCount() - 1);
                TextView textView = itemView.findViewById(R.id.cell_wrapping_button_text);
                textView.setText(text);

                if(formatting != null) {
                    TextViewFormatter.format(textView, formatting);
                }

                // The extended-profile flag is read once while building; it stays null when the
                // presenter has no result.
                Boolean hasExtendedProfile = null;
                if(presenter.getResult() != null) {
                    hasExtendedProfile = presenter.getResult().getHasExtendedProfile();
                }

                Boolean finalHasExtendedProfile = hasExtendedProfile;
                textView.setOnClickListener(v -> {
                    // Each button reports through the same price-on-loan tracking call, with the
                    // ad id as a string, the flag and the url, before opening the url.
                    ObjectPageTracking.Companion.trackClickPriceOnLoan(v.getContext(), String.valueOf(presenter.getAdId()), finalHasExtendedProfile, url);
                    this.presenter.openWrappingButton(url);
                });
            }
        }

        // The container is attached only if at least one entry had a webview or external target.
        if(cellLayout.getChildCount() > 0) {
            parentViewGroup.addView(cellLayout);
        }
    }

    @LayoutRes
    public final int getLayoutId(@Nullable String name) {
        // A null name is treated as empty, so only the exact name "virtual_viewing" gets the
        // virtual viewing layout and everything else uses the generic wrapping button layout.
        return (name == null ? "" : name).equals("virtual_viewing")
                ? R.layout.realestate_itempage_cell_virtual_viewing_button
                : R.layout.realestate_itempage_cell_wrapping_button;
    }
}
