// Stand-in for the networking library's request type, written for this project; holds only the
// members the app calls.
package request;

import android.net.Uri;

import listener.ResponseListener;

/** A GET request: the builder's URL with its params URL-encoded in the query. */
public class ApiRequest<T> {

    /** Full URL, query included. */
    public final String url;
    /** What the answer is parsed as; 2 means a JSON object (the only kind the queue delivers). */
    public int responseType;
    public ResponseListener listener;

    public ApiRequest(Builder<T> builder) {
        url = builder.uri.build().toString();
    }

    public static class Builder<T> {
        private final Uri.Builder uri;

        public Builder(String url) {
            uri = Uri.parse(url).buildUpon();
        }

        /** Appends a URL-encoded query parameter. */
        public Builder<T> param(String name, String value) {
            uri.appendQueryParameter(name, value);
            return this;
        }
    }
}
