package com.pelmevex.app76899.activity.Chat.adapter;

/**
 * The chat list adapter EaseHXSDKHelper keeps a field for. The helper never sets it; the chat
 * screen uses ChatMessageAdapter.
 */
public class MessageAdapter {
}
