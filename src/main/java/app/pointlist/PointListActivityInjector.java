package app.pointlist;

/** What PointListActivity casts its activity component to (ActivityInjector case 9). */
public interface PointListActivityInjector {}
