package modules;

/** The app's module: the application component keeps it; its objects are built by app.di.ModuleProvider. */
public final class AppModule {}
