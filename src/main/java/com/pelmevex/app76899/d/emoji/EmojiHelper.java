package com.pelmevex.app76899.d.emoji;

public class EmojiHelper {
}
