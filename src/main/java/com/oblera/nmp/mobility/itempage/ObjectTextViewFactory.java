/*
 * Renders a cell map of type, value and format entries into a TextView, either as a standalone
 * view appended to a parent or for cells built by ObjectTableViewFactory. buildViewHierarchy
 * inflates a contact-link or plain text layout into the parent and hands the new last child to
 * renderText. renderText applies formatting, then chooses behaviour by the cell's type: phone
 * numbers, HTML rich text, contact links, URI links and searches each get click handling that
 * calls back into the presenter, and any other type is shown as its plain value.
 */
package com.oblera.nmp.mobility.itempage;

import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import no.fenrivex.android.track.TrackingContext;
import no.fenrivex.androidutils.ui.HtmlUtilKt;
import no.fenrivex.legacytext.text.TextViewFormatter;
import no.fenrivex.urlcommon.MutableFinnUrlSet;

import org.jetbrains.annotations.Nullable;

public class ObjectTextViewFactory {

    public final MobilityItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectTextViewFactory(MobilityItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    public void buildViewHierarchy(LinkedHashMap data) {
        if ("contactlink".equals(data.get("type"))) {
            LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.mobility_itempage_cell_object_action_link, parentViewGroup);
            TextView it = ((TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1));
            // A standalone contact link always reports index 0 to the presenter and is rendered
            // without formatting.
            renderText(it, data, presenter, false, 0);

        } else {
            LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.mobility_itempage_cell_object_text, parentViewGroup);
            TextView it = ((TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1));
            renderText(it, data, presenter, true, null);
        }
    }

    /**
     * Formatting from the format list is applied before the type-specific value is built, and
     * setText runs last so whichever value a branch produced is what is shown; index matters only
     * for contact links, where null makes the click do nothing.
     */
    public static void renderText(@NonNull TextView textView,
                                  @NonNull Map data,
                                  @NonNull MobilityItemPagePresenter presenter,
                                  boolean formatEnabled,
                                  @Nullable Integer index
    ) {
        Object type = data.get("type");
        CharSequence value = (CharSequence) data.get("value");
        if (formatEnabled) {
            TextViewFormatter.format(textView, (ArrayList) data.get("format"));
        }

        if ("phone".equals(type) || "mobile".equals(type)) {
            value = TextViewFormatter.getPhoneSpannable(textView, value);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Only the first phone-like match is used; without a match no click listener is set.
            Matcher matcher = Patterns.PHONE.matcher(value);
            if (matcher.find()) {
                textView.setOnClickListener(v -> {
                    // The matcher still holds that first match when the click happens, so only its
                    // digits and plus signs reach the presenter.
                    String sanitizedNumber = Patterns.digitsAndPlusOnly(matcher);
                    presenter.openPhoneNumber(sanitizedNumber);
                });
            }
        } else if ("richtext".equals(type)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Built from the string form of the raw value, replacing the CharSequence read above.
            value = HtmlUtilKt.fromHtmlToSpannable(data.get("value").toString(), textView.getContext());
        } else if ("contactlink".equals(type)) {
            textView.setOnClickListener(v -> {
                if (index != null) {
                    presenter.openContact(index);
                }
            });
        } else if ("link".equals(type)) {
            String link = (String) data.get("link");
            String linkType = (String) data.get("linkType");
            // Null when the cell has no track-context entry; openUri receives it either way.
            TrackingContext trackingContext = data.containsKey("track-context") ? new TrackingContext((Map) data.get("track-context")) : null;

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            value = TextViewFormatter.makeClickable(textView, value);
            textView.setOnClickListener(v -> {
                // Homepage links are also tracked with the ad id, but only when the presenter has
                // a tracking collector.
                if ("homepage".equals(linkType)) {
                    ObjectPageEventCollector tracking = presenter.getTracking();
                    if (tracking != null) tracking.trackGotoHomepage(presenter.getAdId());
                }
                presenter.openUri(link, trackingContext);
            });
        } else if ("search".equals(type)) {
            // The URL set is built once while rendering, not on each click.
            MutableFinnUrlSet urlSet = MutableFinnUrlSet.newUrlSetFromLinks((List) data.get("links"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            value = TextViewFormatter.makeClickable(textView, value);
            textView.setOnClickListener(v -> presenter.openSearch(urlSet));
        }
        textView.setText(value);
    }
}
