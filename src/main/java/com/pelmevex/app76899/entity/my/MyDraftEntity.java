/*
 * Holds one saved draft as a flat set of plain fields. A full-argument constructor is used by the
 * DAO when it reads rows, and setters serve when building a new draft. The id is a boxed Long so
 * it can stay null for a draft not yet stored, and ImageEntity.draftId, also a Long, is the field
 * that points back at it. The pid field is boxed too, so both null and -1 have to be read as no
 * queued post. Nothing here enforces type values or keeps related fields consistent, so the code
 * that saves a draft must set them together.
 */
package com.pelmevex.app76899.entity.my;

/**
 * A draft (type 0 forum, 1 pai); pid is the id of its queued post, -1 or null when there is none.
 * Stored in table "MY_DRAFT_ENTITY" by com.greendao.MyDraftEntityDao.
 */
public class MyDraftEntity {

    private Long id;
    /**
     * A String, while uid in MyLikeEntity.MyLikeData is an int, so convert before comparing.
     */
    private String uid;
    /**
     * The class comment defines 0 as forum and 1 as pai; any other number is stored as is.
     */
    private int type;
    /**
     * An int with no meaning given here; it defaults to 0.
     */
    private int state;
    /**
     * Check for both null and -1 before treating it as a post id.
     */
    private Long pid;
    private String title;
    /**
     * Content and atContent are separate strings, and this class does not keep them in step.
     */
    private String content;
    private String atContent;
    /**
     * TypeId and typeString sit side by side as strings; neither is derived from the other here.
     */
    private String typeId;
    private String typeString;
    /**
     * Path and pathType belong together; pathType is an int, and no values are defined for it
     * here.
     */
    private String path;
    private int pathType;
    /**
     * TopicId is an int and topicName is its text; the id is 0 when no topic is set.
     */
    private int topicId;
    private String topicName;
    /**
     * Address and location are separate strings with no format enforced.
     */
    private String address;
    private String location;
    /**
     * Primitive booleans, so a new draft defaults to not anonymous and not from edit; their
     * getters start with get rather than is.
     */
    private boolean anonymous;
    private boolean fromEdit;

    public MyDraftEntity() {
    }

    /** Used by the DAO to build a row read from the database. */
    public MyDraftEntity(Long id, String uid, int type, int state, Long pid, String title, String content, String atContent, String typeId, String typeString, String path, int pathType, int topicId, String topicName, String address, String location, boolean anonymous, boolean fromEdit) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.state = state;
        this.pid = pid;
        this.title = title;
        this.content = content;
        this.atContent = atContent;
        this.typeId = typeId;
        this.typeString = typeString;
        this.path = path;
        this.pathType = pathType;
        this.topicId = topicId;
        this.topicName = topicName;
        this.address = address;
        this.location = location;
        this.anonymous = anonymous;
        this.fromEdit = fromEdit;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeString() {
        return typeString;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPathType() {
        return pathType;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean getFromEdit() {
        return fromEdit;
    }

    public void setFromEdit(boolean fromEdit) {
        this.fromEdit = fromEdit;
    }
}
