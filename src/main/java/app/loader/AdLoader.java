package app.loader;

import app.ad.json.AdJsonPayload;

public interface EmptyMarker {
    void load(AdJsonPayload payload);
}
