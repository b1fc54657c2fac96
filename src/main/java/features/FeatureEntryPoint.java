package features;

/** The application component's entry point for features. */
public interface FeatureEntryPoint {}
