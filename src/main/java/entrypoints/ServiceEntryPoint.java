package entrypoints;

/** The application component's entry point for services. */
public interface ServiceEntryPoint {}
