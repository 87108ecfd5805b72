package framework.navigation.core.request;

import org.json.JSONObject;

/**
 * One API call: the Volley method, the url and the JSON body. For GET the fetcher moves the body
 * into the query string.
 */
public class ApiRequest {
    public int method;
    public String url;
    public JSONObject body;
}
