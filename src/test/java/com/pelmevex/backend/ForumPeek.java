package com.pelmevex.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * What the forum tests read off the backend stand-in's store: threads, replies, likes, favorites
 * and follows.
 */
public class ForumPeek {

    /** Subjects of the live threads, oldest first. */
    public static List<String> subjects(BackendServer server) throws Exception {
        List<String> list = new ArrayList<>();
        for (Store.Thread t : BackendPeek.store(server).threads.values()) {
            // Deleted threads stay in the store with a flag, so they are skipped here. thread()
            // below does not skip them.
            if (!t.deleted) {
                list.add(t.subject);
            }
        }
        return list;
    }

    /** The stored content of the thread with this subject, as the app sent it. */
    public static String contentOf(BackendServer server, String subject) throws Exception {
        return thread(server, subject).content;
    }

    /** The theme type (typeid) of the thread with this subject. */
    public static int typeOf(BackendServer server, String subject) throws Exception {
        return thread(server, subject).typeid;
    }

    /** The board (fid) of the thread with this subject. */
    public static int boardOf(BackendServer server, String subject) throws Exception {
        return thread(server, subject).fid;
    }

    /**
     * Returns the first thread in store order whose subject matches, deleted or not. If two
     * threads share a subject, the first one is read.
     */
    private static Store.Thread thread(BackendServer server, String subject) throws Exception {
        for (Store.Thread t : BackendPeek.store(server).threads.values()) {
            if (t.subject.equals(subject)) {
                return t;
            }
        }
        // An AssertionError rather than an exception, so JUnit reports a missing thread as a
        // failed check, not as an error.
        throw new AssertionError("no thread " + subject);
    }

    /** The reply contents of a thread, as the app sent them. */
    public static List<String> replies(BackendServer server, String tid) throws Exception {
        List<String> list = new ArrayList<>();
        // Every post is listed, deleted or not, unlike in subjects(). A tid that is not a number
        // throws NumberFormatException, and a tid missing from the map leaves get with null, which
        // throws NullPointerException on .posts.
        for (Store.Post p : BackendPeek.store(server).threads.get(Integer.valueOf(tid)).posts) {
            list.add(p.content);
        }
        return list;
    }

    public static boolean liked(BackendServer server, String tid, int uid) throws Exception {
        return BackendPeek.store(server).threads.get(Integer.valueOf(tid)).likes.contains(uid);
    }

    public static boolean collected(BackendServer server, int uid, String tid) throws Exception {
        // A thread counts as collected when the store holds a favorite of kind THREAD for this
        // user and tid. The store answers null when there is none.
        return BackendPeek.store(server).favorite(uid, Store.Favorite.THREAD, Integer.parseInt(tid)) != null;
    }

    public static boolean followsBoard(BackendServer server, int uid, int fid) throws Exception {
        return BackendPeek.store(server).user(uid).forumsFollowed.contains(fid);
    }

    public static boolean follows(BackendServer server, int uid, int other) throws Exception {
        // Follows are a map keyed by the followed user's id, so only the key is checked.
        return BackendPeek.store(server).user(uid).follows.containsKey(other);
    }
}
