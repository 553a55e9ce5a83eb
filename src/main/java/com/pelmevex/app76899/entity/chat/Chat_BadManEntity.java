/*
 * Declares no fields; its whole content comes from BaseResultEntity.
 */
package com.pelmevex.app76899.entity.chat;

import com.pelmevex.app76899.entity.BaseResultEntity;

/**
 * The answer to putting a user on or off the blacklist.
 */
public class Chat_BadManEntity extends BaseResultEntity {

    public Chat_BadManEntity() {
    }
}
