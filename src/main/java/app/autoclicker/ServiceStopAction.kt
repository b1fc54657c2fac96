/*
 * Callback that releases the controller; every index value does the same.
 */
package app.autoclicker

class ServiceStopAction(val service: AutoClickerController, val index: Int) : () -> Unit {
    override fun invoke() = when (index) {
        0 -> service.release()
        else -> service.release()
    }
}
