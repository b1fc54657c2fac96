package widgets;

/** The application component's entry point for widgets. */
public interface WidgetEntryPoint {}
