/*
 * Robolectric tests of the memes screens against GameServer: the list's paging, a like the server
 * accepts and one it refuses, sharing, opening a meme's comments and posting a comment. The first
 * test starts GameServer itself and builds MemesActivity directly. The second registers a player
 * through Start.register and then opens MemesCommentActivity with a "MemeID" extra. Rows come from
 * Start.row and their text from Start.text.
 */
package com.norvavik.oiltycoon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavik.oiltycoon.bl.models.MemesData;
import com.norvavik.oiltycoon.server.GameServer;
import com.norvavik.oiltycoon.ui.activities.MemesActivity;
import com.norvavik.oiltycoon.ui.activities.MemesCommentActivity;
import com.norvavik.oiltycoon.ui.adapters.MemesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static com.norvavik.oiltycoon.Start.row;
import static com.norvavik.oiltycoon.Start.text;
import static org.robolectric.Shadows.shadowOf;

/** The memes list, likes, shares and the comments of one meme. */
@RunWith(RobolectricTestRunner.class)
public class MemesTest {

    @Test
    public void listPagesInMemesAndLikesSharesAndOpensThem() throws Exception {
        GameServer.start();
        MemesActivity memes = Robolectric.buildActivity(MemesActivity.class).setup().get();
        RecyclerView rv = memes.findViewById(R.id.recycler_view);
        // No picture loads here: the first page (two memes) leaves the end of the list in sight,
        // which asks for the rest (meme 3); the next page comes back empty and ends the loading.
        Start.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Once the count reaches 3, the pause and one more waitFor leave time for any further page
        // to reach the adapter, so the next assertion shows the count settled at 3 rather than
        // passing through it.
        Thread.sleep(500);
        Start.waitFor(() -> true);
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("When the well finally gushes", text(first, R.id.tv_caption));
        assertEquals("Derrick", text(first, R.id.tv_user_name));
        // Counts show as the server sent them: 12 likes and no comments for the first meme.
        assertEquals("12", text(first, R.id.tv_like));
        assertEquals("0", text(first, R.id.tv_comment));
        assertEquals("One more upgrade and I stop, I promise", text(row(rv, 2), R.id.tv_caption));

        row(rv, 0).findViewById(R.id.ll_like).performClick();
        // The like is shown only once the server answers, so the test waits for the count to go
        // from 12 to 13.
        Start.waitFor(() -> text(row(rv, 0), R.id.tv_like).equals("13"));
        ((MemesAdapter) rv.getAdapter()).add(new MemesData("99", "Gone", "", "Nobody", "0", "0"));
        // Meme 99 is added only to the local adapter, at position 3 after the three loaded memes.
        row(rv, 3).findViewById(R.id.ll_like).performClick(); // a meme the server no longer has
        Start.waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
        // The refused like leaves the shown count at "0".
        assertEquals("0", text(row(rv, 3), R.id.tv_like));

        row(rv, 0).findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(memes).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the caption and carries a link with id=1, the first row's
        // meme id.
        assertTrue(text, text.startsWith("When the well finally gushes") && text.contains("studio.example/?id=1&"));

        row(rv, 1).findViewById(R.id.ll_comment).performClick();
        Intent open = shadowOf(memes).getNextStartedActivity();
        assertEquals(MemesCommentActivity.class.getName(), open.getComponent().getClassName());
        // The comment button passes the row's meme id as the string extra "MemeID"; row 1 holds
        // meme "2".
        assertEquals("2", open.getStringExtra("MemeID"));
    }

    @Test
    public void aMemeShowsItsCommentsAndTakesANewOne() throws Exception {
        Start.register("Memer");
        MemesCommentActivity meme = Robolectric.buildActivity(MemesCommentActivity.class,
                new Intent().putExtra("MemeID", "2")).setup().get();
        View root = meme.findViewById(android.R.id.content);
        RecyclerView rv = meme.findViewById(R.id.recycler_view);
        // A set adapter means the meme and its comments have loaded.
        Start.waitFor(() -> rv.getAdapter() != null);
        assertEquals("Me checking oil prices every five minutes", text(root, R.id.tv_meme_caption));
        assertEquals("Gusher", text(root, R.id.tv_meme_owner));
        assertEquals("7 likes", text(root, R.id.tv_meme_likes));
        // Meme 2 has no comments yet, so the post below must make the first one.
        assertEquals(0, rv.getAdapter().getItemCount());

        EditText comment = meme.findViewById(R.id.et_comment);
        // Whitespace only counts as empty: it is refused with a toast and nothing is sent.
        comment.setText("  ");
        meme.findViewById(R.id.btn_send).performClick();
        assertEquals("Type a message first", ShadowToast.getTextOfLatestToast());

        // The "&" must survive the request to the server, because the new row shows the text
        // unchanged.
        comment.setText("Pure gold & oil");
        meme.findViewById(R.id.btn_send).performClick();
        Start.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Memer", text(row(rv, 0), R.id.tv_user_name));
        assertEquals("Pure gold & oil", text(row(rv, 0), R.id.tv_user_comment));
        // After a successful send the input field is cleared.
        assertEquals("", comment.getText().toString());
    }
}
