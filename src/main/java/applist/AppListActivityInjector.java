package applist;

/** What AppListActivity casts its activity component to (ActivityInjector case 2). */
public interface AppListActivityInjector {}
