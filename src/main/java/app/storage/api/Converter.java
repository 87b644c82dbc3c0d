/*
 * Declares turning either a list of typed items or a single JSON object into a ParsedResult.
 */
package app.storage.api;

import java.util.List;

import org.json.JSONObject;

import app.sdk.internal.core.remote.service.model.result.ParsedResult;

public interface Converter<T> {
    ParsedResult fromList(List<T> items);

    ParsedResult fromJson(JSONObject item);
}
