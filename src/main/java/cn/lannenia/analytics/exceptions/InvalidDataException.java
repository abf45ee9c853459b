package cn.lannenia.analytics.exceptions;

/**
 * Thrown when an event id or name breaks the naming rule.
 */
public class InvalidDataException extends Exception {
    /**
     * Checked, so trackEvent callers must handle a bad id or name; track catches and logs it
     * instead.
     */
    public InvalidDataException(String message) {
        super(message);
    }
}
