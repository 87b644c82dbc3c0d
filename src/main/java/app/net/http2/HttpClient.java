/*
 * Sends HTTP requests over HttpURLConnection. send applies a fixed timeout and calls
 * executeRequest, which opens a connection through openConnection, follows one 301 or 302
 * redirect, and returns the status and message, plus the body stream for a 200 reply, unzipped
 * when the content encoding matches. openConnection copies the headers, sets the method and
 * timeouts, and for POST has writeBody form-encode the parameters before connecting. A static
 * block installs a process-wide HTTPS socket factory when the class is first loaded, so
 * HttpsURLConnections created afterwards enable every protocol their sockets support.
 */
package app.net.http2;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import com.xiaomi.ad.common.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient implements HttpExecutor {
	/**
	 * Used as both the connect and the read timeout of each connection opened through send.
	 */
	public static final int defaultTimeout = 3 * TimeUtils.ONE_SECOND_MILLIS;

	static {
        try {
            // On either exception the error is only printed, and the platform's default factory
            // stays in place.
            SSLContext sslContext = SSLContext.getInstance(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 33));
            sslContext.init(null, null, null);
            // Wraps the context's factory so that every created socket gets its enabled protocols set.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                // Each createSocket override delegates here and then passes the new socket through
                // clearEnabledProtocols.
                public SSLSocketFactory delegate = sslContext.getSocketFactory();

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket socket, String string, int i, boolean bool) throws IOException {
                    Socket resultSocket = delegate.createSocket(socket, string, i, bool);
                    clearEnabledProtocols(resultSocket);
                    return resultSocket;
                }

                @Override
                public Socket createSocket(String string, int i) throws IOException, UnknownHostException {
                    Socket resultSocket = delegate.createSocket(string, i);
                    clearEnabledProtocols(resultSocket);
                    return resultSocket;
                }

                @Override
                public Socket createSocket(String string, int i, InetAddress inetAddress, int i2) throws IOException, UnknownHostException {
                    Socket resultSocket = delegate.createSocket(string, i, inetAddress, i2);
                    clearEnabledProtocols(resultSocket);
                    return resultSocket;
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
                    Socket resultSocket = delegate.createSocket(inetAddress, i);
                    clearEnabledProtocols(resultSocket);
                    return resultSocket;
                }

                @Override
                public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
                    Socket resultSocket = delegate.createSocket(inetAddress, i, inetAddress2, i2);
                    clearEnabledProtocols(resultSocket);
                    return resultSocket;
                }

                // Despite the name, this sets the enabled protocols to the full supported list; a
                // socket that is not an SSLSocket is returned unchanged.
                public final Socket clearEnabledProtocols(Socket socket) {
                    if (socket != null && (socket instanceof SSLSocket)) {
                        ((SSLSocket) socket).setEnabledProtocols(((SSLSocket) socket).getSupportedProtocols());
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before connect, and only for POST. Any exception, including an IO failure while
     * writing, is swallowed, so the request still goes ahead with whatever was written.
     */
    public final void writeBody(HttpURLConnection connection, HttpRequest httpRequest) {
		OutputStreamWriter writer = null;
		try {
			connection.setDoOutput(true);

			List<HttpHeader> bodyParams = httpRequest.getParams();

			if (bodyParams == null || bodyParams.size() <= 0) {
				return;
			}

			StringBuilder paramsBuilder = new StringBuilder();

			for (int j = 0; j < bodyParams.size(); j++) {
				HttpHeader param = bodyParams.get(j);
				// Null entries and entries with an empty name or value are skipped. For example,
				// params a=1 and b with an empty value produce only a's encoded name, the
				// separator, its encoded value and a trailing separator.
				if (param != null && !TextUtils.isEmpty(param.getName()) && !TextUtils.isEmpty(param.getValue())) {
					paramsBuilder.append(URLEncoder.encode(param.getName(), i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 122)));
					paramsBuilder.append(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 252));
					paramsBuilder.append(URLEncoder.encode(param.getValue(), i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 91)));
					paramsBuilder.append(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 196));
				}
			}

			// Drop the trailing separator
			if (paramsBuilder.length() > 0) {
				paramsBuilder = paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
			}

			// getOutputStream connects implicitly if needed, and the writer is closed in finally
			// whether or not writing succeeded.
			writer = new OutputStreamWriter(connection.getOutputStream());
			writer.write(paramsBuilder.toString());
			writer.flush();
		} catch (Exception e) {
		} finally {
			StreamUtils.closeQuietly(writer);
		}
	}

	/**
	 * Returns null when any step throws. For any non-200 status it returns a response with a null
	 * body. Otherwise the response holds the open body stream, which the caller must read and
	 * close, because the connection is not disconnected here.
	 */
	public HttpResponse executeRequest(HttpRequest httpRequest, int defaultTimeout) {
		try {
			HttpURLConnection conn = openConnection(httpRequest.getFullUrl(), httpRequest, defaultTimeout);

			int responseCode = conn.getResponseCode();
			String responseMessage = conn.getResponseMessage();

			// Follow a single redirect
			if (responseCode == 301 || responseCode == 302) {
				// This header's value becomes the new URL; if the header is absent, new URL throws
				// and the method returns null.
				String location = conn.getHeaderField(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 204));
				conn.disconnect();

				Logger.info(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 23),
						i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 168) + responseCode
						+ i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 89) + responseMessage
						+ i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 217) + location
						+ i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 185));
				// The redirected request reuses the original headers, method and body. A further
				// 301 or 302 from it is not followed and falls through to the non-200 return.
				conn = openConnection(location, httpRequest, defaultTimeout);
				responseCode = conn.getResponseCode();
				responseMessage = conn.getResponseMessage();
			}

			if (!TextUtils.isEmpty(responseMessage)) {
				Logger.info(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 75),
						i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 82) + responseCode
						+ i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 59) + responseMessage);
			} else {
				Logger.info(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 97),
						i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 7) + responseCode);
			}

			// Only 200 counts, so other 2xx codes such as 204 also come back without a body.
			if (responseCode != 200) {
				return new HttpResponse(responseCode, responseMessage, 0L, null);
			}

			InputStream stream = conn.getInputStream();
			String encoding;

			// The lowercased content encoding is searched for a marker. When it is found, the
			// stream is wrapped in GZIPInputStream, which reads the gzip header as it is
			// constructed and throws on malformed data, landing in the catch.
			if (!TextUtils.isEmpty(conn.getContentEncoding())
					&& (encoding = conn.getContentEncoding().toLowerCase(Locale.getDefault())) != null
					&& encoding.indexOf(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 126)) >= 0) {
				stream = new GZIPInputStream(conn.getInputStream());
			}

			return new HttpResponse(responseCode, responseMessage, conn.getContentLength(), stream);
		} catch (Exception e) {
			Logger.errorWithThrowable(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 199),
					i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 149), e);
			return null;
		}
	}

	/**
	 * Headers go through setRequestProperty, so a later header with the same name replaces an
	 * earlier one. Any method other than GET gets the second method string, but only POST writes a
	 * body.
	 */
	public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int defaultTimeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
		List<HttpHeader> headers = httpRequest.getHeaders();
		if (headers != null) {
			for (HttpHeader header : headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
		}

		conn.setRequestMethod(httpRequest.getMethod() == HttpRequest.Method.GET
				? i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 2)
				: i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 67));
		conn.setConnectTimeout(defaultTimeout);
		conn.setReadTimeout(defaultTimeout);
		if (httpRequest.getMethod() == HttpRequest.Method.POST) {
			this.writeBody(conn, httpRequest);
		}

		// A connection failure throws here, and executeRequest turns it into a null result.
		conn.connect();
		return conn;
	}

	@Override
	public HttpResponse send(HttpRequest httpRequest) {
		// Always uses defaultTimeout; a caller needing another timeout calls executeRequest
		// directly.
		return executeRequest(httpRequest, defaultTimeout);
	}
}
