/*
 * Declares connecting by URI, authenticating with email and password, and reading session Details.
 */
package app.storage.api;

public interface Client {
    Details getSession();

    void connect(String connectionUri);

    void authenticate(String email, String password);
}
