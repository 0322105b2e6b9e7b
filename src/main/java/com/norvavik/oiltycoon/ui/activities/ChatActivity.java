/*
 * Shows the game's chat room and posts the player's messages. Loading and sending each run the
 * blocking person call on a new thread, then switch back to the UI thread to touch views. The four
 * lists are shared with the adapter and rebuilt in place, so the adapter reads the latest snapshot
 * after notifyDataSetChanged. A send that succeeds reloads the whole list.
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
import android.widget.Toast;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.masters.MilestoneManager;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.adapters.ChatAdapter;

import java.util.ArrayList;

/**
 * The players' chat room, kept on the game server: the player's own messages as MINE, the rest
 * as OTHERS.
 */
public class ChatActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EditText etMessage;
    private Button sendButton;
    private Person person;
    private ChatAdapter adapter;
    /**
     * Four parallel lists owned by this activity and handed to the adapter once. Index i of each
     * list describes the same row, so the lists must be cleared and filled together.
     */
    private ArrayList<Integer> types = new ArrayList<>();
    private ArrayList<Integer> profiles = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        person = Person.getInstance();

        recyclerView = findViewById(R.id.recycler_view);
        etMessage = findViewById(R.id.et_message);
        sendButton = findViewById(R.id.btn_send);

        // The adapter keeps these list objects, so showMessages must refill them rather than
        // assign new lists, or the adapter would go on showing the old rows.
        adapter = new ChatAdapter(types, profiles, names, messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArraysData data = person.getChatMessages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessages(data.getArr1(), data.getArr2());
                    }
                });
            }
        }).start();
    }

    /**
     * Each load replaces every row instead of appending, so the rows already shown do not repeat
     * after a send triggers a reload.
     */
    private void showMessages(ArrayList<String> newNames, ArrayList<String> newMessages) {
        String userName = person.getUserName();
        types.clear();
        profiles.clear();
        names.clear();
        messages.clear();
        // Stops at the shorter list, so a name with no matching message, or the reverse, is
        // dropped instead of throwing. For example, 5 names and 4 messages give 4 rows.
        for (int i = 0; i < newNames.size() && i < newMessages.size(); i++) {
            String name = newNames.get(i);
            // A row counts as the player's own only when its name exactly equals the stored user
            // name. Any other name, including one that differs only in case, shows as OTHERS.
            types.add(name.equals(userName) ? ChatAdapter.MINE : ChatAdapter.OTHERS);
            // The avatar comes from the first letter of the name. An empty name passes a space
            // instead, so charAt(0) cannot throw.
            profiles.add(MilestoneManager.getInstance().getUserProfilePic(name.isEmpty() ? ' ' : name.charAt(0)));
            names.add(name);
            messages.add(newMessages.get(i));
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which is the last row. This is skipped when there are no
        // rows, because position -1 is not valid.
        if (!types.isEmpty()) {
            recyclerView.scrollToPosition(types.size() - 1);
        }
    }

    private void sendMessage() {
        final String message = etMessage.getText().toString().trim();
        // The text is trimmed first, so a message made only of spaces counts as empty and is never
        // sent.
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until the send finishes, so repeated taps cannot post the same
        // message twice. It is enabled again on both success and failure.
        sendButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = person.sendChatMessage(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                        if (sent) {
                            // The field is cleared only after the server accepts the message, so a
                            // failed send keeps the text for another try.
                            etMessage.setText("");
                            loadMessages();
                        } else {
                            Toast.makeText(ChatActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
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
