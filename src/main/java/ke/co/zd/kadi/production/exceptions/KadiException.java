/*
 * A checked game error carrying neither message nor cause; constructing one writes to standard
 * error even if it is never thrown.
 */
package ke.co.zd.kadi.production.exceptions;

/**
 * Prints the message to standard error; the message is not kept.
 */
public class KadiException extends Exception {

    /**
     * A checked exception. getMessage() returns null, and print adds no newline.
     */
    public KadiException(String message) {
        System.err.print(message);
    }
}
