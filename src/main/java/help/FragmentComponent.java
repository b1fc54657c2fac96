package help;

/** What the help tab's MainFragment casts its fragment component to before it injects itself. */
public interface FragmentComponent {}
