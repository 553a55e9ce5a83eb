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
            if (r.sideId == paiId && !r.deleted) {
                list.add(r.content);
            }
        }
        return list;
    }

    public static int likes(BackendServer server, int paiId) throws Exception {
        return BackendPeek.store(server).pais.get(paiId).likes.size();
    }
}
