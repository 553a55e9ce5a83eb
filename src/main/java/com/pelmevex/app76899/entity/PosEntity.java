/*
 * Has no fields; the type of the instance is the whole signal.
 */
package com.pelmevex.app76899.entity;

/**
 * The bus event asking the app to start the point-of-sale manager.
 */
public class PosEntity {

    public PosEntity() {
    }
}
