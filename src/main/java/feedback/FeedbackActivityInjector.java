package feedback;

/** What FeedbackActivity casts its activity component to (ActivityInjector case 5). */
public interface FeedbackActivityInjector {}
