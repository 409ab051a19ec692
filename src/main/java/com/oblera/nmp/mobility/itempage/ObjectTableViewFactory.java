/*
 * Builds a table of text cells inside a parent view group from rows of cell maps, with optional
 * styling for background, vertical spacing and row separators. The table layout is inflated into
 * the parent first. Each row is then inflated, filled with cells rendered through
 * ObjectTextViewFactory.renderText, and appended to the table, preceded by a separator when
 * separators apply. Contact-link cells get a running index shared across the whole table, and the
 * presenter receives that index on click. The AccessibilityManager is looked up once and cached
 * for the TalkBack check.
 */
package com.oblera.nmp.mobility.itempage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.oblera.nmp.mobility.itempage.results.content.Style;

import java.util.List;
import java.util.Map;

import no.fenrivex.androidutils.ui.Convert;
import no.fenrivex.dna.util.DarkModeUtil;

public class ObjectTableViewFactory {
    /**
     * Filled lazily by isTalkbackEnabled from the first context it is given, then reused.
     */
    public AccessibilityManager accessibilityManager;
    public final MobilityItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectTableViewFactory(MobilityItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    /**
     * Creates view hierarchies for table cells data
     *
     * @param cells           - rows of cell data
     * @param mainTableStyles - styles for background, padding and separators
     */
    public void buildViewHierarchy(@NonNull List<List> cells, Style mainTableStyles) {
        boolean isActionLinkTable;
        boolean renderSeparators = true;
        Context context = parentViewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mobility_itempage_cell_object_table, parentViewGroup);
        // Inflating with the parent as root attaches the table and returns the parent, so the new
        // table is read back as the parent's last child.
        ViewGroup tableView = (ViewGroup) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);
        Integer index = 0;
        if (mainTableStyles != null) {
            renderSeparators = mainTableStyles.getSeparators();
            tableView.setBackgroundColor(DarkModeUtil.adjustLegacyBackgroundColor(context, mainTableStyles.getBackgroundColor()));
            int topBottomMarginsPx = Convert.dpToPixels(context, mainTableStyles.getPaddingInDp());
            ViewGroup.MarginLayoutParams tableLayoutParams = (ViewGroup.MarginLayoutParams) tableView.getLayoutParams();
            tableLayoutParams.setMargins(0, topBottomMarginsPx, 0, topBottomMarginsPx);
            // The top padding is the margin minus the xsmall dimension, while the bottom padding
            // equals the margin; e.g. a 16px margin with a 4px dimension gives 12px top and 16px
            // bottom padding.
            int topPaddingPx = topBottomMarginsPx - parentViewGroup.getResources().getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.padding_xsmall);
            tableView.setPadding(tableView.getPaddingLeft(), topPaddingPx, tableView.getPaddingRight(), topBottomMarginsPx);
        }
        for (int rowIndex = 0; rowIndex < cells.size(); rowIndex++) {
            // Inflated detached so its cells can be added before the row is appended after its
            // separator.
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.mobility_itempage_cell_object_table_row, tableView, false);
            // A single cell marked with separator "none" clears this for the whole row.
            boolean shouldAddSeparator = renderSeparators;
            for (int cellIndex = 0; cellIndex < cells.get(rowIndex).size(); cellIndex++) {
                Map<String, Object> cell = (Map<String, Object>) cells.get(rowIndex).get(cellIndex);
                TextView cellView;
                isActionLinkTable = "contactlink".equals(cell.get("type"));
                // Captured before the increment below, so contact links get 0, 1, 2 and so on in
                // reading order across all rows, not per row.
                final Integer contactIndex = index;
                if (isActionLinkTable) {
                    cellView = (TextView) inflater.inflate(R.layout.mobility_itempage_cell_object_action_link, row, false);
                    ObjectTextViewFactory.renderText(cellView, cell, presenter, false, contactIndex);
                    index++;
                } else {
                    cellView = (TextView) inflater.inflate(R.layout.mobility_itempage_cell_object_table_cell, row, false);
                    if (isTalkbackEnabled(context)) {
                        cellView.setFocusable(false);
                    }
                    ObjectTextViewFactory.renderText(cellView, cell, presenter, true, null);

                    // Any value other than left or center, including a missing one, right-aligns
                    // the cell.
                    String alignment = (String) cell.get("align");
                    if ("left".equals(alignment)) {
                        cellView.setGravity(Gravity.LEFT);
                    } else if ("center".equals(alignment)) {
                        cellView.setGravity(Gravity.CENTER);
                    } else {
                        cellView.setGravity(Gravity.RIGHT);
                    }
                }
                // Besides suppressing the row's separator, this zeroes the row's top margin when
                // the row carries margin layout params.
                if ("none".equals(cell.get("separator"))) {
                    if (row.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
                        params.topMargin = 0;
                        row.setLayoutParams(params);
                    }
                    shouldAddSeparator = false;
                }

                row.addView(cellView);
            }
            // Separators go above every row except the first, so three rows yield row, separator,
            // row, separator, row.
            if (shouldAddSeparator && rowIndex != 0 && rowIndex != cells.size()) {
                addSeparatorToRow(context, tableView);
            }
            tableView.addView(row);
        }
    }

    public final boolean isTalkbackEnabled(Context context) {
        if (accessibilityManager == null) {
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        // True only when accessibility is on and touch exploration is active.
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Appends a full-width, one-pixel-high line in the border colour directly to the table, not to
     * a row; it lands above the row added right after it.
     */
    public final void addSeparatorToRow(@NonNull Context context, @NonNull ViewGroup tableView) {
        View separator = new View(context);
        separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        separator.setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default));
        tableView.addView(separator);
    }
}
