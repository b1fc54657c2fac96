package scenarios

/** What the favourite tab's fragment casts its fragment component to before it injects itself. */
typealias ScenarioListFragment_GeneratedInjector = app.scenario.ui.ScenarioFragmentInjector
