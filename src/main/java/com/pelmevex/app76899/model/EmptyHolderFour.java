package com.pelmevex.app76899.model;

/** Posted by RankListActivity when the user asked to reward from the reward ranking. */
public class EmptyHolderFour {
}
