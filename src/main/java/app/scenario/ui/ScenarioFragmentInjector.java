package app.scenario.ui;

/** What the favourite tab's fragment casts its fragment component to before it injects itself. */
public interface ScenarioFragmentInjector {
    /**
     * The fragment passes itself to have its fields filled.
     */
    void injectScenarioListFragment(ScenarioListFragment fragment);
}
