/*
 * Loads the motor promotion in the background and publishes it through a StateFlow. Each
 * loadMotorPromo call launches a fetch on the IO dispatcher and writes either its result or, after
 * a logged failure, null. A later failed load therefore clears a promotion loaded earlier.
 */
package no.fenrivex.searchdata.motorpromo

import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the promotion for the motor search; null until it has loaded, and after a failed load.
 */
class MotorPromoRepository(
    private val motorPromoService: MotorPromoService,
) {
    /**
     * SupervisorJob keeps a failed launch from cancelling the scope for later loads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _motorPromo = MutableStateFlow<MotorPromoDto?>(null)

    val motorPromo: StateFlow<MotorPromoDto?> = _motorPromo.asStateFlow()

    fun loadMotorPromo() {
        scope.launch {
            _motorPromo.value = try {
                motorPromoService.getMotorPromo()
            } catch (e: Exception) {
                NmpLog.e(this@MotorPromoRepository, e)
                null
            }
        }
    }
}
