/*
 * Narrows NetworkException to a server that was not reached or gave no answer.
 */
package app.net;

/**
 * The server could not be reached or did not answer.
 */
public class ServerException extends NetworkException {
    public ServerException(String message) {
        super(message);
    }
}
