/*
 * Every method opens a query on a DAO from DaoManager and returns rows, or deletes or updates them
 * in place. This class keeps no state, so each call reads the database afresh. Drafts move through
 * the state constants: saveDraft stores one, and the publish-state methods move the draft of a
 * queued post to sending, failed or error. setPublishSuccess deletes that draft, and initDrafts or
 * onLogout turn drafts left in sending into failed. Text blocks point at a draft (draftId) or a
 * queued post (failId), and images point at a block (itemId), so removing a post means removing
 * its blocks and images by those ids.
 */
package com.pelmevex.app76899.service;

import com.greendao.AddImgTextEntityDao;
import com.greendao.CityInfoEntityDao;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.ForumQiNiuKeyEntityDao;
import com.greendao.ForumViewStateEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImageEntityDao;
import com.greendao.MyDraftEntityDao;
import com.greendao.TypesBeanDao;
import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.db.dao.DaoManager;
import com.pelmevex.app76899.entity.forum.AddImgTextEntity;
import com.pelmevex.app76899.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app76899.entity.forum.ForumViewStateEntity;
import com.pelmevex.app76899.entity.forum.TypesBean;
import com.pelmevex.app76899.entity.my.MyDraftEntity;
import com.pelmevex.app76899.entity.weather.CityInfoEntity;
import com.pelmevex.app76899.util.ResourceUtil;
import com.pelmevex.app76899.util.UserSession;

import java.util.List;

/**
 * Static helper over the draft and publish-queue tables: drafts (MyDraftEntity), the text blocks
 * and images of forum drafts, chosen thread types, thread view state and saved cities.
 * A draft of a queued post carries the post's row id as pid; type 0 is forum, 1 is pai.
 */
public class DraftService {

    /** Draft states: saved by the user, being sent, sending failed, refused by the server. */
    private static final int STATE_DRAFT = 0;
    /**
     * These values are written to the state column, so changing them would misread drafts already
     * stored.
     */
    private static final int STATE_SENDING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_ERROR = 3;

    // Drafts.

    /**
     * Saves a draft and returns its id. A draft of a queued post (pid other than -1) replaces the
     * one already kept for that post.
     */
    public static Long saveDraft(String uid, String title, String content, String atContent, int type,
                                 String typeId, String typeString, String path, int pathType, int state,
                                 Long pid, int topicId, String topicName, String address, String location,
                                 boolean anonymous, boolean fromEdit) {
        // Looks up the existing draft of this queued post so that a resave updates that row
        // instead of adding a second one. A second row would make the unique() lookups for this
        // type and pid find two rows and throw.
        MyDraftEntity draft = null;
        // pid is a Long: a null pid skips the lookup, and -1 is unboxed and compared. Both mean a
        // plain draft, which always gets a new row.
        if (pid != null && pid != -1) {
            draft = getDraftOfPublish(type, pid);
        }
        if (draft == null) {
            draft = new MyDraftEntity();
        }
        draft.setUid(uid);
        draft.setTitle(title);
        draft.setContent(content);
        draft.setAtContent(atContent);
        draft.setType(type);
        draft.setTypeId(typeId);
        draft.setTypeString(typeString);
        draft.setPath(path);
        draft.setPathType(pathType);
        draft.setState(state);
        // pid is stored as given, so a plain draft keeps -1 or null in its pid column.
        draft.setPid(pid);
        draft.setTopicId(topicId);
        draft.setTopicName(topicName);
        draft.setAddress(address);
        draft.setLocation(location);
        draft.setAnonymous(anonymous);
        draft.setFromEdit(fromEdit);
        // greenDAO's save inserts when the id is null and updates otherwise. After an insert the
        // new row id is set on the entity, and that id is returned. Example: a first save for type
        // 1, pid 42 inserts and returns, say, 7; saving type 1, pid 42 again finds row 7 and
        // updates it.
        DaoManager.getMyDraftDao().save(draft);
        return draft.getId();
    }

