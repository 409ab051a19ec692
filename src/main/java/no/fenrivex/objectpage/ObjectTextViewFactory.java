/*
 * Turns one cell map into a TextView and wires its tap behaviour to the presenter.
 * buildViewHierarchy inflates either the action-link layout or the plain text layout into the
 * parent and passes the new view to renderText, which ObjectTableViewFactory also calls for each
 * table cell. renderText optionally applies the cell's format list, then branches on "type":
 * phone, mobile, richtext, contactlink, link and search each swap in a spannable or clickable text
 * and/or attach a click listener. Any other type just shows "value".
 */
package no.fenrivex.objectpage;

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
import java.util.regex.Pattern;

import no.fenrivex.android.track.TrackingContext;
import no.fenrivex.androidutils.ui.HtmlUtilKt;
import no.fenrivex.legacytext.text.TextViewFormatter;
import no.fenrivex.urlcommon.MutableFinnUrlSet;
import no.fenrivex.verticals.R;

import org.jetbrains.annotations.Nullable;

/**
 * This class generates TextView hierarchy once the rendered JSON data is being sent in to buildViewHierarchy().
 */
public class ObjectTextViewFactory {

    private final ViewGroup parentViewGroup;
    private final ObjectPagePresenter presenter;


    public ObjectTextViewFactory(ObjectPagePresenter presenter, ViewGroup view) {
        this.presenter = presenter;
        this.parentViewGroup = view;
    }

    /**
     * A contact link built here always gets index 0 and no formatting; every other type is
     * formatted.
     */
    public void buildViewHierarchy(LinkedHashMap cellData) {
        TextView child;
        if ("contactlink".equals(cellData.get("type"))) {
            LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.cell_object_action_link, parentViewGroup);
            // The inflate call attaches the view and returns the parent, so the new cell is read
            // back as its last child.
            child = (TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() -1); // The cell we just added
            renderText(child, cellData, presenter, false, 0);
        } else {
            LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.cell_object_text, parentViewGroup);
            child = (TextView) parentViewGroup.getChildAt(parentViewGroup.getChildCount() -1); // The cell we just added
            renderText(child, cellData, presenter, true, null);
        }
    }

    /**
     * "value" must be a CharSequence or the cast throws. A null contactLinkIndex makes
     * contact-link taps do nothing, and renderFormat decides whether "format" is applied.
     */
    public static void renderText(TextView textView, Map cellData, final ObjectPagePresenter presenter,
                                  boolean renderFormat, @Nullable final Integer contactLinkIndex) {
        final Object type = cellData.get("type");
        CharSequence text = (CharSequence) cellData.get("value");
        Pattern pattern;

        if (renderFormat) {
            TextViewFormatter.format(textView, (ArrayList<String>) cellData.get("format"));
        }

        if ("phone".equals(type) || "mobile".equals(type)) {
            pattern = Patterns.PHONE;
            text = TextViewFormatter.getPhoneSpannable(textView, text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The matcher runs on the spannable text, and a listener is attached only when a phone
            // number is found; the captured matcher supplies the first match's digits at tap time.
            final Matcher m = pattern.matcher(text);
            if (m.find()) {
                textView.setOnClickListener(v -> {
                    String digits = Patterns.digitsAndPlusOnly(m);
                    presenter.openPhoneNumber(digits);
                });
            }
        } else if ("richtext".equals(type)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            text = HtmlUtilKt.fromHtmlToSpannable(cellData.get("value").toString(), textView.getContext());
        } else if ("contactlink".equals(type)) {
            textView.setOnClickListener(v -> {
                if (contactLinkIndex != null) {
                    presenter.openContact(contactLinkIndex);
                }
            });
        } else if ("link".equals(type)) {
            final String uri = (String) cellData.get("link");
            final String linkType = (String) cellData.get("linkType");
            final TrackingContext trackingContext;
            // Without "track-context", openUri receives a null tracking context.
            if (cellData.containsKey("track-context")) {
                trackingContext = new TrackingContext((Map<String, String>) cellData.get("track-context"));
            } else {
                trackingContext = null;
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            text = TextViewFormatter.makeClickable(textView, text);

            textView.setOnClickListener(v -> {
                // Homepage links report to the tracking collector first, if the presenter has one;
                // the URI opens either way.
                if ("homepage".equals(linkType)) {
                    ObjectPageEventCollector collector = presenter.getTracking();
                    if (collector != null) {
                        collector.trackGotoHomepage(presenter.getAdId());
                    }
                }
                presenter.openUri(uri, trackingContext);
            });
        } else if ("search".equals(type)) {
            // The URL set is built once at render time and reused on every tap.
            final MutableFinnUrlSet finnUrlSet = MutableFinnUrlSet.newUrlSetFromLinks((List<Map<String, String>>) cellData.get("links"));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            text = TextViewFormatter.makeClickable(textView, text);
            textView.setOnClickListener(v -> presenter.openSearch(finnUrlSet));
        }

        // Set last so the spannable or clickable text from the branches is what gets shown.
        textView.setText(text);
    }
}
