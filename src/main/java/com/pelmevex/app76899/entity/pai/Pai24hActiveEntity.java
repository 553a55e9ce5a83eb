package com.pelmevex.app76899.entity.pai;

/**
 * Answer of a page of the users most active in the last 24 hours: the same rows as the all-time list.
 */
public class Pai24hActiveEntity extends PaiTotalActiveEntity {
}
