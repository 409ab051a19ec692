/*
 * JUnit rule that replaces Dispatchers.Main with a test dispatcher before each test and restores
 * it afterwards, so coroutine code using Main runs under test control.
 */
package no.fenrivex.testutils.rules

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain

import org.junit.rules.TestWatcher
import org.junit.runner.Description

class MainDispatcherRule(val dispatcher: TestDispatcher = StandardTestDispatcher()): TestWatcher() {

    override fun starting(description: Description) {
        super.starting(description)
        Dispatchers.setMain(dispatcher)
    }

    override fun finished(description: Description) {
        super.finished(description)
        // TestWatcher calls finished whether the test passed or failed, so Main is reset either
        // way.
        Dispatchers.resetMain()
    }
}
