/*
 * Checked exception whose only content is the message string passed to its constructor.
 */
package com.talrilia.analysiscommon.exception;

public class ACommonApplicationException extends Exception {
    private static final long serialVersionUID = 999788617835501445L;

    public ACommonApplicationException(String messageId) {
        super(messageId);
    }
}
