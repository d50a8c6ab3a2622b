// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.collections.JSONParser:
// holds the JSONGenerator, which writes a Map (with nested maps and lists) as JSON text (org.json).
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public static class JSONGenerator {
        private JSONObject json;

        public void Initialize(Map map) throws JSONException {
            json = (JSONObject) toJson(map.getObject());
        }

        public String ToString() {
            return json.toString();
        }

        private static Object toJson(Object o) throws JSONException {
            if (o == null)
                return JSONObject.NULL;
            if (o instanceof java.util.Map) {
                JSONObject obj = new JSONObject();
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet())
                    obj.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return obj;
            }
            if (o instanceof java.util.List) {
                JSONArray arr = new JSONArray();
                for (Object item : (java.util.List<?>) o)
                    arr.put(toJson(item));
                return arr;
            }
            return o;
        }
    }
}
