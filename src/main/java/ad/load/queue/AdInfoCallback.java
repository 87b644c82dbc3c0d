/*
 * Receives either the loaded ad list or the failure details.
 */
package ad.load.queue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.error.ErrorInfo;

import java.util.List;

public interface AdInfoCallback {
    void onAdInfoLoaded(List<BaseAdInfo> ads);
    void onFailure(ErrorInfo error);
}
