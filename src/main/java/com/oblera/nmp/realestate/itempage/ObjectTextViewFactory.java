/*
 * Turns one map describing a text item into a TextView, choosing its text, links and tap behaviour
 * by the map's "type" entry. buildViewHierarchy inflates a layout into the parent and renders into
 * it, while the static renderText is also used by the table factory for each cell. renderText
 * reads "value" as the text, optionally applies "format" styling, then per type converts the text
 * and attaches click handlers that call the presenter, and finally sets the text.
 */
package com.oblera.nmp.realestate.itempage;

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
    public final RealestateItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectTextViewFactory(RealestateItemPagePresenter presenter, ViewGroup parentViewGroup) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    public void buildViewHierarchy(@NonNull LinkedHashMap data) {
        Object type = data.get("type");

        // A standalone contact link is always given contact index 0.
        if ("contactlink".equals(type)) {
            LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.realestate_itempage_cell_object_action_link, parentViewGroup);
            TextView textView = (TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);
            renderText(textView, data, presenter, false, 0);
        } else {
            LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.realestate_itempage_cell_object_text, parentViewGroup);
            TextView textView = (TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() - 1);
            renderText(textView, data, presenter, true, null);
        }
    }

    public static void renderText(@NonNull TextView textView,
            @NonNull Map data,
            @NonNull RealestateItemPagePresenter presenter,
            boolean enableTextFormatting,
            @Nullable Integer contactIndex) {
        Object type = data.get("type");
        Object value = data.get("value");

        // The value must be a CharSequence; other types fail on this cast.
        CharSequence charSequence = (CharSequence) value;

        // Formatting is applied to the view before the text is set at the end.
        if(enableTextFormatting) {
            ArrayList<Map<String, Object>> textFormat = (ArrayList<Map<String, Object>>) data.get("format");
            TextViewFormatter.format(textView, textFormat);
        }

        if ("phone".equals(type) || "mobile".equals(type)) {
            charSequence = TextViewFormatter.getPhoneSpannable(textView, charSequence);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence finalCharSequence = charSequence;
            // Only the first phone number found is used; if none matches, no click listener is
            // added and tapping does nothing.
            Matcher matcher = Patterns.PHONE.matcher(finalCharSequence);
            if (matcher.find()) {
                textView.setOnClickListener(view -> {
                    // The matcher captured at render time supplies the number on each tap, reduced
                    // to digits and plus signs.
                    String phoneNumber = Patterns.digitsAndPlusOnly(matcher);
                    presenter.openPhoneNumber(phoneNumber);
                });
            }
       } else if ("richtext".equals(type)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Rich text is parsed from HTML into a spannable, and the link movement method makes
            // its embedded links tappable.
            charSequence = HtmlUtilKt.fromHtmlToSpannable((data.get("value")).toString(), textView.getContext());
        } else if ("contactlink".equals(type)) {
            textView.setOnClickListener(view -> {
                // Without an index the tap is ignored.
                if(contactIndex != null) {
                    presenter.openContact(contactIndex);
                }
            });

        } else if ("link".equals(type)) {
            String link = (String) data.get("link");
            String linkType = (String) data.get("linkType");
            TrackingContext trackingContext = null;

            // The tracking context is optional; without a "track-context" map the link opens with
            // a null context.
            if (data.containsKey("track-context")) {
                Map trackCtx = (Map) data.get("track-context");
                trackingContext = new TrackingContext(trackCtx);
            }

            textView.setMovementMethod(LinkMovementMethod.getInstance());

            TrackingContext trackingTarget = trackingContext;
            charSequence = TextViewFormatter.makeClickable(textView, charSequence);
            textView.setOnClickListener(view -> {
                // Homepage links also report the visit for the current ad before opening, and only
                // when a tracking collector is available.
                if ("homepage".equals(linkType)) {
                    final ObjectPageEventCollector tracking = presenter.getTracking();
                    if (tracking != null) {
                        tracking.trackGotoHomepage(presenter.getAdId());
                    }
                }
                presenter.openUri(link, trackingTarget);
            });
        } else if ("search".equals(type)) {
            // The url set is built once from the "links" list when rendering, not on each tap.
            MutableFinnUrlSet urlSet = MutableFinnUrlSet.newUrlSetFromLinks((List) data.get("links"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            charSequence = TextViewFormatter.makeClickable(textView, charSequence);

            textView.setOnClickListener(view -> {
                presenter.openSearch(urlSet);
            });

        }

        // Unrecognised types keep the value text as given, with no tap handler.
        textView.setText(charSequence);
    }
}
