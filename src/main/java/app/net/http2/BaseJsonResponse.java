/*
 * Parses a JSON response body into a code, message and status, then passes the parsed object to
 * the subclass's parseBody so it can read its own fields.
 */
package app.net.http2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonResponse {
	public int code = -1;
	public int status = 0;
	public String message;

	public BaseJsonResponse(String body) throws JSONException {
		JSONObject responseObject = new JSONObject(body);
		this.code = responseObject.optInt(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI.ii1IiiI(new byte[]{}, 103), -1);
		this.message = responseObject.optString(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 4), "");
		this.status = responseObject.optInt(i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2.ii1IiiI(new byte[]{}, 237), 0);
		// Runs before the subclass constructor body and its field initializers, so an initializer
		// on a subclass field will overwrite whatever parseBody set in that field.
		this.parseBody(responseObject);
	}

	public abstract boolean isValid();

	public abstract void parseBody(JSONObject jsonObject);

	public final String getMessage() {
		return this.message;
	}

	public final int getStatus() {
		return this.status;
	}

	public final boolean isSuccess() {
		return this.code == 0;
	}
}
