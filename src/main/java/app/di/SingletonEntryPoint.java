package app.di;

/** The application component as the app's singleton entry point. */
public interface SingletonEntryPoint {}
