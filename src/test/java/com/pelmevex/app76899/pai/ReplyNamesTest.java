/*
 * Builds a reply to a reply through the API, switching accounts between steps. It then opens the
 * post's detail and finds the reply by its exact text. The text must carry two clickable spans.
 * Clicking each one starts PersonHomeActivity with the matching user's uid as a string extra.
 */
package com.pelmevex.app76899.pai;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelmevex.app76899.activity.My.PersonHomeActivity;
import com.pelmevex.app76899.activity.Pai.PaiDetailActivity;
import com.pelmevex.app76899.entity.UserDataEntity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A reply to a reply reads "回复B:..." on the detail screen: its two users' parts open their homes. */
public class ReplyNamesTest extends PaiTestCase {

    @Test
    public void replyTextOpensBothHomes() throws Exception {
        UserDataEntity author = signIn("13900000131").getData();
        int id = publish("新开的面包店");
        UserDataEntity guest = signIn("13900000132").getData();
        // A replyId of 0 replies to the post; the returned id is the target of the author's answer
        // below.
        int first = reply(id, 0, "在哪里");
        // Signing in again as the author makes the next reply come from the author.
        signIn("13900000131");
        reply(id, first, "中山路口");

        Activity detail = open(PaiDetailActivity.class, PaiDetailTest.detailIntent(id));
        TextView text = withText(detail, "回复" + guest.getUsername() + ":中山路口");
        assertNotNull(texts(detail).toString(), text);
        ClickableSpan[] users = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // One span per user: the replying author and the user replied to.
        assertEquals(2, users.length);

        users[0].onClick(text);
        Intent home = nextStarted(detail);
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        // The uid extra is a string, hence String.valueOf.
        assertEquals(String.valueOf(author.getUid()), home.getStringExtra("uid"));
        users[1].onClick(text);
        assertEquals(String.valueOf(guest.getUid()), nextStarted(detail).getStringExtra("uid"));
    }
}
