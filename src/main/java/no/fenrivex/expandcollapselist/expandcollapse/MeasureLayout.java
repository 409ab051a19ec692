package no.fenrivex.expandcollapselist.expandcollapse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A view that measures its own full height for expand and collapse animations, for example after
 * its children have been laid out.
 */
public interface MeasureLayout {
    /** The full height of the view, as last measured. */
    int getCustomMeasuredHeight();

    /**
     * Measures the full height and hands it to [listener]; with waitForLayout, after the next
     * layout pass.
     */
    void measureWithCompleteAction(boolean waitForLayout, Function1<Integer, Unit> listener);
}
