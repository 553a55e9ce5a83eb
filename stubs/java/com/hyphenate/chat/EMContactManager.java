// Stand-in for the Easemob IM SDK (com.hyphenate): the contact manager, with no server. Contacts
// and the black list are kept in the process; there are no other devices.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Contacts and black list of the current user.
 */
public class EMContactManager {

    private final Set<String> contacts = new LinkedHashSet<>();
    private final Set<String> blackList = new LinkedHashSet<>();

    EMContactManager() {
    }

    /** No contact events arrive (there is no server), so the listener is not kept. */
    public void setContactListener(EMContactListener listener) {
    }

    /**
     * Nothing in this stub ever adds a contact, so this list is always empty. With the real SDK,
     * the server returns the account's contacts.
     */
    public synchronized List<String> getAllContactsFromServer() throws HyphenateException {
        return new ArrayList<>(contacts);
    }

    /** Ids of the current user on other devices: none. */
    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        return new ArrayList<>();
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        blackList.add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        blackList.remove(username);
    }

    public synchronized List<String> getBlackListFromServer() throws HyphenateException {
        return new ArrayList<>(blackList);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blackList);
    }

    synchronized void clear() {
        contacts.clear();
        blackList.clear();
    }
}
