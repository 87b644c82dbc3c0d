package ad.load.queue;

import app.ads.util.AppContext;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdRequestFactory {

    // Picks the endpoint depending on the current app state
    public static AdEventReporter create() {
        if (AppContext.isActive()) {
            return new AdEventReporter(StringDecoder.decode(new byte[]{}, 31));
        } else {
            return new AdEventReporter(StringDecoder2.decode(new byte[]{}, 67));
        }
    }
}
