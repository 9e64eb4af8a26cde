/*
 * Shows the room chat in a RecyclerView, one text line per ChatMessage. The caller's message list
 * is held and appended to directly by addMessage. On each bind the message's cloud custom data, if
 * any, is parsed with Gson into a LiveUserInfo, and a nickname found there is put before the text;
 * otherwise the bare text is shown.
 */
package com.rennolix.tjp.watch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.Gson;
import com.rennolix.tjp.watch.bean.user.LiveUserInfo;
import com.rennolix.tjp.watch.chat.model.ChatMessage;

import java.util.List;

/**
 * The room chat list: one line per message, "nickname: text" when the sender is known.
 */
public class WatchChatAdapter extends RecyclerView.Adapter<WatchChatAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself is kept, so addMessage appends to the same list the caller holds.
     */
    private final List<ChatMessage> messages;
    private final ChatAdapterListener listener;
    /**
     * One Gson instance is reused for every bind.
     */
    private final Gson gson = new Gson();

    public WatchChatAdapter(Context context, List<ChatMessage> messages, ChatAdapterListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    /**
     * Only appends; the new row appears once the caller notifies the adapter.
     */
    public void addMessage(ChatMessage message) {
        messages.add(message);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.watch_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatMessage.Message message = messages.get(position).getMessage();
        // A ChatMessage without a Message shows an empty line.
        String text = message == null ? "" : message.getText();
        LiveUserInfo sender = null;
        if (message != null && !TextUtils.isEmpty(message.getCloudCustomData())) {
            try {
                // Unparseable JSON throws a RuntimeException, caught below, so a bad payload falls
                // back to the bare text instead of crashing the bind.
                sender = gson.fromJson(message.getCloudCustomData(), LiveUserInfo.class);
            } catch (RuntimeException e) {
                sender = null;
            }
        }
        // With sender nickname "host" and text "hi" the row reads "host: hi"; with no sender or an
        // empty nickname it reads "hi".
        holder.chatText.setText(sender == null || TextUtils.isEmpty(sender.getNickname()) ? text : sender.getNickname() + ": " + text);
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chatText;

        ViewHolder(View itemView) {
            super(itemView);
            chatText = itemView.findViewById(R.id.chatText);
        }
    }

    /**
     * Declares no methods; the adapter stores the listener but never calls it.
     */
    public interface ChatAdapterListener {
    }
}
