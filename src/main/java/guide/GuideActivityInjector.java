package guide;

/** What GuideActivity casts its activity component to (ActivityInjector case 6). */
public interface GuideActivityInjector {}
