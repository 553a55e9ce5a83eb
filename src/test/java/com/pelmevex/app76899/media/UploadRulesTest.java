/*
 * Runs the upload service's reply job (type 1) with one picked picture and checks where the
 * attachment lands. replyWithPicture fills the shared selected-image list, builds the reply intent
 * and runs the service through UploadServiceTest.runService. The backend's attachment keys are
 * then read with BackendPeek: a signed-in user gets exactly one key under att/ plus their uid, and
 * a signed-out one gets none and a toast asking to sign in first.
 */
package com.pelmevex.app76899.media;

import android.content.Intent;

import com.pelmevex.app76899.MyApplication;
import com.pelmevex.app76899.entity.UsersEntity;
import com.pelmevex.app76899.entity.forum.ForumReplyEntity;
import com.pelmevex.app76899.service.UpLoadService;
import com.pelmevex.backend.BackendPeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Upload service rules: a reply picture goes to the attachment upload under the login token, and is refused without one. */
public class UploadRulesTest extends MediaTestCase {

    /** The reply job (type 1) with one picked picture, in the form onHandleIntent reads it. */
    private static void replyWithPicture() throws Exception {
        // The selected list is shared application state; clearing it first makes this picture the
        // only one uploaded, which the size check of 1 relies on.
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().add(DeviceGallery.picture("reply.jpg"));
        ForumReplyEntity reply = new ForumReplyEntity();
        // A reply with fid 1 and pid 0, passed as reply_content next to type 1.
        reply.setFid(1);
        reply.setPid(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class);
        intent.putExtra("type", 1);
        intent.putExtra("reply_content", reply);
        UploadServiceTest.runService(intent);
    }

    @Test
    public void replyPictureIsAttachedUnderTheLoginToken() throws Exception {
        UsersEntity user = signIn("13900007004");
        replyWithPicture();
        Collection<String> keys = BackendPeek.attachmentKeys(server);
        assertEquals(1, keys.size());
        // The key must begin with att/, the uid of the signed-in user and a slash; for uid 42 that
        // is att/42/.
        assertTrue(keys.toString(), keys.iterator().next().startsWith("att/" + user.getData().getUid() + "/"));
    }

    @Test
    public void replyPictureOfASignedOutUserIsRefused() throws Exception {
        // No signIn here, so the service runs without a login token.
        replyWithPicture();
        assertTrue(BackendPeek.attachmentKeys(server).isEmpty());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
