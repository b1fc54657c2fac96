package help;

/** What CustomSizeActivity casts its activity component to (ActivityInjector case 8). */
public interface CustomSizeActivityInjector {}
