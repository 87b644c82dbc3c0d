/*
 * Mutable holder for one HTTP outcome, filled by HttpClientManager from an OkHttp response. A
 * result left untouched after a failed blocking call reads as status 500 with an empty message and
 * contentType, a null body and timestamp 0.
 */
package app.net.http;

import app.guard.strings.codec.impl.StringDecoder;
import app.guard.strings.codec.impl.TextDecoder;

public class HttpResult{
	public int statusCode = 500;
	public String message = "";
	/**
	 * getSync sets this to the raw response bytes. The text-reading paths leave it null and put
	 * the body text into contentType instead.
	 */
	public byte[] body;
	public String contentType = "";
	public long timestamp = 0;

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return this.message;
	}

	public byte[] getBody(){
		return body;
	}

	public int getStatusCode(){
		return statusCode;
	}

	public void setContentType(String contentType){
		this.contentType = contentType;
	}

	public void setBody(byte[] body){
		this.body = body;
	}

	public void setStatusCode(int statusCode){
		this.statusCode = statusCode;
	}

	public String getContentType(){
		return contentType;
	}

	@Override
	public String toString(){
		return StringDecoder.decode(new byte[]{}, 216) + contentType + '\'' +
				StringDecoder.decode(new byte[]{}, 180) + statusCode +
				TextDecoder.decode(new byte[]{}, 2) + timestamp +
				TextDecoder.decode(new byte[]{}, 222) + message + '\'' +
				'}';
	}

}
