package com.pelmevex.app76899.model;

import com.pelmevex.app76899.event.RewardJumpEvent;

/**
 * Posted by RankListActivity when the user asked to reward from a thread's reward ranking; the
 * thread's SystemPostActivity hears it as a RewardJumpEvent and opens the page's reward section.
 */
public class EmptyHolderFour extends RewardJumpEvent {
}
