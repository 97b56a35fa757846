/*
 * JSONObject subclass used for the backend's request bodies and replies.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends JSONObject {
    public JsonResponse() {
    }

    public JsonResponse(String json) throws JSONException {
        super(json);
    }
}
