// Stand-in for the networking library's JSON-object answer listener, written for this project;
// holds only the members the app calls.
package listener;

import org.json.JSONObject;

import error.ApiError;

/** Receives a request's outcome on the main thread. */
public interface ResponseListener {
    void onResponse(JSONObject response);

    void onError(ApiError error);
}
