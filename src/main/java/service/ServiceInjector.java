package service;

/** What a service casts its service component to before it injects itself. */
public interface ServiceInjector {}
