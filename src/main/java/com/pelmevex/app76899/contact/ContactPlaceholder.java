package com.pelmevex.app76899.contact;

/**
 * Posted by ChatHistoryAdapter when it marked a conversation read; MainTabActivity redraws its
 * unread label.
 */
public class ContactPlaceholder {
}
