/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Each of the four
 * methods only writes a debug log entry built from decoded strings and changes no state.
 */
package app.ads.overlay;

import android.webkit.JavascriptInterface;

import app.ads.util.Logger;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

/**
 * WebView calls these methods on a background thread, so any UI work added here must be posted to
 * the main thread.
 */
public class JsBridge {
  @JavascriptInterface
  public void clickAppPermission() {
    Logger.debug(StringDecoder.decode(new byte[] {}, 158),
        ByteStringDecoder.decode(new byte[] {}, 161));
  }

  @JavascriptInterface
  public void clickAppPrivacy() {
    Logger.debug(StringDecoder.decode(new byte[] {}, 75),
        ByteStringDecoder.decode(new byte[] {}, 25));
  }

  @JavascriptInterface
  public void onClick(String request) {
    Logger.debug(ByteStringDecoder.decode(new byte[] {}, 122),
        StringDecoder.decode(new byte[] {}, 72));
  }

  @JavascriptInterface
  public void onClose() {
    Logger.debug(ByteStringDecoder.decode(new byte[] {}, 13),
        ByteStringDecoder.decode(new byte[] {}, 219));
  }
}
