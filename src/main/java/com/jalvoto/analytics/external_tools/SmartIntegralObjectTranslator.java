/*
 * Rewrites loose key:value text, whose keys and values are bare tokens and where '=' may stand for
 * ':', into a quoted JSON-like string, or null when the text cannot be placed. The static entry
 * points first wrap selected bracketed sections in quote characters with regex rewrites. They then
 * feed each character to a fresh instance, whose handlers check the top of a shared character
 * stack and three counters, insert quotes where a bare token starts or ends, and throw on a
 * character that cannot follow. The stack, read bottom to top, is the output.
 */
package com.jalvoto.analytics.external_tools;

import com.google.common.collect.ImmutableSet;

import java.util.Stack;

public class SmartIntegralObjectTranslator {
    private static final Character DELIMITER = ':';
    private static final Character INITIAL_CALL_DELIMITER = '=';
    private static final Character END_VALUE = ',';
    private static final Character BEGIN_ARRAY = '[';
    private static final Character END_ARRAY = ']';
    private static final Character BEGIN_OBJECT = '{';
    private static final Character END_OBJECT = '}';
    private static final Character SINGLE_QUOTE = '\'';
    private static final Character DOUBLE_QUOTE = '\"';
    /**
     * Open-array, open-object and pending-value counts; ']' and '}' are rejected at zero, each ':'
     * or '=' raises valueCount, and only ',' lowers it.
     */
    private int arrayCount = 0;
    private int objectCount = 0;
    private int valueCount = 0;
    /**
     * While true, characters are copied unchanged until the next quoteToUse, so delimiters inside
     * a quoted run are not interpreted.
     */
    private boolean inQuote = false;
    private char quoteToUse = SINGLE_QUOTE;

    private static final ImmutableSet<Character> NUMERIC_CHARS = new ImmutableSet.Builder<Character>()
            .add('0', '1', '2', '3', '4', '5', '6', '7', '8', '9').build();

    private static final ImmutableSet<Character> ALPHA_CHARS = new ImmutableSet.Builder<Character>()
            .add('A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
                    'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b',
                    'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
                    'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z').build();

    private static final ImmutableSet<Character> MISC_STRING_CHARS = new ImmutableSet.Builder<Character>()
            .add('-', '_', '.', '~', '%', '/', '+', '*', '|').build();

    /**
     * Characters that may form a bare token; push silently drops anything outside this set and the
     * structural characters, such as whitespace or the other quote mark.
     */
    private static final ImmutableSet<Character> VALID_STRING_CHARS = new ImmutableSet.Builder<Character>()
            .addAll(NUMERIC_CHARS).addAll(ALPHA_CHARS).addAll(MISC_STRING_CHARS).build();

    private final Stack<Character> stack = new Stack<>();

    public SmartIntegralObjectTranslator(char quote) {
        quoteToUse = quote;
    }

    private static boolean isValidStringChar(char c) {
        return VALID_STRING_CHARS.contains(c);
    }

    /**
     * Pops each element onto a second stack while appending it (top to bottom), then pushes them
     * back so the stack is unchanged; the reverse gives bottom-to-top order.
     */
    private String getStackAsString() {
        StringBuilder sb = new StringBuilder();
        Stack<Character> stack2 = new Stack<>();
        while (stack.size() > 0) {
            sb.append(stack.peek());
            stack2.push(stack.pop());
        }
        while (!stack2.isEmpty()) {
            stack.push(stack2.pop());
        }
        return sb.reverse().toString();
    }

    /**
     * Inside a quoted run the character is copied raw, quoteToUse opens such a run, ':' and '='
     * both become ':', token characters go to pushStringChar, and any other character is
     * discarded.
     */
    private void push(char c) throws RecoverableJsonParseException {
        if (inQuote) {
            pushRawChar(c);
            if (c == quoteToUse) {
                inQuote = false;
            }
        } else if (c == quoteToUse) {
            pushRawChar(c);
            inQuote = true;
        } else if (c == BEGIN_OBJECT) {
            pushBeginObject();
        } else if (c == END_OBJECT) {
            pushEndObject();
        } else if (c == BEGIN_ARRAY) {
            pushBeginArray();
        } else if (c == END_ARRAY) {
            pushEndArray();
        } else if (c == DELIMITER || c == INITIAL_CALL_DELIMITER) {
            pushDelimiter();
        } else if (c == END_VALUE) {
            pushEndValue();
        } else if (isValidStringChar(c)) {
            pushStringChar(c);
        }
    }

    /**
     * Objects may open at the start, after ':', or while an array is open after ',' or '['; the
     * '*' used for an empty stack matches none of these.
     */
    private void pushBeginObject() throws RecoverableJsonParseException {
        char last = (stack.size() > 0) ? stack.peek() : '*';
        if ((stack.size() == 0) || (last == DELIMITER) || (arrayCount > 0 && (last == END_VALUE || last == BEGIN_ARRAY))) {
            stack.push(BEGIN_OBJECT);
            objectCount++;
        } else {
            throw new RecoverableJsonParseException(String.format("Encountered unexpected BEGIN_OBJECT (%s), parse so far: %s", BEGIN_OBJECT, getStackAsString()));
        }
    }

    /**
     * A bare token is closed with a quote first; right after ':' two quotes give an empty value,
     * so {k:} becomes {'k':''}. objectCount > 0 means a '{' lies below, so peek never meets an
     * empty stack.
     */
    private void pushEndObject() throws RecoverableJsonParseException {
        if (objectCount > 0) {
            if (stack.peek() == DELIMITER) {
                stack.push(quoteToUse);
                stack.push(quoteToUse);
            } else if (isValidStringChar(stack.peek())) {
                stack.push(quoteToUse);
            }
            stack.push(END_OBJECT);
            objectCount--;
        } else {
            throw new RecoverableJsonParseException(String.format("Encountered unexpected END_OBJECT (%s), parse so far: %s", END_OBJECT, getStackAsString()));
        }
    }

