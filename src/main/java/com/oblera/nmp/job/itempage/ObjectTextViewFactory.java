/*
 * Renders one content cell, described by a map with a type, a value and type-specific keys, into a
 * TextView and wires its clicks to the presenter. buildViewHierarchy inflates either an
 * action-link layout or a plain text layout into the parent and passes the new view to renderText,
 * which ObjectTableViewFactory also calls for table cells. renderText optionally applies the
 * format list, then by type turns phone numbers, rich text, links and searches into clickable text
 * whose listeners call presenter methods, and sets the text last.
 */
package com.oblera.nmp.job.itempage;

import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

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

@SuppressWarnings({"rawtypes", "unchecked"})
public class ObjectTextViewFactory {
    public final JobItemPagePresenter presenter;
    public final ViewGroup parentViewGroup;

    public ObjectTextViewFactory( JobItemPagePresenter presenter, ViewGroup parentViewGroup ) {
        this.presenter = presenter;
        this.parentViewGroup = parentViewGroup;
    }

    // A standalone contact link is passed index 0, while the table factory numbers its contact
    // links by position.
    public void buildViewHierarchy(LinkedHashMap value ) {
        Object type = value.get("type");
        if("contactlink".equals(type)) {
            LayoutInflater.from(this.parentViewGroup.getContext()).inflate(R.layout.job_itempage_cell_object_action_link, this.parentViewGroup);
            TextView newTextView = (TextView)this.parentViewGroup.getChildAt((this.parentViewGroup.getChildCount() -1)); //Get the last view we added (inflation result)
            renderText(newTextView, value, presenter, false, 0);
        } else {
            LayoutInflater.from(this.parentViewGroup.getContext()).inflate(R.layout.job_itempage_cell_object_text, this.parentViewGroup);
            TextView newTextView = (TextView)this.parentViewGroup.getChildAt((this.parentViewGroup.getChildCount() -1)); //Get the last view we added (inflation result)
            renderText(newTextView, value, presenter, true, null);
        }


    }

    // The value entry must be a CharSequence; indexOfContactLink is read only for contact links,
    // and when it is null their click does nothing.
    public static void renderText( final TextView textView, final Map value, final JobItemPagePresenter presenter, boolean renderFormat,  @Nullable final Integer indexOfContactLink) {
        Object type = value.get("type");
        CharSequence text = (CharSequence)(value.get("value"));

        if (renderFormat) {
            TextViewFormatter.format(textView, (ArrayList)value.get("format"));
        }
        Matcher phoneMatcher;

        // Phone and mobile share handling: if the spannable holds a number, tapping opens the
        // first match reduced to digits and plus signs, so "+47 123 45 678" becomes "+4712345678".
        if ("phone".equals(type) || "mobile".equals(type)) {
            text = TextViewFormatter.getPhoneSpannable(textView, text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            phoneMatcher = Patterns.PHONE.matcher(text);

            if (phoneMatcher.find()) {
                textView.setOnClickListener(view -> {
                    String phoneNumber = Patterns.digitsAndPlusOnly(phoneMatcher);
                    presenter.openPhoneNumber(phoneNumber);
                });
            }
        } else if ("richtext".equals(type)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text from the earlier cast is replaced by HTML parsed from the value's string
            // form; the movement method lets links inside it respond.
            text = HtmlUtilKt.fromHtmlToSpannable(value.get("value").toString(), textView.getContext());
        } else if ("contactlink".equals(type)) {
            textView.setOnClickListener(view -> {
                if (indexOfContactLink != null) {
                    presenter.openContact(indexOfContactLink);
                }
            });
        } else if ("link".equals(type)) {
            final String link = (String)value.get("link");
            final String linkType = (String)value.get("linkType");
            // The track-context map is optional; when absent, openUri receives a null tracking
            // context.
            final TrackingContext trackingContext = value.containsKey("track-context") ? new TrackingContext((Map)value.get("track-context")) : null;
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            text = TextViewFormatter.makeClickable(textView, text);

            textView.setOnClickListener(view -> {
                // Only homepage links are tracked, and only if the presenter has tracking; the URI
                // is opened in every case.
                if ("homepage".equals(linkType)) {
                    ObjectPageEventCollector tracking = presenter.getTracking();
                    if (tracking != null) {
                        tracking.trackGotoHomepage(presenter.getAdId());
                    }
                }

                presenter.openUri(link, trackingContext);
            });
        } else if ("search".equals(type)){
            // The search URL set is built once at render time from the links list and reused on
            // each click.
            final MutableFinnUrlSet newUrlSetFromLinks = MutableFinnUrlSet.newUrlSetFromLinks((List) value.get("links"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            text = TextViewFormatter.makeClickable(textView, text);

            textView.setOnClickListener(view -> {
                presenter.openSearch(newUrlSetFromLinks);
            });
        }

        // Set last so the spannable built by a branch is shown; types matching no branch keep the
        // raw value text.
        textView.setText(text);
    }
}
