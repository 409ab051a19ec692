/*
 * Captures ten bottom sheet values and later forwards them to a function in JobProfileViewKt,
 * together with the Composer and change flags received in invoke. Each field is final and set once
 * in the constructor, so every invocation passes the same captured values.
 */
package no.fenrivex.android.candidateprofile.jobprofile;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class JobProfileViewKtExternalSyntheticLambda13
    implements Function2
{

    /**
     * Arguments are stored in the order given, and invoke passes them on in that same order, so
     * both lists must change together.
     */
    public JobProfileViewKtExternalSyntheticLambda13(ProfileBottomSheetType type, SheetState sheetState, Function0 onDismiss, List items, int index, boolean isVisible,
            Function1 onSheetChange, Function0 onHide, Function1 onSelect, int count)
    {
        this.type = type;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
        this.items = items;
        this.index = index;
        this.isVisible = isVisible;
        this.onSheetChange = onSheetChange;
        this.onHide = onHide;
        this.onSelect = onSelect;
        this.count = count;
    }

    /**
     * Expects composer to be a Composer and changed to be an Integer; any other type makes the
     * cast throw ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed)
    {
        // Delegates to the bottom sheet lambda compiled into JobProfileViewKt
        return JobProfileViewKt.$r8$lambda$cmcwFty1MnrFhQaTRZv1mPP3vis(type, sheetState, onDismiss, items, index, isVisible, onSheetChange, onHide, onSelect, count,
                (Composer) composer, (Integer) changed);
    }

    public final ProfileBottomSheetType type;
    public final SheetState sheetState;
    public final Function0 onDismiss;
    public final List items;
    public final int index;
    public final boolean isVisible;
    public final Function1 onSheetChange;
    public final Function0 onHide;
    public final Function1 onSelect;
    public final int count;
}
