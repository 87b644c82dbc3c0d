/*
 * Thin layer over the HttpClientManager singleton. Constructing it forces that singleton, and so
 * its OkHttpClient, to be built. Each request method delegates to the manager, adding exception
 * catching for GETs and Android logging for POSTs. Callback is the interface the manager's
 * asynchronous methods report through.
 */
package app.net.http;

import android.util.Log;

import app.guard.strings.codec.impl.StringDecoder;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.Map;

public class HttpApi{

	public HttpApi(){
		new ClientConfig();
		init();
	}

	public final void init(){
		HttpClientManager.getInstance();
	}

	public HttpResult get(String url){
		return getWithParams(url, null);
	}

	public HttpResult getWithParams(final String url, final Map<String, String> params){
		HttpResult result;
		try{
			result = HttpClientManager.getInstance().getWithParams(url, params);
		} catch (Exception e){
			result = new HttpResult();
		}
		return result;
	}


	public final HttpResult postBody(String url, RequestBody body){
		String logString = StringDecoder.decode(new byte[]{}, 12) + url + StringDecoder.decode(new byte[]{}, 208) + body.toString();
		Log.i(StringDecoder.decode(new byte[]{}, 162), logString);
		return HttpClientManager.getInstance().postBody(url, body);
	}


	/**
	 * Wraps the string with the media type parsed from StringDecoder's output, then goes through
	 * postBody so the request is logged.
	 */
	public HttpResult postString(String url, String requestBody){
		MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, 212));
		RequestBody body = RequestBody.create(mediaType, requestBody);
		return postBody(url, body);
	}

	public interface Callback{
		void onResult(HttpResult result);
	}

}
