/*
 * Adapts a SalaryResultViewModel receiver into a (String) -> Unit callback that passes each string
 * on to its updateStructuredTitle, like a bound method reference.
 */
package no.fenrivex.android.candidateprofile.salary.result

import kotlin.Unit
import kotlin.jvm.internal.FunctionReferenceImpl

private class StructuredTitleUpdater(receiver: Any) : Function1<String, Unit>, FunctionReferenceImpl(1, receiver, SalaryResultViewModel::class.java, "updateStructuredTitle", "updateStructuredTitle(Ljava/lang/String;)V", 0) {
    override fun invoke(p0: String) {
        return (this.receiver as SalaryResultViewModel).updateStructuredTitle(p0)
    }
}
