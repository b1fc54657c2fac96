package application;

/** What App casts the application component to when it starts. */
public interface ApplicationInjector {}