    /**
     * Arrays are accepted only as values, directly after ':'.
     */
    private void pushBeginArray() throws RecoverableJsonParseException {
        if ((stack.size() != 0) && (stack.peek() == DELIMITER)) {
            stack.push(BEGIN_ARRAY);
            arrayCount++;
        } else {
            throw new RecoverableJsonParseException(String.format("Encountered unexpected BEGIN_ARRAY (%s), parse so far: %s", BEGIN_ARRAY, getStackAsString()));
        }
    }

    /**
     * A trailing bare token is closed with a quote; arrayCount > 0 means a '[' lies below, so peek
     * never meets an empty stack.
     */
    private void pushEndArray() throws RecoverableJsonParseException {
        if (arrayCount > 0) {
            if (isValidStringChar(stack.peek())) {
                stack.push(quoteToUse);
            }
            stack.push(END_ARRAY);
            arrayCount--;
        } else {
            throw new RecoverableJsonParseException(String.format("Encountered unexpected END_ARRAY (%s), parse so far: %s", END_ARRAY, getStackAsString()));
        }
    }

    /**
     * A separator must directly follow a bare token, which it closes with a quote; a key ending in
     * a quote or bracket is rejected.
     */
    private void pushDelimiter() throws RecoverableJsonParseException {
        if ((stack.size() != 0) && isValidStringChar(stack.peek())) {
            stack.push(quoteToUse);
            stack.push(DELIMITER);
            valueCount++;
        } else {
            throw new RecoverableJsonParseException(String.format("Encountered unexpected DELIMITER (%s), parse so far: %s", DELIMITER, getStackAsString()));
        }
    }

    /**
     * Each ',' uses up one count left by ':' and, like '}', closes a token or supplies an empty
     * value, so k:, yields 'k':'',.
     */
    private void pushEndValue() throws RecoverableJsonParseException {
        if (valueCount > 0) {
            if (stack.peek() == DELIMITER) {
                stack.push(quoteToUse);
                stack.push(quoteToUse);
            } else if (isValidStringChar(stack.peek())) {
                stack.push(quoteToUse);
            }
            stack.push(END_VALUE);
            valueCount--;
        } else {
            // With no open value, a repeated ',' is dropped instead of rejected; a leading ',' is
            // rejected.
            if (stack.isEmpty() || stack.peek() != END_VALUE) {
                throw new RecoverableJsonParseException(String.format("Encountered unexpected END_VALUE (%s), parse so far: %s", END_VALUE, getStackAsString()));
            }
        }
    }

    private void pushRawChar(char c) {
        stack.push(c);
    }

    /**
     * After '{', '[', ':' or ',' a token character opens a new quoted token; after a token
     * character it extends it. The empty-stack '*' is itself a token character, so a first
     * character gets no opening quote.
     */
    private void pushStringChar(char c) throws RecoverableJsonParseException {
        char last = (stack.size() > 0) ? stack.peek() : '*';
        if (last == BEGIN_OBJECT || last == BEGIN_ARRAY || last == DELIMITER || last == END_VALUE) {
            stack.push(quoteToUse);
            stack.push(c);
        } else if (isValidStringChar(last)) {
            stack.push(c);
        } else {
            throw new RecoverableJsonParseException(String.format("Encountered unexpected STRING_CHAR (%s), parse so far: %s", c, getStackAsString()));
        }
    }

    /**
     * A null argument throws NullPointerException at replaceAll instead of returning null.
     */
    public static String translate(final String ionString) {
        return translate(ionString, SINGLE_QUOTE);
    }

    public static String translateWithDoubleQuotes(final String ionString) {
        return translate(ionString, DOUBLE_QUOTE);
    }

    private static String translate(final String ionString, final char quote) {
        String replaced = null;
        if (quote == SINGLE_QUOTE) {
            // Quotes the array after bkn:{piv: and any after as: so push copies it verbatim; lazy
            // .+? ends each run at the first ']', and the as: run closes only when ',' precedes
            // it: x:1,as:[a,b] becomes x:1,as:'[a,b]'.
            replaced = ionString.replaceAll("bkn:\\{piv:\\[", "bkn:{piv:'[").replaceAll("(bkn:\\{piv:.+?)\\]", "$1]\'").replaceAll("as:\\[", "as:'[").replaceAll("(,as:'\\[.+?)\\]", "$1]\'");
        } else {
            replaced = ionString.replaceAll("bkn:\\{piv:\\[", "bkn:{piv:\"[").replaceAll("(bkn:\\{piv:.+?)\\]", "$1]\"").replaceAll("as:\\[", "as:\"[").replaceAll("(,as:\"\\[.+?)\\]", "$1]\"");
        }
        SmartIntegralObjectTranslator translator = new SmartIntegralObjectTranslator(quote);
        char[] ionChars = replaced.toCharArray();
        for (char c : ionChars) {
            try {
                translator.push(c);
            } catch (RecoverableJsonParseException e) {
                // input that cannot be translated yields null
                return null;
            }
        }

        // The pattern uses single quotes, so double-quote output is untouched: {ve:vEventCount:5}
        // yields {'ve':'vEventCount':'5'}, rewritten to {'ve':'vEventCount:5'}.
        return translator.getStackAsString().replaceFirst("'ve':'vEventCount':'", "'ve':'vEventCount:");
    }
}
