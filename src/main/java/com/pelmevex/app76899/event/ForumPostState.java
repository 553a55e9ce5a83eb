/*
 * An event object that carries only the values its type needs. Because fields are reused across
 * purposes, a reader must check getType (or getSummary, which reads the same field) before
 * trusting any other value. Fields the sender did not set stay null, 0 or false.
 */
package com.pelmevex.app76899.event;

import android.view.View;
import android.widget.AdapterView;

import com.pelmevex.app76899.emoji.model.EmojiEntity;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app76899.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * State change of a forum post being written, told by the editors, pickers and UpLoadService to
 * ForumPublishActivity and PostPublicActivity. The type ("mu_commite", "single_select",
 * "type_emoji", "qiniu_image_key", ...) says which values are set. Senders and receivers use
 * several names for one value: type/summary, kindId/progress, data/sortType, content/topic,
 * optionId/title, position/maxCount, emojiList/options, view/container/editText,
 * keyEntity/qiniuKey.
 */
public class ForumPostState {

    /**
     * Written by both setType and setSummary, so the last call wins.
     */
    private String type;

    /** Names of the options picked in a multiple choice. */
    private List<String> imagePaths;

    /** Ids of the options picked in a multiple choice. */
    private List<String> tags;

    /** Kind id of the classify field the choice belongs to. */
    private int kindId;

    /** The classify field the choice belongs to. */
    private SortTypeEntity.DataBean data;

    /** Text of the chosen option. */
    private String content;

    /** Id of the chosen option. */
    private String optionId;

    /** Whether the input that sent a focus change has the focus. */
    private boolean focus;

    /** The emoji grid tapped, or the input that got the focus. */
    private View view;

    /** Position tapped in the emoji grid, or of the focused input. */
    private int position;

    /** The emojis of the grid tapped; the last one is the delete key. */
    private List<EmojiEntity> emojiList;

    /** An image uploaded to Qiniu. */
    private ForumQiNiuKeyEntity keyEntity;

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getSummary() {
        return type;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public void setProgress(int kindId) {
        this.kindId = kindId;
    }

    public int getProgress() {
        return kindId;
    }

    public void setData(SortTypeEntity.DataBean data) {
        this.data = data;
    }

    public void setSortType(SortTypeEntity.DataBean data) {
        this.data = data;
    }

    public SortTypeEntity.DataBean getSortType() {
        return data;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTopic(String content) {
        this.content = content;
    }

    public String getTopic() {
        return content;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setTitle(String optionId) {
        this.optionId = optionId;
    }

    public String getTitle() {
        return optionId;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean hasFocus() {
        return focus;
    }

    /**
     * Reads the same boolean as hasFocus, so a sender that sets focus for one purpose makes
     * isUploading report the same value.
     */
    public boolean isUploading() {
        return focus;
    }

    public void setContainer(View view) {
        this.view = view;
    }

    public View getContainer() {
        return view;
    }

    /**
     * Returns the same View as getContainer; the caller must know the sender stored an input there
     * before treating it as one.
     */
    public View getEditText() {
        return view;
    }

    /**
     * The only setter of position, so focus and tap senders store their position through it, and
     * getPosition and getMaxCount both return that one value.
     */
    public void setMaxCount(int position) {
        this.position = position;
    }

    public int getMaxCount() {
        return position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The only setter of emojiList; getOptions and getEmojiList both read it.
     */
    public void setOptions(List<EmojiEntity> emojiList) {
        this.emojiList = emojiList;
    }

    public List<EmojiEntity> getOptions() {
        return emojiList;
    }

    public List<EmojiEntity> getEmojiList() {
        return emojiList;
    }

    public void setKeyEntity(ForumQiNiuKeyEntity keyEntity) {
        this.keyEntity = keyEntity;
    }

    public ForumQiNiuKeyEntity getQiniuKey() {
        return keyEntity;
    }

    /**
     * Differs from getQiniuKey only in letter case; both return keyEntity.
     */
    public ForumQiNiuKeyEntity getQiNiuKey() {
        return keyEntity;
    }

    /** The emoji grid the tap came from. */
    public AdapterView<?> getAdapterView() {
        // An unchecked cast of the shared view field. It throws ClassCastException if the sender
        // stored a View that is not an AdapterView, such as an input that got the focus, so call
        // it only for emoji-grid events.
        return (AdapterView<?>) view;
    }

    /** The emoji grid the tap came from. */
    public AdapterView<?> getGridView() {
        // The same cast as getAdapterView under another name.
        return (AdapterView<?>) view;
    }
}
