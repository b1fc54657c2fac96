package app.permission.dialog;

/** What the permission fragment casts its fragment component to before it injects itself. */
public interface PermissionFragmentInjector {}
