// Stand-in for the Easemob IM SDK (com.hyphenate): a file shared in a group (never
// produced by the stand-in).
package com.hyphenate.chat;

/**
 * A file shared in a group.
 */
public class EMMucSharedFile {
}
