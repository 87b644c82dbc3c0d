/*
 * A member-less interface that types can implement as a tag.
 */
package app.ad.download;

public interface EmptyMarker {
}
