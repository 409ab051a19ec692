/*
 * Builds a table of text cells inside the parent view from a list of rows, where each row is a
 * list of cell maps. It first inflates a table container, applies the optional style to it, then
 * inflates one row view per entry and renders each cell through ObjectTextViewFactory.renderText,
 * which wires taps to the shared presenter. Thin separator views are inserted between rows unless
 * the style or a cell turns them off. Contact-link cells are numbered in table order, and the
 * accessibility manager is looked up once and then cached in a field.
 */
package com.oblera.nmp.realestate.itempage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.oblera.nmp.realestate.itempage.results.content.Style;

import java.util.List;
import java.util.Map;

import no.fenrivex.androidutils.ui.Convert;
import no.fenrivex.dna.util.DarkModeUtil;

public class ObjectTableViewFactory {
    public AccessibilityManager accessibilityManager;
    public final RealestateItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectTableViewFactory(@NonNull RealestateItemPagePresenter presenter, @NonNull ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    public void buildViewHierarchy(@NonNull List<List> data, @Nullable Style style) {
        Context context = parentViewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.realestate_itempage_cell_object_table, parentViewGroup);
        // Inflating with a root attaches the table and returns the parent, so the new table is
        // found as the parent's last child.
        ViewGroup objectTableView = (ViewGroup) parentViewGroup.getChildAt(parentViewGroup.getChildCount()-1);

        // Without a style, separators are shown by default.
        boolean separators = true;
        /* The stylable parts are: Background color, padding in dp, and separators (show/hide)
         */
        if (style != null) {
            separators = style.getSeparators();
            objectTableView.setBackgroundColor(DarkModeUtil.adjustLegacyBackgroundColor(context, style.getBackgroundColor()));
            int padding = Convert.dpToPixels(context, style.getPaddingInDp());
            // The style padding is used both as the table's outer top and bottom margin and as its
            // inner padding.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) objectTableView.getLayoutParams();
            layoutParams.setMargins(0, padding, 0, padding);
            // Inner top padding is reduced by the xsmall dimension while bottom padding keeps the
            // full value: with padding 16px and padding_xsmall 4px, the top is 12px and the bottom
            // is 16px.
            int guidedPadding = padding - parentViewGroup.getResources().getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.padding_xsmall);
            objectTableView.setPadding(objectTableView.getPaddingLeft(), guidedPadding , objectTableView.getPaddingRight(), padding);
        }

        // One counter for the whole table, so the third contact link across all rows gets index 2
        // and opens that contact.
        Integer contactLinkIndex = 0;

        for (int i = 0; i < data.size(); i++) {
            // The row is inflated unattached so it can be added after any separator, which then
            // sits above the row.
            ViewGroup tableRowViewGroup = (ViewGroup) inflater.inflate(R.layout.realestate_itempage_cell_object_table_row, objectTableView, false);

            // Copied per row so a cell marked "none" turns off only this row's separator.
            boolean separator = separators;
            for (int y = 0; y < data.get(i).size(); y++) {
                Map<String, Object> cell = (Map<String, Object>) data.get(i).get(y);
                TextView cellTextView;
                Object type = cell.get("type");

                if ("contactlink".equals(type)) {
                    cellTextView = (TextView) inflater.inflate(R.layout.realestate_itempage_cell_object_action_link, tableRowViewGroup, false);
                    ObjectTextViewFactory.renderText(cellTextView, cell, presenter, false, contactLinkIndex);
                    contactLinkIndex++;
            } else {
                    cellTextView = (TextView) inflater.inflate(R.layout.realestate_itempage_cell_object_table_cell, tableRowViewGroup, false);

                // When a screen reader with touch exploration is active, plain cells are made
                // non-focusable; contact-link cells are left unchanged.
                if(isTalkbackEnabled(context)){
                        cellTextView.setFocusable(false);
                }
                    ObjectTextViewFactory.renderText(cellTextView, cell, presenter, true, null);
                    String align = (String) cell.get("align");
                // Any missing or unrecognised align value falls through to right alignment.
                if ("left".equals(align)) {
                        cellTextView.setGravity(Gravity.LEFT);
                } else if ("center".equals(align)) {
                        cellTextView.setGravity(Gravity.CENTER);
                } else {
                        cellTextView.setGravity(Gravity.RIGHT);
                }
                }

                Object separatorValue = cell.get("separator");
                // A cell with separator "none" removes its row's top margin and stops the
                // separator above that row.
                if("none".equals(separatorValue)) {
                    if(tableRowViewGroup.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutMargins = (ViewGroup.MarginLayoutParams) tableRowViewGroup.getLayoutParams();
                        layoutMargins.topMargin = 0;
                        tableRowViewGroup.setLayoutParams(layoutMargins);
                    }

                    separator = false;
                }

                tableRowViewGroup.addView(cellTextView);
            }

            // Skipping i == 0 keeps a separator off the top of the table, so separators only
            // appear between rows.
            if (separator && i != 0 && i != data.size()) {
                addSeparatorToRow(context, objectTableView);
            }

            objectTableView.addView(tableRowViewGroup);
        }

    }

    /**
     * Counts as enabled only when accessibility and touch exploration are both on; the manager is
     * fetched on the first call and reused afterwards.
     */
    public final boolean isTalkbackEnabled(Context context) {
        if (accessibilityManager == null) {
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    public final void addSeparatorToRow(Context context, ViewGroup objectTableView) {
        View separator = new View(context);
        // A full-width line exactly one pixel high, added straight into the table before the next
        // row.
        separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        int separatorColor = ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default);
        separator.setBackgroundColor(separatorColor);
        objectTableView.addView(separator);
    }
}
