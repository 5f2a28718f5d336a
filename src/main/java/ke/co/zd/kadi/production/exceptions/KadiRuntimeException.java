package ke.co.zd.kadi.production.exceptions;

/**
 * Prints the message to standard error; the message is not kept.
 */
public class KadiRuntimeException extends Exception {

    /**
     * Checked despite the name. getMessage() returns null, and print adds no newline.
     */
    public KadiRuntimeException(String message) {
        System.err.print(message);
    }
}
