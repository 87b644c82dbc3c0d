package app.net.http;

import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.TextDecoder;
import app.config.loader.LogUtils;

import ii1i111.I11II;
import ii1i111.i1iiII1I_2;
import ii1i111.iI1iiiii;
import ii1i111.iIii111I;
import ii1i111.iiII11I;
import ii1i111.iiIIiIIi;
import ii1i111.iiIi1_2;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager{
	public static String logTag = "HttpClientManager";

	public static int errorCode = -1;
	public static HttpClientManager instance = null;
	public static ReentrantLock lock = new ReentrantLock();
	public iiIIiIIi client;
	public ClientConfig config;

	public static String getLogTag(){
		return logTag;
	}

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
			iiIIiIIi.iIi1ii1i_2 builder = new iiIIiIIi.iIi1ii1i_2();
			// 超时时间，单位为秒
			builder.iIi1ii1i(config.connectTimeout, TimeUnit.SECONDS);
			builder.i11I(config.writeTimeout, TimeUnit.SECONDS);
			builder.iI1i1ii(config.readTimeout, TimeUnit.SECONDS);
			builder.iI11i1I(Proxy.NO_PROXY);
			client = builder.ii1IiiI();
		} catch (Exception ignored){
		}
	}

	public HttpResult get(String url){
		return getSync(url, null);
	}

	public HttpResult getWithParams(String url, Map<String, String> params){
		iiII11I.iIi1ii1i_2 builder = new iiII11I.iIi1ii1i_2();
		String fullUrl = buildUrl(url, params);
		builder.i1I1IIII(fullUrl);
		builder.i11I();
		final iiII11I request = builder.iI11i1I();

		HttpResult result = new HttpResult();
		try{
			iI1iiiii response = this.client.i1IIi11I(request).iIii1I1I();
			result.setStatusCode(response.ii1iii11());
			result.setMessage(response.iIIiIII());
			result.setContentType(response.iiI11iII().i1i111I1());
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public HttpResult postString(String url, String requestBody){
		I11II body = I11II.iIii1I1I(iIii111I.iIii1I1I(StringDecoder.decode(new byte[]{}, 43)), requestBody);
		return postBody(url, body);
	}

	public HttpResult postBytes(String url, byte[] requestBody){
		I11II reqBody = I11II.i111II1i(iIii111I.iIii1I1I(TextDecoder.decode(new byte[]{}, 79)), requestBody);
		return postBody(url, reqBody);
	}

	public HttpResult postBody(String url, I11II body){
		// 创建一个请求
		LogUtils.logInfo(logTag, TextDecoder.decode(new byte[]{}, 116) + url + StringDecoder.decode(new byte[]{}, 186) + body.toString());
		iiII11I.iIi1ii1i_2 builder = new iiII11I.iIi1ii1i_2();
		builder.i1I1IIII(url);
		builder.ii1iIIi(body);
		final iiII11I request = builder.iI11i1I();

		HttpResult httpResult = new HttpResult();
		try{
			iI1iiiii response = this.client.i1IIi11I(request).iIii1I1I();
			httpResult.setStatusCode(response.ii1iii11());
			httpResult.setMessage(response.iIIiIII());
			httpResult.setContentType(response.iiI11iII().i1i111I1());
		} catch (Exception e){
			LogUtils.logWarning(logTag, e.getMessage());
		}
		return httpResult;
	}

	// 把参数拼接到 URL 上
	public final String buildUrl(String url, Map<String, String> params){
		if (params == null){
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean firstParam = true;
		for (Map.Entry<String, String> entry : params.entrySet()){
			if (firstParam && !url.contains(StringDecoder.decode(new byte[]{}, 123))){
				sb.append(TextDecoder.decode(new byte[]{}, 240));
				sb.append(entry.getKey());
				sb.append(StringDecoder.decode(new byte[]{}, 164));
				sb.append(entry.getValue());
				firstParam = false;
			}
			sb.append(StringDecoder.decode(new byte[]{}, 199));
			sb.append(entry.getKey());
			sb.append(StringDecoder.decode(new byte[]{}, 143));
			sb.append(entry.getValue());
		}
		return sb.toString();
	}


	public void getAsync(String url, Map<String, String> params, HttpApi.Callback callback, String traceId){
		try{
			iiII11I.iIi1ii1i_2 builder = new iiII11I.iIi1ii1i_2();
			String fullUrl = buildUrl(url, params);
			builder.i1I1IIII(fullUrl);
			builder.iII1I1I1(traceId);
			builder.i11I();
			final iiII11I request = builder.iI11i1I();

			final HttpResult result = new HttpResult();
			this.client.i1IIi11I(request).ii1IiiI(new i1iiII1I_2(){
				@Override
				public void iIi1ii1i(iiIi1_2 call, IOException e){
					LogUtils.logInfo(getLogTag(), TextDecoder.decode(new byte[]{}, 118) + e.toString());
					if (callback != null){
						result.setStatusCode(errorCode);
						result.setMessage(e.getMessage());
						callback.onResult(result);
					}
				}

				@Override
				public void ii1IiiI(iiIi1_2 call, iI1iiiii response) throws IOException{
					LogUtils.logInfo(getLogTag(), TextDecoder.decode(new byte[]{}, 94) + response.toString());
					if (callback != null){
						result.setStatusCode(response.ii1iii11());
						result.setMessage(response.iIIiIII());
						result.setContentType(response.iiI11iII().i1i111I1());
						callback.onResult(result);
					}
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	public HttpResult getSync(String url, Map<String, String> params){
		iiII11I.iIi1ii1i_2 builder = new iiII11I.iIi1ii1i_2();
		String fullUrl = buildUrl(url, params);
		builder.i1I1IIII(fullUrl);
		builder.i11I();
		iiII11I request = builder.iI11i1I();

		HttpResult result = new HttpResult();
		try{
			iI1iiiii response = this.client.i1IIi11I(request).iIii1I1I();
			result.setStatusCode(response.ii1iii11());
			result.setMessage(response.iIIiIII());
			result.setBody(response.iiI11iII().I1IIII1());
		} catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}


	public HttpResult getLogged(String finalUrl){
		final HttpResult result = getWithParams(finalUrl, null);
		return result;
	}

	public final void doPostAsync(String requestUrl, I11II body, HttpApi.Callback callback, String traceId){
		LogUtils.logInfo(logTag, StringDecoder.decode(new byte[]{}, 74) + requestUrl + StringDecoder.decode(new byte[]{}, 173) + body.toString());
		try{
			iiII11I.iIi1ii1i_2 builder = new iiII11I.iIi1ii1i_2();
			builder.i1I1IIII(requestUrl);
			builder.ii1iIIi(body);
			builder.iII1I1I1(traceId);
			iiII11I request = builder.iI11i1I();

			final HttpResult result = new HttpResult();
			client.i1IIi11I(request).ii1IiiI(new i1iiII1I_2(){
				@Override
				public void iIi1ii1i(iiIi1_2 call, IOException e){
					LogUtils.logInfo(getLogTag(), TextDecoder.decode(new byte[]{}, 177) + e.toString());
					if (callback != null){
						result.setStatusCode(errorCode);
						result.setMessage(e.getMessage());
						callback.onResult(result);
					}
				}

				@Override
				public void ii1IiiI(iiIi1_2 call, iI1iiiii response) throws IOException{
					LogUtils.logInfo(getLogTag(), StringDecoder.decode(new byte[]{}, 59) + response.toString());
					if (callback != null){
						result.setStatusCode(response.ii1iii11());
						result.setMessage(response.iIIiIII());
						result.setContentType(response.iiI11iII().i1i111I1());
						callback.onResult(result);
					}
				}
			});
		} catch (Exception ignored){
		}
	}

	public void postAsync(String url, String requestBody, HttpApi.Callback callback, String traceId){
		iIii111I mediaType = iIii111I.iIii1I1I(TextDecoder.decode(new byte[]{}, 99));
		I11II body = I11II.iIii1I1I(mediaType, requestBody);
		doPostAsync(url, body, callback, traceId);
	}

}
