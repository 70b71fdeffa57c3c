/*
 * Turns a string-keyed parameter map into a JSON object string with Gson. Callers fill params
 * first and then call toJson, which builds the string from the map's current contents.
 */
package app.api;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public final class JsonBody {
    /**
     * Values are written by their runtime types, and an empty map gives {}.
     */
    public final Map<String, Object> params = new HashMap<String, Object>();

    public final String toJson() {
        Gson gson = new Gson();
        String json;
        if (params == null) {
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
            } catch (IOException e) {
                // The writer's checked IOException is rethrown unchecked, as Gson's
                // JsonIOException.
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            // The map's runtime class is passed as the type, so Gson writes the map as a JSON
            // object of its entries.
            Class type = params.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(params, type, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        return json;
    }
}
