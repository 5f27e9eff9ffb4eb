/*
 * Holds one parsed HTTP reply; -1 and nulls mean no reply or body.
 */
package app.chitchat;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    HTTP Response data
 */

public final class ResponseData {
    public int responseCode = -1;
    public JSONObject jsonObject = null;
    public JSONArray jsonArray = null;
}
