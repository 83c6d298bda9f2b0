/*
 * Checked exception carrying only a message, raised on untranslatable input.
 */
package com.jalvoto.analytics.external_tools;

public class RecoverableJsonParseException extends Exception {

    public RecoverableJsonParseException(final String message) {
        super(message);
    }
}
