// Stand-in for the networking library's error type, written for this project; holds only the
// members the app reads.
package error;

/** Why a request failed. */
public class ApiError {
    /** HTTP status of the answer, 0 when there was no answer or it could not be parsed. */
    public final int code;
    /** The answer text, or null when there was none. */
    public final String body;
    /** What went wrong. */
    public final String detail;

    public ApiError(int code, String body, String detail) {
        this.code = code;
        this.body = body;
        this.detail = detail;
    }
}
