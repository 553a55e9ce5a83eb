package com.pelmevex.backend;

import java.util.ArrayList;
import java.util.List;

/** What the pai tests read back from the backend stand-in's store. */
public class PaiPeek {

    /** Texts of the posts not deleted, oldest first. */
    public static List<String> posts(BackendServer server) throws Exception {
        List<String> list = new ArrayList<>();
        for (Store.Pai p : BackendPeek.store(server).pais.values()) {
            if (!p.deleted) {
                list.add(p.content);
            }
        }
        return list;
    }

    /** Texts of a post's replies not deleted, oldest first. */
    public static List<String> replies(BackendServer server, int paiId) throws Exception {
        List<String> list = new ArrayList<>();
        for (Store.PaiReply r : BackendPeek.store(server).paiReplies.values()) {
            // Replies of all posts share one collection, so each call filters all of it by sideId.
            // answered() uses the same test, so its list lines up index by index with this one.
            if (r.sideId == paiId && !r.deleted) {
                list.add(r.content);
            }
        }
        return list;
    }

    /** Ids of the replies each reply of a post answers (0 for the post itself), oldest first. */
    public static List<Integer> answered(BackendServer server, int paiId) throws Exception {
        List<Integer> list = new ArrayList<>();
        for (Store.PaiReply r : BackendPeek.store(server).paiReplies.values()) {
            if (r.sideId == paiId && !r.deleted) {
                // Example: a post with reply 5 to the post and reply 6 answering reply 5 gives [0,
                // 5].
                list.add(r.replyId);
            }
        }
        return list;
    }

    /** How many pictures the latest post carries, and whether it has a video, as "pictures/video". */
    public static String media(BackendServer server) throws Exception {
        // Walks to the last value the pais collection yields, deleted posts included. With no
        // posts, last stays null and the return line throws NullPointerException.
        Store.Pai last = null;
        for (Store.Pai p : BackendPeek.store(server).pais.values()) {
            last = p;
        }
        // Example: three pictures and no video give "3/false".
        return last.attaches.size() + "/" + (last.video != null);
    }

    /** The place of the latest post as "address latitude,longitude". */
    public static String place(BackendServer server) throws Exception {
        Store.Pai last = null;
        for (Store.Pai p : BackendPeek.store(server).pais.values()) {
            last = p;
        }
        return last.address + " " + last.lat + "," + last.lng;
    }

    public static int likes(BackendServer server, int paiId) throws Exception {
        // Counts every entry of likes. A paiId missing from pais leaves get with null and throws
        // NullPointerException.
        return BackendPeek.store(server).pais.get(paiId).likes.size();
    }

    /** Whether user uid follows user other. */
    public static boolean follows(BackendServer server, int uid, int other) throws Exception {
        return BackendPeek.store(server).user(uid).follows.containsKey(other);
    }

    /** Names of the topics user uid follows. */
    public static List<String> topicsFollowed(BackendServer server, int uid) throws Exception {
        Store store = BackendPeek.store(server);
        List<String> list = new ArrayList<>();
        // Keeps the order of the user's followed topic ids. An id missing from topics throws
        // NullPointerException.
        for (int id : store.user(uid).topicsFollowed) {
            list.add(store.topics.get(id).name);
        }
        return list;
    }

    /** Titles of the notices user uid received, oldest first. */
    public static List<String> notices(BackendServer server, int uid) throws Exception {
        List<String> list = new ArrayList<>();
        // Notices of all users share one collection, filtered here by recipient uid.
        for (Store.Notice n : BackendPeek.store(server).notices) {
            if (n.uid == uid) {
                list.add(n.title);
            }
        }
        return list;
    }
}
