package browser;

/** What BrowserActivity casts its activity component to (ActivityInjector case 4). */
public interface BrowserActivityInjector {}
