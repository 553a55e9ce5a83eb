package com.pelmevex.app76899.easemob.notify;

public class ChatRecordManager {
}
