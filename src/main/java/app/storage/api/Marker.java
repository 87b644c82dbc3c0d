/*
 * Declares no members, so implementing it only tags a type.
 */
package app.storage.api;

public interface Marker {
}
