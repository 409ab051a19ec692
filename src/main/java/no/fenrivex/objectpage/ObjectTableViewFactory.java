/*
 * Builds a table of text cells inside the parent ViewGroup from a list of rows, where each row is
 * a list of maps that describe its cells. buildViewHierarchy inflates a table container into the
 * parent and applies the optional style: background, vertical margins and padding, and whether
 * separators appear. For each row it then inflates a row layout and fills it with cells drawn by
 * ObjectTextViewFactory.renderText. Contact-link cells share one running index across the whole
 * table, and the accessibility manager is looked up once and cached.
 */
package no.fenrivex.objectpage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

import no.fenrivex.androidutils.ui.Convert;
import no.fenrivex.dna.util.DarkModeUtil;
import no.fenrivex.objectpage.results.content.Style;
import no.fenrivex.verticals.R;

public class ObjectTableViewFactory {

    /**
     * Parent the table cell is inflated into; the new table is then found as its last child.
     */
    private final ViewGroup parentViewGroup;
    private final ObjectPagePresenter presenter;
    /**
     * Null until the first isTalkbackEnabled call, then reused for every later cell.
     */
    private AccessibilityManager accessibilityManager;

    public ObjectTableViewFactory(ObjectPagePresenter presenter, ViewGroup view) {
        this.presenter = presenter;
        this.parentViewGroup = view;
    }

    /**
     * Each inner list holds Map cell descriptions read for "type", "align" and "separator" plus
     * the keys renderText uses. A null style keeps separators on and leaves the layout's own
     * colours and spacing.
     */
    public void buildViewHierarchy(List<List> rows, Style style) {
        Context context = parentViewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent as root attaches the cell and returns the parent, so the table itself
        // is fetched as the last child on the next line.
        inflater.inflate(R.layout.cell_object_table, parentViewGroup);
        ViewGroup tableLayout = (ViewGroup) parentViewGroup.getChildAt(parentViewGroup.getChildCount() -1); // The cell we just added
        boolean tableHasSeparators = true;
        if (style != null) {
            tableHasSeparators = style.getSeparators();
            tableLayout.setBackgroundColor(DarkModeUtil.adjustLegacyBackgroundColor(context, style.getBackgroundColor()));

            int paddingInPixel = Convert.dpToPixels(context, style.getPaddingInDp());
            // The cast requires the table's layout params to be margin params, or it throws
            // ClassCastException.
            MarginLayoutParams layoutParams = (MarginLayoutParams) tableLayout.getLayoutParams();
            layoutParams.setMargins(0, paddingInPixel, 0, paddingInPixel);
            int tableBottomPadding = parentViewGroup.getResources().getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.padding_xsmall);
            // The style padding is used for both margins and the bottom padding, while the top
            // padding is reduced by the xsmall dimension, e.g. 32 px of padding with an 8 px
            // dimension gives a top padding of 24 and a bottom padding of 32.
            tableLayout.setPadding(tableLayout.getPaddingLeft(), paddingInPixel - tableBottomPadding, tableLayout.getPaddingRight(), paddingInPixel);
        }
        // Counts contact links over all rows, so the third contact link in the table gets index 2
        // whatever row it sits in.
        Integer contactLinkIndex = 0;
        for (int row = 0; row < rows.size(); row++) {
            boolean biggestSeparator = false;
            // Inflated detached so it gets the table's layout params, but it is added only after
            // its cells and any separator, keeping the separator above it.
            ViewGroup rowLayout = (ViewGroup) inflater.inflate(R.layout.cell_object_table_row, tableLayout, false);

            if (tableHasSeparators) {
                biggestSeparator = true;
            }

            for (int col = 0; col < rows.get(row).size(); col++) {
                Map cellData = (Map) rows.get(row).get(col);
                TextView child;

                if ("contactlink".equals(cellData.get("type"))) {
                    child = (TextView) inflater.inflate(R.layout.cell_object_action_link, rowLayout, false);
                    ObjectTextViewFactory.renderText(child, cellData, presenter, false, contactLinkIndex);
                    contactLinkIndex++;
                } else {
                    child = (TextView) inflater.inflate(R.layout.cell_object_table_cell, rowLayout, false);
                    if (isTalkbackEnabled(context)) {
                        // Table cells are not focusable while TalkBack is active
                        child.setFocusable(false);
                    }
                    ObjectTextViewFactory.renderText(child, cellData, presenter, true, null);
                    String align = (String) cellData.get("align");
                    // Any other align value, including a missing one, right-aligns the cell.
                    if ("left".equals(align)) {
                        child.setGravity(Gravity.LEFT);
                    } else if ("center".equals(align)) {
                        child.setGravity(Gravity.CENTER);
                    } else {
                        child.setGravity(Gravity.RIGHT);
                    }
                }
                // One cell marked "none" turns off the separator for the whole row and zeroes its
                // top margin; later cells in the row cannot turn it back on.
                if ("none".equals(cellData.get("separator"))) {
                    biggestSeparator = false;

                    if(rowLayout.getLayoutParams() instanceof MarginLayoutParams){
                        MarginLayoutParams params = (MarginLayoutParams) rowLayout.getLayoutParams();
                        params.topMargin = 0;
                        rowLayout.setLayoutParams(params);
                    }
                }
                rowLayout.addView(child);
            }

            // Row 0 never gets one, so separators only sit between rows.
            if (biggestSeparator && row != 0 && row != rows.size()) {
                addSeparatorToRow(context, tableLayout);
            }
            tableLayout.addView(rowLayout);
        }
    }

    /**
     * True only when accessibility is on and touch exploration is active, which is how a screen
     * reader such as TalkBack shows up.
     */
    private boolean isTalkbackEnabled(Context context) {
        if (accessibilityManager == null) {
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    private void addSeparatorToRow(Context context, ViewGroup tableLayout) {
        View separator = new View(context);
        // The height is 1 raw pixel, not dp, and spans the full width of the table.
        final ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default));

        tableLayout.addView(separator);
    }
}
