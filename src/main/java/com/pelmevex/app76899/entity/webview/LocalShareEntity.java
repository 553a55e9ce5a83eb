/*
 * Holds what the share menu needs to act on the shared item, apart from its texts: ids, link,
 * red-packet and collect state, order and view toggles, blacklist flag and names, a video link and
 * the report target. Four constructors cover the callers' cases, and the widest one chains to the
 * six-argument one before adding the rest. Every field a constructor leaves out keeps its default
 * of null, 0 or false, and any field can also be set later through its setter.
 */
package com.pelmevex.app76899.entity.webview;

/**
 * The share menu's own state for what is shared: ids, red packet, collect, order, view mode, report target.
 */
public class LocalShareEntity {

    /**
     * Kept as a String, while fid, pid, packageId and authorId are ints.
     */
    private String tid;

    private String link;

    /**
     * An int that the shown code gives no meaning; every constructor except the link-only one sets
     * it.
     */
    private int from;

    private int fid;

    private int pid;

    private int packageId;

    /**
     * redPacketStatus and isCollect are ints, not booleans, so callers test them against numbers.
     */
    private int redPacketStatus;

    private String allowEditUrl;

    private int isCollect;

    private int authorId;

    private boolean orderDesc;

    private boolean viewMaster;

    private boolean intoBlackList;

    private String remarkName;

    private String otherName;

    private String videoUrl;

    /**
     * The four report fields are filled only through setters, never by a constructor, so they read
     * 0 unless set.
     */
    private int reportId;

    private int reportType;

    private int reportBelongType;

    private int reportBelongId;

    public LocalShareEntity() {
    }

    /**
     * Sets only link; tid stays null, every int stays 0 and every flag stays false.
     */
    public LocalShareEntity(String link) {
        this.link = link;
    }

    /**
     * Sets six fields; packageId, pid, allowEditUrl, authorId, the order and view flags, the
     * blacklist and name fields, videoUrl and the report fields stay at their defaults.
     */
    public LocalShareEntity(String tid, String link, int from, int fid, int redPacketStatus, int isCollect) {
        this.tid = tid;
        this.link = link;
        this.from = from;
        this.fid = fid;
        this.redPacketStatus = redPacketStatus;
        this.isCollect = isCollect;
    }

    /**
     * The argument order differs from the other constructors: link comes first and tid third. Both
     * are Strings, so swapping them still compiles but stores each value in the other field. fid,
     * redPacketStatus and isCollect stay 0.
     */
    public LocalShareEntity(String link, int from, String tid, boolean intoBlackList, String remarkName,
                            String otherName) {
        this.link = link;
        this.from = from;
        this.tid = tid;
        this.intoBlackList = intoBlackList;
        this.remarkName = remarkName;
        this.otherName = otherName;
    }

    /**
     * Calls the six-argument constructor first so that tid, link, from, fid, redPacketStatus and
     * isCollect are assigned in one place, then adds the rest. Example: new LocalShareEntity("7",
     * link, 1, 2, 3, 4, null, 0, 5, true, false) gives fid 2, packageId 3, redPacketStatus 4,
     * isCollect 0, authorId 5 and orderDesc true.
     */
    public LocalShareEntity(String tid, String link, int from, int fid, int packageId, int redPacketStatus,
                            String allowEditUrl, int isCollect, int authorId, boolean orderDesc,
                            boolean viewMaster) {
        this(tid, link, from, fid, redPacketStatus, isCollect);
        this.packageId = packageId;
        this.allowEditUrl = allowEditUrl;
        this.authorId = authorId;
        this.orderDesc = orderDesc;
        this.viewMaster = viewMaster;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getRedPacketStatus() {
        return redPacketStatus;
    }

    public void setRedPacketStatus(int redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public String getAllowEditUrl() {
        return allowEditUrl;
    }

    public void setAllowEditUrl(String allowEditUrl) {
        this.allowEditUrl = allowEditUrl;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public boolean isOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(boolean orderDesc) {
        this.orderDesc = orderDesc;
    }

    public boolean isViewMaster() {
        return viewMaster;
    }

    public void setViewMaster(boolean viewMaster) {
        this.viewMaster = viewMaster;
    }

    public boolean isIntoBlackList() {
        return intoBlackList;
    }

    public void setIntoBlackList(boolean intoBlackList) {
        this.intoBlackList = intoBlackList;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportBelongType() {
        return reportBelongType;
    }

    public void setReportBelongType(int reportBelongType) {
        this.reportBelongType = reportBelongType;
    }

    public int getReportBelongId() {
        return reportBelongId;
    }

    public void setReportBelongId(int reportBelongId) {
        this.reportBelongId = reportBelongId;
    }
}
