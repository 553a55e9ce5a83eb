package com.pelmevex.app76899.easemob.receiver;

public class CallReceiver {
}
