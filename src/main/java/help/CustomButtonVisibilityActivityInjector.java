package help;

/** What CustomButtonVisibilityActivity casts its activity component to (ActivityInjector case 7). */
public interface CustomButtonVisibilityActivityInjector {}
