package app.di;

/** What SplashActivity casts its activity component to before ActivityInjector case 1 injects it. */
public interface SplashActivityInjector {}
