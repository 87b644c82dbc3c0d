/*
 * Declares session access, saving a Payload, and removing, renaming, writing or deleting content
 * by path.
 */
package app.storage.api;

public interface Store {
    Details getSession();

    void save(Payload payload);

    void remove(String path);

    void rename(String fromPath, String toPath);

    void write(String path, byte[] content);

    void delete(String path);
}
