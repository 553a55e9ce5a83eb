package com.pelmevex.app76899.contact;

/** Posted by ShareChatDialog once something was shared into a chat; ChatContactsActivity closes. */
public class ContactStub {
}
