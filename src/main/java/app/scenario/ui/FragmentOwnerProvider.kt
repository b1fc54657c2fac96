/*
 * Supplies the fragment itself when invoked; every mode value returns the same fragment.
 */
package app.scenario.ui

internal class FragmentOwnerProvider(
    private val fragment: ScenarioListFragment,
    private val mode: Int
) : Function0<ScenarioListFragment> {
    override fun invoke(): ScenarioListFragment {
        return when (mode) {
            0 -> fragment
            else -> fragment
        }
    }
}
