package com.pelmevex.app76899.event;

/** Asks SystemPostActivity to open the page's reward section. */
public class RewardJumpEvent {
}
