/*
 * Stands in for a component that is loaded later from a URL. It shows an empty frame of an
 * estimated height, optionally with a progress bar, and swaps in the loaded component's view when
 * it arrives. createView stores the presenter, sizes the frame and asks the presenter for a Single
 * of the component. fetchComponent subscribes to that Single and fills the frame, or hides it on
 * error. fetchComponent reads the stored presenter, so createView must run before it.
 */
package no.fenrivex.mosaic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblera.nmp.android.log.NmpLog;

import io.reactivex.Single;

import no.fenrivex.androidutils.ui.Convert;
import no.fenrivex.dna.util.DarkModeUtil;

public class Placeholder extends Component {
    @JsonProperty("estimated-height")
    int estimatedHeight;

    @JsonProperty("component-url")
    String componentUrl;

    @JsonProperty("loading-indicator")
    boolean loadingIndicator = false;

    private ComponentPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, ComponentPresenter presenter) {
        this.presenter = presenter;
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.cell_component_placeholder, container, false);
        view.setBackgroundColor(DarkModeUtil.adjustLegacyBackgroundColor(container.getContext(), backgroundColor));
        view.getLayoutParams().height = Convert.dpToPixels(container.getContext(), estimatedHeight);
        presenter.onComponentCreated(this, view);
        Single<Component> component = presenter.getComponent(componentUrl);
        fetchComponent(componentUrl, view, component);
        return view;
    }

    public final void fetchComponent(String url, ViewGroup parent, Single<Component> componentSingle) {
        ProgressBar progressBar = parent.findViewById(R.id.placeholder_progress);
        componentSingle.doOnSubscribe(s -> {
            if(loadingIndicator) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
                parent.postInvalidate();
            }
            else {
                progressBar.setVisibility(View.GONE);
            }
        }).filter(s -> presenter.hasView())
        .subscribe(component -> {
            progressBar.setVisibility(View.GONE);
            // Removes a view left at index 1 by an earlier load, so a repeated fetch replaces it
            // rather than adding another.
            if(parent.getChildCount()>1){
                parent.removeViewAt(1);
            }
            if(component!=null) {
                // Drops the estimated height so the frame fits the real component.
                parent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                View placeholder = component.createView(LayoutInflater.from(parent.getContext()), parent, presenter);
                parent.addView(placeholder);
                parent.setVisibility(View.VISIBLE);
            } else {
                parent.setVisibility(View.GONE);
            }
        }, e -> {
            // On failure the whole frame is hidden rather than left as an empty gap.
            progressBar.setVisibility(View.GONE);
            parent.setVisibility(View.GONE);
            NmpLog.e(Placeholder.this, "Failed to load placeholder component from "+url+": "+e);
        });
    }
}
