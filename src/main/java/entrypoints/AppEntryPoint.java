package entrypoints;

/** The application component's entry point for the app's objects. */
public interface AppEntryPoint extends di.ComponentRegistry {}