    public static MyDraftEntity getDraft(Long id) {
        // unique() returns null when no draft has that id.
        return DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Id.eq(id)).unique();
    }

    private static MyDraftEntity getDraftOfPublish(int type, Long pid) {
        // Keyed by both type and pid because the same pid number can belong to a forum post and to
        // a pai post.
        return DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type), MyDraftEntityDao.Properties.Pid.eq(pid)).unique();
    }

    /** The drafts of a user, newest first. */
    public static List<MyDraftEntity> getDrafts(String uid) {
        // Ids grow with each insert, so ordering by id descending lists the newest draft first. An
        // unknown uid gives an empty list.
        return DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.eq(uid))
                .orderDesc(MyDraftEntityDao.Properties.Id).list();
    }

    /** The drafts of the signed-in user. */
    public static List<MyDraftEntity> getDrafts() {
        // Drafts store uid as text, so the signed-in uid is turned into a string to match.
        return getDrafts(String.valueOf(UserSession.getInstance().getUid2()));
    }

    /** The drafts other accounts of this device left. */
    public static List<MyDraftEntity> getOtherDrafts() {
        // Same ordering as getDrafts, but notEq on the signed-in uid returns the drafts of every
        // other account together.
        return DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.notEq(String.valueOf(UserSession.getInstance().getUid2())))
                .orderDesc(MyDraftEntityDao.Properties.Id).list();
    }

    /** Drafts still marked as being sent while no upload runs failed to send. */
    public static void initDrafts() {
        // A draft in the sending state only fits while UpLoadService is running. If the service is
        // gone, for example after the process died mid-upload, those drafts can never finish, so
        // they are marked failed.
        if (!ResourceUtil.isServiceRunning(MyApplication.getInstance(), UpLoadService.class.getName())) {
            setSendingDraftsFailed();
        }
    }

    /** On a forced logout the uploads of the drafts being sent can't finish. */
    public static void onLogout() {
        // Runs without the service check, because uploads started under the old session cannot
        // complete.
        setSendingDraftsFailed();
    }

    private static void setSendingDraftsFailed() {
        // Collects every sending draft of all users, not only the signed-in one, then updates them
        // in one transaction. An empty list makes the update a no-op.
        List<MyDraftEntity> drafts = DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.State.eq(STATE_SENDING)).list();
        for (MyDraftEntity draft : drafts) {
            draft.setState(STATE_FAILED);
        }
        DaoManager.getMyDraftDao().updateInTx(drafts);
    }

    public static void deleteDraft(Long id) {
        // Deletes with one SQL statement, so entities already loaded stay in memory unchanged. A
        // missing id deletes nothing and raises no error.
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Same as deleteDraft: a forum post's cid is the id of its draft. */
    public static void deleteDraftByCid(Long cid) {
        deleteDraft(cid);
    }

    /** Deletes a user's drafts and their images. */
    public static void clearDrafts(String uid) {
        // The draft ids come from getDrafts, so each draft's images are deleted while those ids
        // can still be read. The drafts themselves go last.
        for (MyDraftEntity draft : getDrafts(uid)) {
            DaoManager.getImageDao().queryBuilder()
                    .where(ImageEntityDao.Properties.DraftId.eq(draft.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Uid.eq(uid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Deletes the drafts whose media is the given video. */
    public static void deleteByVideoPath(String videoPath) {
        // Matches the path column exactly, so every draft of any user that points at that file is
        // removed.
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Path.eq(videoPath))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // State of the draft of a queued post (type 0 forum, 1 pai; pid is the post's row id).

    public static void updatePublishState(int type, Long pid) {
        // Moves the post's draft to sending. A post with no draft is left alone, because setState
        // skips a null lookup.
        setState(type, pid, STATE_SENDING);
    }

    public static void setPublishFailed(int type, Long pid) {
        setState(type, pid, STATE_FAILED);
    }

    public static void setPublishError(int type, Long pid) {
        setState(type, pid, STATE_ERROR);
    }

    /** The post went out: its draft is no longer needed. */
    public static void setPublishSuccess(int type, Long pid) {
        // Deletes rather than marks the draft. After success getDraftOfPublish finds nothing, and
        // later state calls for this pid change nothing.
        DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type), MyDraftEntityDao.Properties.Pid.eq(pid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Marks a draft, found by its own id, as failed to send. */
    public static void updateDraftState(int type, Long draftId) {
        // Unlike setState, this looks the draft up by its own id, with the type as a further
        // check: a draft of another type is not changed.
        MyDraftEntity draft = DaoManager.getMyDraftDao().queryBuilder()
                .where(MyDraftEntityDao.Properties.Type.eq(type), MyDraftEntityDao.Properties.Id.eq(draftId)).unique();
        if (draft != null) {
            draft.setState(STATE_FAILED);
            DaoManager.getMyDraftDao().save(draft);
        }
    }

    private static void setState(int type, Long pid, int state) {
        // Reads, changes and saves the post's one draft. save updates the existing row because the
        // loaded entity carries its id.
        MyDraftEntity draft = getDraftOfPublish(type, pid);
        if (draft != null) {
            draft.setState(state);
            DaoManager.getMyDraftDao().save(draft);
        }
    }

    // Text blocks of forum drafts (draftId: the draft; failId: the queued post, -1 for none).

    public static List<AddImgTextEntity> getImgTextsByDraftId(Long draftId) {
        // Ascending id keeps the blocks in the order they were saved.
        return DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.DraftId.eq(draftId))
                .orderAsc(AddImgTextEntityDao.Properties.Id).list();
    }

    public static List<AddImgTextEntity> getImgTextsByCid(Long cid) {
        return getImgTextsByDraftId(cid);
    }

    public static List<AddImgTextEntity> getImgTextsByFailId(Long failId) {
        // failId -1 means no queued post, so asking for -1 returns every block that belongs only
        // to a draft.
        return DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.FailId.eq(failId))
                .orderAsc(AddImgTextEntityDao.Properties.Id).list();
    }

    /** The blocks saved with a queued forum post (their failId is the post's row id). */
    public static List<AddImgTextEntity> getImgTextsByForumId(Long forumId) {
        return getImgTextsByFailId(forumId);
    }

    public static void deleteImgTextsByDraftId(Long draftId) {
        // Only the blocks are deleted. A caller that also wants their images gone must read the
        // block ids before this delete, since deleteImagesByItemId needs them.
        DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.DraftId.eq(draftId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteImgTextsByCid(Long cid) {
        deleteImgTextsByDraftId(cid);
    }

    public static void deleteImgTextsByFailId(Long failId) {
        // As with the draft variant, the images under these blocks are not deleted here.
        DaoManager.getAddImgTextDao().queryBuilder()
                .where(AddImgTextEntityDao.Properties.FailId.eq(failId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Images of a text block (itemId: the block's id).

    public static List<ForumQiNiuKeyEntity> getImagesByItemId(Long itemId) {
        // Images of one block in insertion order; an item id with no images gives an empty list.
        return DaoManager.getForumQiNiuKeyDao().queryBuilder()
                .where(ForumQiNiuKeyEntityDao.Properties.ItemId.eq(itemId))
                .orderAsc(ForumQiNiuKeyEntityDao.Properties.Id).list();
    }

    public static List<ForumQiNiuKeyEntity> getImagesByImgTextId(Long imgTextId) {
        return getImagesByItemId(imgTextId);
    }

    public static void deleteImagesByItemId(Long itemId) {
        DaoManager.getForumQiNiuKeyDao().queryBuilder()
                .where(ForumQiNiuKeyEntityDao.Properties.ItemId.eq(itemId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteImagesByImgTextId(Long imgTextId) {
        deleteImagesByItemId(imgTextId);
    }

    // Thread types chosen in a forum draft (pid: the draft id as text).

    public static List<TypesBean> getThemeTypes(String pid, String fid) {
        // Both the draft id as text and the forum id must match, so the same type chosen in two
        // forums is kept apart.
        return DaoManager.getTypesBeanDao().queryBuilder()
                .where(TypesBeanDao.Properties.Pid.eq(pid), TypesBeanDao.Properties.Fid.eq(fid))
                .orderAsc(TypesBeanDao.Properties.Id).list();
    }

    public static void deleteThemeTypes(String fid, String pid) {
        // The arguments run fid then pid, the reverse of getThemeTypes. Swapping them matches no
        // rows and deletes nothing.
        DaoManager.getTypesBeanDao().queryBuilder()
                .where(TypesBeanDao.Properties.Fid.eq(fid), TypesBeanDao.Properties.Pid.eq(pid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Queued forum posts.

    public static void deleteForumPublish(Long id) {
        // Removes only the queued post row; its image paths and thread types go through
        // deleteForumDraft.
        DaoManager.getForumPublishDao().queryBuilder()
                .where(Forum_PublishEntityDao.Properties.Id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Deletes what is left of a sent forum post: its local images and the thread types kept under it. */
    public static void deleteForumDraft(String fid, String publishId) {
        // The same publish id keys both the image paths and the thread types, so one value clears
        // both tables for that post.
        DaoManager.getForumImagePathDao().queryBuilder()
                .where(ForumImagePathEntityDao.Properties.ForumPublish.eq(publishId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        deleteThemeTypes(fid, publishId);
    }

    // Thread view state.

    public static ForumViewStateEntity getViewState(int tid) {
        // unique() returns null for a thread whose state was never saved.
        return DaoManager.getForumViewStateDao().queryBuilder()
                .where(ForumViewStateEntityDao.Properties.Tid.eq(tid)).unique();
    }

    public static void saveViewState(int tid, int scrollY, int type) {
        ForumViewStateEntity state = new ForumViewStateEntity();
        state.setTid(tid);
        state.setScrollY(scrollY);
        state.setType(type);
        DaoManager.getForumViewStateDao().save(state);
    }

    // Saved weather cities.

    public static List<CityInfoEntity> getCityList() {
        // Loads every saved city row; an empty table gives an empty list.
        return DaoManager.getDao().loadAll();
    }

    public static List<CityInfoEntity> queryCityById(int cityId) {
        // Returns a list rather than one row, so a city saved twice shows up twice. An empty list
        // means the city is not saved.
        return DaoManager.getDao().queryBuilder()
                .where(CityInfoEntityDao.Properties.City_id.eq(cityId)).list();
    }
}
