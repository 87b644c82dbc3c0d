package app.sdk.internal.core.remote.service.model.result;

/** The result a storage Converter makes. */
public interface ParsedResult {
}
