package app.di;

/** What MainActivity casts its activity component to before ActivityInjector case 0 injects it. */
public interface MainActivityInjector {}
