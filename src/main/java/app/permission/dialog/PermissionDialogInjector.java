package app.permission.dialog;

/** What the permission dialog casts its fragment component to before it injects itself. */
public interface PermissionDialogInjector {}
