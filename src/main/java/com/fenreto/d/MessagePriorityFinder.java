/*
 * Resolves an integer wire number to the matching message-priority enum constant through the
 * enum's forNumber lookup.
 */
package com.fenreto.d;

import app.tracking.sdk.core.Listener;

final class MessagePriorityFinder implements Listener.ValueFinder<A.AndroidConfig.MessagePriority> {
    public A.AndroidConfig.MessagePriority findValueByNumber(int number) {
        return A.AndroidConfig.MessagePriority.forNumber(number);
    }
}
