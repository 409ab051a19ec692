/*
 * Builds a container of wrapping buttons from a list of maps, creating a button only for entries
 * whose target is webview or external. Each button shows the entry's label, optionally formatted,
 * and on click tracks the price-on-loan event and asks the presenter to open the entry's value.
 * The container is added to the parent only when at least one button was created, so an empty or
 * fully filtered list leaves the parent unchanged.
 */
package com.oblera.nmp.job.itempage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import no.fenrivex.android.networking.HashUtils;
import no.fenrivex.android.track.domain.ObjectPageTracking;
import no.fenrivex.legacytext.text.TextViewFormatter;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ObjectWrappingButtonFactory
{
    @NonNull
    public final JobItemPagePresenter presenter;
    @NonNull
    public final ViewGroup parentViewGroup;

    public ObjectWrappingButtonFactory(@NonNull JobItemPagePresenter presenter, @NonNull ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    public void buildViewHierarchy(@NonNull final ArrayList<LinkedHashMap> wfValues) {
        // Nothing is inflated for an empty list.
        if (wfValues.size() == 0) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from( parentViewGroup.getContext() );
        // Inflated unattached so it can be dropped if no entry qualifies.
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate( R.layout.job_itempage_cell_bfft, parentViewGroup, false );

        for ( Map object : wfValues ) {
            // target must be present, since equals is called on it below; value is what tracking
            // and openWrappingButton receive.
            final String target = HashUtils.getString( object, "target" );
            final String value = HashUtils.getString( object, "value" );
            final String name = HashUtils.getString( object, "name" );
            final String label = HashUtils.getString( object, "label" );     // For rendering
            ArrayList format = (ArrayList) object.get( "format" );

            // Only render webview and external targets.
            if ( target.equals( "webview" ) || target.equals( "external" ) ) {
                // The button is attached to the container, so it is retrieved as the container's
                // last child.
                layoutInflater.inflate( getLayoutId(), linearLayout );
                ViewGroup newParentViewGroup = (ViewGroup) linearLayout.getChildAt( linearLayout.getChildCount() - 1 );
                TextView labelTextView = newParentViewGroup.findViewById( R.id.cell_wrapping_button_text );
                labelTextView.setText( label );
                if ( format != null ) {
                    TextViewFormatter.format( labelTextView, format );
                }
                // Read once at build time and captured by the listener; null when the presenter
                // has no result.
                final Boolean hasExtendedProfile = presenter.getResult() != null ? presenter.getResult().getHasExtendedProfile() : null;
                labelTextView.setOnClickListener( view -> {
                    ObjectPageTracking.Companion.trackClickPriceOnLoan( view.getContext(), String.valueOf( presenter.getAdId() ), hasExtendedProfile, value );
                    presenter.openWrappingButton( value );
                } );
            }
        }

        //Only add the container if any buttons were added to it
        if ( linearLayout.getChildCount() > 0 ) {
            parentViewGroup.addView( linearLayout );
        }

    }

    // Single place that names the button layout inflated for each qualifying entry.
    public final @LayoutRes int getLayoutId() {
        return R.layout.job_itempage_cell_wrapping_button;
    }
}
