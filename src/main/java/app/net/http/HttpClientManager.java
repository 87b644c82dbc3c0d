/*
 * Runs HTTP requests through one shared OkHttpClient, built once from ClientConfig timeouts with
 * proxies disabled. Callers get the lazily created instance from getInstance. Blocking methods
 * (get, getWithParams, getSync, postBody and its string and byte wrappers) return an HttpResult
 * filled from the response. Asynchronous ones (getAsync, doPostAsync, postAsync) enqueue the call
 * and hand an HttpResult to an HttpApi.Callback. GET URLs are assembled by buildUrl from a
 * parameter map, and failed blocking calls return an HttpResult left at its defaults.
 */
package app.net.http;

import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.TextDecoder;
import app.config.loader.LogUtils;

import okhttp3.RequestBody;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Call;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager{
	public static String logTag = "HttpClientManager";

	/**
	 * Status code given to async callbacks when a call fails without a response; it differs from
	 * the 500 default a failed blocking call leaves in HttpResult.
	 */
	public static int errorCode = -1;
	public static HttpClientManager instance = null;
	public static ReentrantLock lock = new ReentrantLock();
	public OkHttpClient client;
	public ClientConfig config;

	public static String getLogTag(){
		return logTag;
	}

	/**
	 * The null check is repeated after taking the lock so that two threads racing on the first
	 * call create just one manager; once it exists, later calls skip the lock.
	 */
	public static HttpClientManager getInstance(){
		if (instance == null){
			lock.lock();
			if (instance == null){
				instance = new HttpClientManager();
			}
			lock.unlock();
		}
		return instance;
	}

	public HttpClientManager(){
		try{
			this.config = new ClientConfig();
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// 超时时间，单位为秒
			builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
			builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
			builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
			// Requests connect directly, bypassing any system or JVM proxy setting.
			builder.proxy(Proxy.NO_PROXY);
			client = builder.build();
		} catch (Exception ignored){
		}
	}

	public HttpResult get(String url){
		return getSync(url, null);
	}

	/**
	 * Blocks the calling thread until the response arrives or a 60-second timeout expires. The
	 * body is read as text and stored through setContentType, so body stays null. On any exception
	 * the stack trace is printed and the result keeps status 500 and an empty message.
	 */
	public HttpResult getWithParams(String url, Map<String, String> params){
		Request.Builder builder = new Request.Builder();
		String fullUrl = buildUrl(url, params);
		builder.url(fullUrl);
		builder.get();
		final Request request = builder.build();

		HttpResult result = new HttpResult();
		try{
			Response response = this.client.newCall(request).execute();
			result.setStatusCode(response.code());
			result.setMessage(response.message());
			result.setContentType(response.body().string());
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The string and byte wrappers differ only in the media type and body type handed to
	 * RequestBody.create before postBody sends it.
	 */
	public HttpResult postString(String url, String requestBody){
		RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 43)), requestBody);
		return postBody(url, body);
	}

	public HttpResult postBytes(String url, byte[] requestBody){
		RequestBody reqBody = RequestBody.create(MediaType.parse(TextDecoder.decode(new byte[]{}, 79)), requestBody);
		return postBody(url, reqBody);
	}

	/**
	 * Same blocking flow as getWithParams, but it logs the URL and the body's toString before
	 * sending, and it logs exceptions as warnings instead of printing them.
	 */
	public HttpResult postBody(String url, RequestBody body){
		// 创建一个请求
		LogUtils.logInfo(logTag, TextDecoder.decode(new byte[]{}, 116) + url + StringDecoder.decode(new byte[]{}, 186) + body.toString());
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		builder.post(body);
		final Request request = builder.build();

		HttpResult httpResult = new HttpResult();
		try{
			Response response = this.client.newCall(request).execute();
			httpResult.setStatusCode(response.code());
			httpResult.setMessage(response.message());
			httpResult.setContentType(response.body().string());
		} catch (Exception e){
			LogUtils.logWarning(logTag, e.getMessage());
		}
		return httpResult;
	}

	// 把参数拼接到 URL 上
	public final String buildUrl(String url, Map<String, String> params){
		// A null map returns url itself; an empty map returns an equal copy.
		if (params == null){
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean firstParam = true;
		for (Map.Entry<String, String> entry : params.entrySet()){
			// Only the first entry, and only when url lacks the string checked here, uses the
			// first separator pair. Every other entry is joined with the second pair, and when url
			// already contains that string all entries are. Example: two entries and a url without
			// it give entry one the first pair and entry two the second. Keys and values are
			// appended as given, without encoding.
			if (firstParam && !url.contains(StringDecoder.decode(new byte[]{}, 123))){
				sb.append(TextDecoder.decode(new byte[]{}, 240));
				sb.append(entry.getKey());
				sb.append(StringDecoder.decode(new byte[]{}, 164));
				sb.append(entry.getValue());
				firstParam = false;
				continue;
			}
			sb.append(StringDecoder.decode(new byte[]{}, 199));
			sb.append(entry.getKey());
			sb.append(StringDecoder.decode(new byte[]{}, 143));
			sb.append(entry.getValue());
		}
		return sb.toString();
	}


	/**
	 * Returns at once; OkHttp runs the request on its own dispatcher thread and the callback fires
	 * there, not on the caller's thread. traceId becomes the request tag. An exception while
	 * building the request, such as from an invalid URL, is printed and no callback is made.
	 */
	public void getAsync(String url, Map<String, String> params, HttpApi.Callback callback, String traceId){
		try{
			Request.Builder builder = new Request.Builder();
			String fullUrl = buildUrl(url, params);
			builder.url(fullUrl);
			builder.tag(traceId);
			builder.get();
			final Request request = builder.build();

			final HttpResult result = new HttpResult();
			this.client.newCall(request).enqueue(new Callback(){
				@Override
				public void onFailure(Call call, IOException e){
					LogUtils.logInfo(getLogTag(), TextDecoder.decode(new byte[]{}, 118) + e.toString());
					// With a null callback the failure is only logged.
					if (callback != null){
						result.setStatusCode(errorCode);
						result.setMessage(e.getMessage());
						callback.onResult(result);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException{
					LogUtils.logInfo(getLogTag(), TextDecoder.decode(new byte[]{}, 94) + response.toString());
					if (callback != null){
						result.setStatusCode(response.code());
						result.setMessage(response.message());
						// The body text goes into contentType, as in the blocking getWithParams.
						result.setContentType(response.body().string());
						callback.onResult(result);
					}
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Same blocking flow as getWithParams, but it stores the raw body bytes with setBody and
	 * leaves contentType empty.
	 */
	public HttpResult getSync(String url, Map<String, String> params){
		Request.Builder builder = new Request.Builder();
		String fullUrl = buildUrl(url, params);
		builder.url(fullUrl);
		builder.get();
		Request request = builder.build();

		HttpResult result = new HttpResult();
		try{
			Response response = this.client.newCall(request).execute();
			result.setStatusCode(response.code());
			result.setMessage(response.message());
			result.setBody(response.body().bytes());
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Adds nothing of its own: it is getWithParams with null params, so the URL is used as given.
	 */
	public HttpResult getLogged(String finalUrl){
		final HttpResult result = getWithParams(finalUrl, null);
		return result;
	}

	/**
	 * POST counterpart of getAsync. It logs the request, enqueues it with traceId as the tag and
	 * reports status, message and body text through the callback. Errors while building the
	 * request are swallowed and no callback is made.
	 */
	public final void doPostAsync(String requestUrl, RequestBody body, HttpApi.Callback callback, String traceId){
		LogUtils.logInfo(logTag, StringDecoder.decode(new byte[]{}, 74) + requestUrl + StringDecoder.decode(new byte[]{}, 173) + body.toString());
		try{
			Request.Builder builder = new Request.Builder();
			builder.url(requestUrl);
			builder.post(body);
			builder.tag(traceId);
			Request request = builder.build();

			final HttpResult result = new HttpResult();
			client.newCall(request).enqueue(new Callback(){
				@Override
				public void onFailure(Call call, IOException e){
					LogUtils.logInfo(getLogTag(), TextDecoder.decode(new byte[]{}, 177) + e.toString());
					if (callback != null){
						result.setStatusCode(errorCode);
						result.setMessage(e.getMessage());
						callback.onResult(result);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException{
					LogUtils.logInfo(getLogTag(), StringDecoder.decode(new byte[]{}, 59) + response.toString());
					if (callback != null){
						result.setStatusCode(response.code());
						result.setMessage(response.message());
						result.setContentType(response.body().string());
						callback.onResult(result);
					}
				}
			});
		} catch (Exception ignored){
		}
	}

	/**
	 * Wraps the string with the media type parsed from TextDecoder's output, then defers to
	 * doPostAsync.
	 */
	public void postAsync(String url, String requestBody, HttpApi.Callback callback, String traceId){
		MediaType mediaType = MediaType.parse(TextDecoder.decode(new byte[]{}, 99));
		RequestBody body = RequestBody.create(mediaType, requestBody);
		doPostAsync(url, body, callback, traceId);
	}

}
