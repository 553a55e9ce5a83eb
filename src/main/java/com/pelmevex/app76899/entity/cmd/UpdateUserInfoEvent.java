/*
 * Has no fields, so receivers learn only that the change happened and must fetch any new values
 * themselves.
 */
package com.pelmevex.app76899.entity.cmd;

/**
 * The bus event telling the screens that the signed-in user's data changed.
 */
public class UpdateUserInfoEvent {

    public UpdateUserInfoEvent() {
    }
}
