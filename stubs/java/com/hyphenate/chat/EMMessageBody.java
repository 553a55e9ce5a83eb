// Stand-in for the Easemob IM SDK (com.hyphenate): the content of a message.
package com.hyphenate.chat;

/**
 * Content of an {@link EMMessage}; one subclass per message type.
 */
public abstract class EMMessageBody {
}
