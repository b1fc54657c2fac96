package tutorial;

/** What TutorialActivity casts its activity component to (ActivityInjector's last case). */
public interface TutorialActivityInjector {}
