/*
 * A single shared no-argument function that does nothing when invoked.
 */
package permission.dialog

object EmptyUnitAction : () -> Unit {
    override fun invoke() {
    }
}
