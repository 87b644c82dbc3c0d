/*
 * Holds the settings HttpClientManager reads when it builds its OkHttpClient: three timeouts in
 * seconds, each 60 by default, plus a header map that keeps insertion order.
 */
package app.net.http;

import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.TextDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClientConfig{
	public int connectTimeout = 60;
	public Map<String, String> headers = new LinkedHashMap<>();
	public int writeTimeout = 60;
	public int readTimeout = 60;

	@Override
	public String toString(){
		return StringDecoder.decode(new byte[]{}, 16) + connectTimeout +
				StringDecoder.decode(new byte[]{}, 46) + headers +
				TextDecoder.decode(new byte[]{}, 88) + writeTimeout +
				StringDecoder.decode(new byte[]{}, 81) + readTimeout +
				'}';
	}
	
}
