/*
 * Collects navigation events and turns each one into a navigation call on the stored Context: work
 * situation, back, or job front page. Any other event throws NoWhenBranchMatchedException, and so
 * does null, because instanceof is false for null.
 */
package no.fenrivex.android.candidateprofile.jobprofile;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

final class JobProfileViewKtJobProfileScreen11
    implements FlowCollector
{

    public JobProfileViewKtJobProfileScreen11(Context context)
    {
        this.context = context;
    }

    /**
     * Returns Unit after each handled event without suspending, so the continuation is never used.
     */
    public final Object emit(NavigationEvent navigationEvent, Continuation<? super Unit> continuation)
    {
        if (navigationEvent instanceof NavigationEvent.NavigateToWorkSituation)
        {
            JobProfileViewKt.navigateToWorkSituation(context);
            return Unit.INSTANCE;
        } else
        {
            if (navigationEvent instanceof NavigationEvent.NavigateBack)
            {
                JobProfileViewKt.goBack(context);
                return Unit.INSTANCE;
            }
            if (navigationEvent instanceof NavigationEvent.NavigateToFrontPage)
            {
                JobProfileViewKt.navigateToJobFrontPage(context);
                return Unit.INSTANCE;
            } else
            {
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    @Override
    public Object emit(Object obj, Continuation continuation)
    {
        return emit((NavigationEvent) obj, continuation);
    }

    public final Context context;
}
