/*
 * Binds a list of UserInfo seats to a four-column grid through a private adapter; the list itself
 * is the seat model, indexed by position. Updates either replace the whole list or change one
 * entry and notify that position. showEmoji leaves an emoji waiting in the adapter until the seat
 * is next bound. Clicks go to one MicClickListener with the seat's info and position.
 */
package com.quararen.living.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.UserInfo;
import com.quararen.base.been.im.EmojiItemBean;
import com.quararen.base.utils.ImgUtil;
import com.quararen.living.R;
import com.quararen.living.callback.MicClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The seats of a station (radio) room, in one row: avatar, name, a speaking mark and an emoji
 * over the avatar. A seat with uid 0 is free, uid -1 is locked. In the room's noble (chatMode 2)
 * and guard (chatMode 3) modes every station seat is a noble or guard seat.
 */
public class MicForStationView extends RecyclerView {

    /**
     * The list passed to setData is kept as given and returned by getData; changes made through it
     * reach the screen only after a notify.
     */
    private List<UserInfo> data = new ArrayList<>();
    private MicClickListener micClickListener;
    private final SeatAdapter adapter = new SeatAdapter();

    public MicForStationView(@NonNull Context context) {
        this(context, null);
    }

    public MicForStationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(adapter);
    }

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> list) {
        // A null list becomes an empty one, which shows no seats and has no free seat.
        data = list == null ? new ArrayList<>() : list;
        adapter.notifyDataSetChanged();
    }

    public void setMicClickListener(MicClickListener listener) {
        micClickListener = listener;
    }

    public boolean hasFreeMic() {
        for (UserInfo info : data) {
            // Only uid 0 counts as free; a locked seat (-1) does not.
            if (info.getUid() == 0) return true;
        }
        return false;
    }

    public boolean hasFreeNobleMic() {
        // Same answer as hasFreeMic, since in these modes every station seat is of this kind.
        return hasFreeMic();
    }

    public boolean hasFreeGuardMic() {
        return hasFreeMic();
    }

    /** The user sits down: the seat his type names (1-based) takes him. */
    public void onUpToMic(UserInfo userInfo) {
        if (userInfo == null) return;
        // Type 3 puts the user at index 2; a type outside 1..size is ignored by updateMicSeat.
        updateMicSeat(userInfo.getType() - 1, userInfo);
    }

    public void updateMicSeat(int index, UserInfo userInfo) {
        if (userInfo == null || index < 0 || index >= data.size()) return;
        data.set(index, userInfo);
        adapter.notifyItemChanged(index);
    }

    public void updateSpeakingWave(int index, UserInfo userInfo) {
        // The seat is only rebound from the entry already in data, so the speaking flag must be
        // set on that entry first.
        if (index < 0 || index >= data.size()) return;
        adapter.notifyItemChanged(index);
    }

    public void showEmoji(int index, EmojiItemBean emojiItemBean) {
        if (emojiItemBean == null || index < 0 || index >= data.size()) return;
        // Only the newest emoji per seat is kept; an earlier one not yet shown is replaced.
        adapter.emojis.put(index, emojiItemBean.getEmoji_gif());
        adapter.notifyItemChanged(index);
    }

    private class SeatAdapter extends RecyclerView.Adapter<SeatHolder> {
        final android.util.SparseArray<String> emojis = new android.util.SparseArray<>();

        @NonNull
        @Override
        public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SeatHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
            UserInfo info = data.get(position);
            // Free seats, locked seats and seats without an avatar all show the default seat
            // image.
            if (info.getUid() > 0 && !TextUtils.isEmpty(info.getAvatar())) {
                ImgUtil.loadImage(getContext(), info.getAvatar(), holder.icon, R.drawable.base_avter_placeholder);
            } else {
                holder.icon.setImageResource(R.drawable.chatting_mic_default);
            }
            // A locked seat shows the locked label even if it has a nickname; any other seat
            // without a nickname shows the vacancy label.
            holder.name.setText(info.getUid() == -1 ? "锁麦中"
                    : TextUtils.isEmpty(info.getNickname()) ? "虚位以待" : info.getNickname());
            // A speaking user's name turns yellow.
            holder.name.setTextColor(info.getMic_speaking() ? Color.parseColor("#FFEC6A") : Color.WHITE);
            String emoji = emojis.get(position);
            holder.emoji.setVisibility(emoji == null ? View.GONE : View.VISIBLE);
            if (emoji != null) {
                // The emoji is removed once bound, so the next rebind of this seat, e.g. for a
                // speaking change, hides it.
                emojis.remove(position);
                ImgUtil.loadImage(getContext(), emoji, holder.emoji);
            }
            // The listener field is read at tap time, so a later setMicClickListener still
            // applies; info and position are those of this bind.
            holder.itemView.setOnClickListener(v -> {
                if (micClickListener != null) micClickListener.onMicClick(v, info, position);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private static class SeatHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView emoji;
        final TextView name;

        SeatHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            // 44dp in pixels, e.g. 132 at density 3.
            int size = (int) (44 * context.getResources().getDisplayMetrics().density);
            FrameLayout frame = new FrameLayout(context);
            icon = new ImageView(context);
            emoji = new ImageView(context);
            frame.addView(icon, new FrameLayout.LayoutParams(size, size));
            // Added second, the emoji draws over the avatar at the same size.
            frame.addView(emoji, new FrameLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setSingleLine(true);
            root.addView(frame);
            root.addView(name);
        }
    }
}
