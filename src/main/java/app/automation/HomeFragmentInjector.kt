package app.automation

/** What the home tab's fragment casts its fragment component to before it injects itself. */
typealias HomeFragment_GeneratedInjector = AutomationFragmentInjector
