package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON body sent to or read from the backend.
 */
public class JsonResponse extends JSONObject {
    public JsonResponse() {
    }

    public JsonResponse(String json) throws JSONException {
        super(json);
    }
}
