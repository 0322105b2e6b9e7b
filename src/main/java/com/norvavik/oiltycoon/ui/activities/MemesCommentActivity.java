/*
 * Loads one meme and its comments by the meme ID from the starting intent, and lets the player
 * post a comment. Both the load and the post run on worker threads and return to the UI thread. A
 * successful post clears the field and reloads the whole screen, header and comments alike. The
 * header is filled only when the answer holds a caption, but the comment list gets a new adapter
 * on every load.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.adapters.MemeCommentAdapter;

/**
 * One meme (picture, caption, owner, likes) with its comments, and a field to post a comment.
 * The answer's lists: getArr3 owner, getArr5 caption, getArr6 picture, getArr7 likes.
 */
public class MemesCommentActivity extends AppCompatActivity {

    private TextView tvOwner, tvCaption, tvLikes;
    private ImageView ivMemePic;
    private RecyclerView recyclerView;
    private EditText etComment;
    private Button btnSend;
    private Person person;
    private String memeId;
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memes_comment);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.meme_comments_title);
        person = Person.getInstance();
        // The ID comes from the intent extra. If the extra is missing, the ID is null and is
        // passed as null to both the load and the post.
        memeId = getIntent().getStringExtra("MemeID");

        tvOwner = findViewById(R.id.tv_meme_owner);
        tvCaption = findViewById(R.id.tv_meme_caption);
        tvLikes = findViewById(R.id.tv_meme_likes);
        ivMemePic = findViewById(R.id.iv_meme_pic);
        etComment = findViewById(R.id.et_comment);
        btnSend = findViewById(R.id.btn_send);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment();
            }
        });
        loadComments();
    }

    private void loadComments() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArraysData arraysData = person.getMemeCommentDetails(memeId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The caption list decides whether the meme itself came back. Without a
                        // caption, the header keeps its layout text and only the comments update.
                        if (!arraysData.getArr5().isEmpty()) {
                            // Owner and likes fall back to an empty name and "0" when their lists
                            // are empty, so get(0) never throws on a partial answer.
                            tvOwner.setText(arraysData.getArr3().isEmpty() ? "" : arraysData.getArr3().get(0));
                            tvCaption.setText(arraysData.getArr5().get(0));
                            tvLikes.setText(getString(R.string.meme_likes_formatted,
                                    arraysData.getArr7().isEmpty() ? "0" : arraysData.getArr7().get(0)));
                            // Glide loads the picture from the sixth list only when that list has
                            // an entry. Otherwise the image view keeps whatever it showed before.
                            if (!arraysData.getArr6().isEmpty())
                                Glide.with(MemesCommentActivity.this).load(arraysData.getArr6().get(0)).into(ivMemePic);
                        }
                        // A new adapter on every load, so after a post the list shows the server's
                        // current comments.
                        recyclerView.setAdapter(new MemeCommentAdapter(arraysData, MemesCommentActivity.this));
                    }
                });
            }
        }).start();
    }

    private void postComment() {
        // The text is trimmed first, so a comment made only of spaces is rejected before any
        // request is made.
        final String comment = etComment.getText().toString().trim();
        if (comment.isEmpty()) {
            Toast.makeText(this, R.string.empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled while posting, so a double tap cannot post the comment twice.
        // It is enabled again whatever the result.
        btnSend.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The commenter is the stored "Game User ID", sent as a string. A key that was
                // never written reads as 0, so "0" would be sent.
                final boolean posted = person.postMemeComment(memeId,
                        String.valueOf(sharedPrefService.getInt("Game User ID")), comment);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSend.setEnabled(true);
                        if (posted) {
                            // The field is cleared only on success, so a failed comment stays in
                            // it for another try.
                            etComment.setText("");
                            loadComments();
                        } else {
                            Toast.makeText(MemesCommentActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
