/*
 * Static only; each call returns a new random version-4 UUID as a 36-character string with
 * hyphens.
 */
package app.ads.util;

import java.util.UUID;

/** Random identifiers. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static String randomId() {
        return UUID.randomUUID().toString();
    }
}
