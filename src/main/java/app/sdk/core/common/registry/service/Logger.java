package app.sdk.core.common.registry.service;

// The logging service type of the component registry.
public interface Logger {
}
