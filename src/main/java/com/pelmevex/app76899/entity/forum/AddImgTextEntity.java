/*
 * Models one editable block of a forum post: its text, hint, mention text and a list of images.
 * The eight-argument constructor fills only the stored fields. atUids, atUidsInt and imagePath
 * keep their in-memory defaults, so images must be attached afterwards through setImagePath or
 * addImage.
 */
package com.pelmevex.app76899.entity.forum;

import java.util.ArrayList;
import java.util.List;

/**
 * One text-and-images block of a forum post; its images are ForumQiNiuKeyEntity rows keyed by this id.
 * Stored in table "ADD_IMG_TEXT_ENTITY" by com.greendao.AddImgTextEntityDao.
 */
public class AddImgTextEntity {

    private Long id;
    private String uid;
    /**
     * draftId and failId are boxed Longs, so either one can be null when it is not set.
     */
    private Long draftId;
    private Long failId;
    /**
     * A plain int that reads 0 until set; nothing here checks it against the other blocks.
     */
    private int position;
    private String inputContent;
    private String hintName;
    private String atContent;

    /** Ids of the users @-mentioned in this block; kept in memory only. */
    private List<String> atUids;
    /**
     * An Integer list kept beside the String atUids. Nothing here keeps the two lists in step, so
     * changing one leaves the other as it was.
     */
    private List<Integer> atUidsInt;
    /** Images of this block; stored as ForumQiNiuKeyEntity rows whose itemId is this id. */
    private List<ForumQiNiuKeyEntity> imagePath = new ArrayList<>();

    public AddImgTextEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public AddImgTextEntity(Long id, String uid, Long draftId, Long failId, int position, String inputContent, String hintName, String atContent) {
        this.id = id;
        this.uid = uid;
        this.draftId = draftId;
        this.failId = failId;
        this.position = position;
        this.inputContent = inputContent;
        this.hintName = hintName;
        this.atContent = atContent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public Long getFailId() {
        return failId;
    }

    public void setFailId(Long failId) {
        this.failId = failId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    public String getHintName() {
        return hintName;
    }

    public void setHintName(String hintName) {
        this.hintName = hintName;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public List<String> getAtUids() {
        return atUids;
    }

    public void setAtUids(List<String> atUids) {
        this.atUids = atUids;
    }

    public List<Integer> getAtUidsInt() {
        return atUidsInt;
    }

    public void setAtUidsInt(List<Integer> atUidsInt) {
        this.atUidsInt = atUidsInt;
    }

    public List<ForumQiNiuKeyEntity> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<ForumQiNiuKeyEntity> imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Appends to whatever list imagePath holds now. If that list came from setImagePath, the
     * caller's own list is changed too.
     */
    public void addImage(ForumQiNiuKeyEntity image) {
        imagePath.add(image);
    }
}
