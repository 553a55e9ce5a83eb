package com.pelmevex.app76899.easemob.store;

public class ChatPreferenceStore {
}
