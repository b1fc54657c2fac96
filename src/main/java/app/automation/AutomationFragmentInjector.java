package app.automation;

/** What the home tab's fragment casts its fragment component to before it injects itself. */
public interface AutomationFragmentInjector {
    /**
     * HomeFragment_GeneratedInjector names this same interface; the fragment passed in is the one
     * injected.
     */
    void injectHomeFragment(HomeFragment fragment);
}
