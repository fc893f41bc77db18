/*
 * Narrows NetworkException to any other failed request, built from a message.
 */
package app.net;

/**
 * A request failed for any other reason.
 */
public class UnknownException extends NetworkException {
    public UnknownException(String message) {
        super(message);
    }
}
