/*
 * Builds a row of wrapping buttons from a list of button maps and adds it to the parent only if at
 * least one button was created. Only entries whose target is "webview" or "external" produce a
 * button; all others are skipped. Each button's layout is chosen by its name, then it gets its
 * label and optional format. A tap first sends a tracking event with the ad id, the
 * extended-profile flag and the value, then asks the presenter to open that value.
 */
package no.fenrivex.objectpage;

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
import no.fenrivex.verticals.R;

public class ObjectWrappingButtonFactory {

    private final ViewGroup parentViewGroup;
    private final ObjectPagePresenter presenter;

    public ObjectWrappingButtonFactory(ObjectPagePresenter presenter, ViewGroup view) {
        this.presenter = presenter;
        this.parentViewGroup = view;
    }

    /**
     * An empty list returns before anything is inflated.
     */
    public void buildViewHierarchy(ArrayList<LinkedHashMap> buttonDataArray) {
        if (buttonDataArray.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(parentViewGroup.getContext());

        // Inflated detached; the cast requires the layout's root to be a LinearLayout.
        ViewGroup wrappedButtons = (LinearLayout) inflater.inflate(R.layout.cell_bfft, parentViewGroup, false);
        for (Map<String, Object> buttonData : buttonDataArray) {
            String target = HashUtils.getString(buttonData, "target");
            final String value = HashUtils.getString(buttonData, "value");
            String name = HashUtils.getString(buttonData, "name");
            String label = HashUtils.getString(buttonData, "label");
            ArrayList<String> formatArray = (ArrayList<String>) buttonData.get("format");

            if (target.equals("webview") || target.equals("external")) {
                // Passing the container as root attaches the button, so it is read back as the
                // container's last child.
                inflater.inflate(getLayoutId(name), wrappedButtons);
                ViewGroup buttonLayout = (ViewGroup) wrappedButtons.getChildAt(wrappedButtons.getChildCount()-1);
                TextView textView = buttonLayout.findViewById(R.id.cell_wrapping_button_text);
                textView.setText(label);
                if (formatArray != null) {
                    TextViewFormatter.format(textView, formatArray);
                }

                // Read once when the button is built and captured by the listener, so a result
                // that changes later is not seen on tap.
                final Boolean hasExtendedProfile = (presenter.getResult() != null)
                        ? presenter.getResult().getHasExtendedProfile()
                        : null;

                textView.setOnClickListener(v -> {
                    ObjectPageTracking.Companion.trackClickPriceOnLoan(
                            v.getContext(),
                            String.valueOf(presenter.getAdId()),
                            hasExtendedProfile,
                            value
                    );
                    presenter.openWrappingButton(value);
                });
            }
        }
        // When no entry matched a target, the empty container is dropped instead of being added.
        if (wrappedButtons.getChildCount() > 0) {
            parentViewGroup.addView(wrappedButtons);
        }
    }

    @LayoutRes
    private int getLayoutId(@Nullable String name) {
        // A null name becomes empty because switching on a null String throws; only
        // "virtual_viewing" picks a dedicated layout, and every other name falls to the default.
        String layout = (name == null) ? "" : name;
        int layoutId;
        switch (layout) {
            case "virtual_viewing":
                layoutId = R.layout.cell_virtual_viewing_button;
                break;
            default:
                layoutId = R.layout.cell_wrapping_button;
                break;
        }
        return layoutId;
    }
}
