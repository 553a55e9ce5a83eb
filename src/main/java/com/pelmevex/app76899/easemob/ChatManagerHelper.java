package com.pelmevex.app76899.easemob;

public class ChatManagerHelper {
}
