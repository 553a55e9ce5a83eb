package com.pelmevex.app76899.profile;

/** Posted by MyWalletWithdrawalActivity after a withdrawal; MyWalletDetailActivity reloads. */
public class EmptyState {
}
