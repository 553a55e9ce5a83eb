/*
 * Declares no fields; everything it carries comes from BaseResultEntity.
 */
package com.pelmevex.app76899.entity;

/**
 * An answer that carries no data, only ret and text.
 */
public class SimpleReplyEntity extends BaseResultEntity {

    public SimpleReplyEntity() {
    }
}
