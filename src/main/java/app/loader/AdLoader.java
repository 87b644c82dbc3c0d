/*
 * Declares a single operation: load an ad from the AdJsonPayload the caller supplies.
 */
package app.loader;

import app.ad.json.AdJsonPayload;

public interface AdLoader {
    void load(AdJsonPayload payload);
}
