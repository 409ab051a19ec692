/*
 * Builds a table of text cells inside a parent view group from a list of rows, where each row is a
 * list of string maps that describe one cell each. buildViewHierarchy inflates a table container
 * into the parent, applies the optional Style (background, vertical margins and padding), then
 * inflates one row view per row, fills it with cells rendered through
 * ObjectTextViewFactory.renderText and appends it to the table. A one-pixel separator goes above
 * every row after the first unless the style or a cell turns it off. Contact-link cells are
 * numbered across the whole table so the presenter can tell which contact was tapped, and the
 * accessibility manager is looked up once and cached in a field.
 */
package com.oblera.nmp.job.itempage;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.oblera.nmp.job.itempage.results.content.Style;

import java.util.List;
import java.util.Map;

import no.fenrivex.androidutils.ui.Convert;
import no.fenrivex.dna.util.DarkModeUtil;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ObjectTableViewFactory
{

    public final JobItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;
    // Null until isTalkbackEnabled first runs, then reused for every later cell.
    public AccessibilityManager accessibilityManager;

    public ObjectTableViewFactory( JobItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    // Each inner list must hold Map<String,String> cells; the raw types mean a wrong element type
    // only fails at the cast inside the loop.
    public void buildViewHierarchy( List<List> values, Style style ) {
        Context context = parentViewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Separators are drawn by default when no style is given; only the style can switch them
        // off table-wide.
        Boolean showSeparators = true;

        // Inflating with a root attaches the new view and returns the root, not the new view,
        // which is why the table is fetched by index afterwards.
        layoutInflater.inflate( R.layout.job_itempage_cell_object_table, parentViewGroup );

        //The inflated table layout is the last child of parentViewGroup
        ViewGroup newParentViewGroup = (ViewGroup) parentViewGroup.getChildAt( parentViewGroup.getChildCount() - 1 );


        if (style != null) {

            showSeparators = style.getSeparators();
            newParentViewGroup.setBackgroundColor( DarkModeUtil.adjustLegacyBackgroundColor(context, style.getBackgroundColor() ));


            // The same pixel value is used for the vertical margins and the vertical padding
            // below.
            int paddingInPixels = Convert.dpToPixels( context, style.getPaddingInDp());

            ViewGroup.MarginLayoutParams newParentViewGroupLayoutParams = (ViewGroup.MarginLayoutParams) newParentViewGroup.getLayoutParams();
            // The table's layout params must be margin params for this cast; horizontal margins
            // are forced to zero.
            newParentViewGroupLayoutParams.setMargins(0, paddingInPixels, 0, paddingInPixels);

            //Reduce only the top padding by padding_xsmall
            int xSmallPadding = parentViewGroup.getResources().getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.padding_xsmall);
            // Example: a style padding of 16dp on a density-2 screen gives 32px; with
            // padding_xsmall at 4px the top padding is 28px and the bottom padding stays 32px.
            int topPaddingInPixels = paddingInPixels - xSmallPadding;
            newParentViewGroup.setPadding(newParentViewGroup.getPaddingLeft(), topPaddingInPixels, newParentViewGroup.getPaddingRight(), paddingInPixels);

        }

        final int ROW_COUNT = values.size();
        // Counted across all rows, not per row, so the first contact link in the table gets index
        // 0, the second 1, and so on.
        Integer numberOfContactLinksSeen = 0;
        for ( int r = 0; r < ROW_COUNT; r++ ) {
            // A per-row copy, so a cell that disables the separator affects only its own row.
            Boolean useSeparator = showSeparators;
            // Not attached yet, so cells and an optional separator can be prepared first; the
            // separator must be added to the table before the row to sit above it.
            ViewGroup tableRow = (ViewGroup) layoutInflater.inflate(
                    R.layout.job_itempage_cell_object_table_row,
                    newParentViewGroup,
                    false );

            // Rows may differ in cell count; a row with no cells is still added as an empty row.
            final int CELL_COUNT = ( values.get( r ) ).size();

            for ( int c = 0; c < CELL_COUNT; c++ ) {
                Map<String, String> cellValues = (Map<String, String>) values.get( r ).get( c );
                TextView view;
                // Contact links use the action-link layout and skip formatting and alignment; all
                // other cells are formatted and aligned.
                if ("contactlink".equals(cellValues.get("type")) ) {
                    view = (TextView) layoutInflater.inflate( R.layout.job_itempage_cell_object_action_link, tableRow, false);
                    ObjectTextViewFactory.renderText(view, cellValues, presenter, false, numberOfContactLinksSeen);
                    numberOfContactLinksSeen = numberOfContactLinksSeen + 1;
                } else {
                    view = (TextView) layoutInflater.inflate(
                            R.layout.job_itempage_cell_object_table_cell,
                            tableRow,
                            false );
                    //if talkback is on, the cells are not focusable on their own
                    if( isTalkbackEnabled(context)){
                        view.setFocusable( false );
                    }
                    // No index is passed because only contact-link cells use it to open a contact.
                    ObjectTextViewFactory.renderText(view, cellValues, presenter, true, null );

                    // Any value other than left or center, including a missing align key,
                    // right-aligns the cell.
                    String align = cellValues.get( "align" );
                    if ( "left".equals(align) ) {
                        view.setGravity( Gravity.LEFT );
                    } else if ( "center".equals(align) ) {
                        view.setGravity( Gravity.CENTER );
                    } else {
                        view.setGravity( Gravity.RIGHT );
                    }
                }


                // If any cell in the row is marked none, the whole row loses its separator and its
                // top margin.
                if ("none".equals(cellValues.get("separator"))) {
                    //do not draw a divider above this table row
                    ViewGroup.LayoutParams linearLayoutParams = tableRow.getLayoutParams();
                    // Only margin layout params carry a top margin to clear; other params are left
                    // untouched.
                    if (linearLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                        //remove the top margin of the row
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) linearLayoutParams;
                        marginLayoutParams.topMargin = 0;
                        tableRow.setLayoutParams( marginLayoutParams );
                    }

                    useSeparator = false;
                }

                tableRow.addView( view );

            }
            //index 0 is the first row so no separator
            if ( useSeparator && r != 0 && r != ROW_COUNT ) {
                addSeparatorToRow( context, newParentViewGroup );
            }
            newParentViewGroup.addView( tableRow );

        }

    }

    // TalkBack counts as on only when accessibility and touch exploration are both enabled; the
    // manager is fetched from the given context on the first call only.
    public final boolean isTalkbackEnabled( Context context ) {
        if( accessibilityManager == null ) {
            accessibilityManager = (AccessibilityManager) context.getSystemService( Context.ACCESSIBILITY_SERVICE );
        }
        return accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }


    // Appends a full-width line exactly one pixel high (not dp) in the border colour to the given
    // group, which shadows the field of the same name; callers add it just before the row it
    // separates.
    public final void addSeparatorToRow(Context context, ViewGroup parentViewGroup ) {
        View separator = new View(context);
        separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        separator.setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_border_default));
        parentViewGroup.addView( separator );
    }
}
