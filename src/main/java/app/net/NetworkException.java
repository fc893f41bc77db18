/*
 * Unchecked failure of a server request, built from a message for the user or from an underlying
 * cause.
 */
package app.net;

/**
 * A request to the server failed; the message is shown to the user.
 */
public class NetworkException extends RuntimeException {
    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
