// Stand-in for Tencent TRTC (com.tencent.trtc.TRTCCloud), written from the app's callers. The real
// SDK is native code that can't load here. This one keeps the room, role, local audio, mute and
// capture volume state, and delivers on the main thread the callbacks a joined room would: joined,
// left, role switched, other users (other TRTCCloud objects of this process in the same room)
// joining and leaving, and the periodic volume report. No audio is captured or played: a speaking
// user's level is the capture volume it set.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.audio.TXAudioEffectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud shared;
    /** Every room of this process and the clouds in it, by room id. */
    private static final Map<String, Set<TRTCCloud>> ROOMS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();
    private TRTCCloudListener listener;
    private String room;
    private String userId = "";
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean localAudio;
    private boolean localMuted;
    private boolean remoteMuted;
    private int captureVolume = 100;
    private int volumeInterval;
    private final Runnable volumeReport = this::reportVolume;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) {
            shared = new TRTCCloud();
        }
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.exitRoom();
            shared = null;
        }
    }

    /** A second cloud of this process, e.g. to stand for another user in the same room. */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public static void setLogDirPath(String path) {
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        String id = params.strRoomId != null && !params.strRoomId.isEmpty() ? params.strRoomId : String.valueOf(params.roomId);
        if (room != null) {
            exitRoom();
        }
        if (id.isEmpty() || "0".equals(id) || params.userId == null || params.userId.isEmpty()) {
            post(() -> { if (listener != null) listener.onEnterRoom(-3316); });
            return;
        }
        room = id;
        userId = params.userId;
        role = params.role;
        Set<TRTCCloud> members;
        synchronized (ROOMS) {
            members = ROOMS.computeIfAbsent(id, k -> new LinkedHashSet<>());
            members.add(this);
        }
        final ArrayList<TRTCCloud> others = new ArrayList<>(members);
        others.remove(this);
        post(() -> {
            if (listener != null) {
                listener.onEnterRoom(1);
                for (TRTCCloud other : others) {
                    if (other.role == TRTCCloudDef.TRTCRoleAnchor) listener.onRemoteUserEnterRoom(other.userId);
                }
            }
            if (role == TRTCCloudDef.TRTCRoleAnchor) {
                for (TRTCCloud other : others) other.remoteEntered(userId);
            }
        });
    }

    public void exitRoom() {
        if (room == null) {
            return;
        }
        final String left = userId;
        final boolean wasAnchor = role == TRTCCloudDef.TRTCRoleAnchor;
        ArrayList<TRTCCloud> others;
        synchronized (ROOMS) {
            Set<TRTCCloud> members = ROOMS.get(room);
            members.remove(this);
            others = new ArrayList<>(members);
            if (members.isEmpty()) ROOMS.remove(room);
        }
        room = null;
        audioEffectManager.stopAll();
        post(() -> {
            if (listener != null) listener.onExitRoom(0);
            if (wasAnchor) {
                for (TRTCCloud other : others) other.remoteLeft(left);
            }
        });
    }

    /** Users of the room: only anchors are seen by the others. */
    public void switchRole(int role) {
        if (this.role == role) {
            post(() -> { if (listener != null) listener.onSwitchRole(0, ""); });
            return;
        }
        this.role = role;
        ArrayList<TRTCCloud> others = othersInRoom();
        final String id = userId;
        post(() -> {
            if (listener != null) listener.onSwitchRole(0, "");
            for (TRTCCloud other : others) {
                if (role == TRTCCloudDef.TRTCRoleAnchor) other.remoteEntered(id); else other.remoteLeft(id);
            }
        });
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localMuted = mute;
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteMuted = mute;
    }

    public void setAudioCaptureVolume(int volume) {
        captureVolume = Math.max(0, Math.min(150, volume));
    }

    public int getAudioCaptureVolume() {
        return captureVolume;
    }

    /** intervalMs > 0 starts the periodic onUserVoiceVolume report, 0 stops it. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeInterval = intervalMs;
        handler.removeCallbacks(volumeReport);
        if (intervalMs > 0) handler.postDelayed(volumeReport, intervalMs);
    }

    /** Room id this cloud is in, or null. */
    public String getRoomId() {
        return room;
    }

    public int getRole() {
        return role;
    }

    public boolean isLocalAudioStarted() {
        return localAudio;
    }

    public boolean isRemoteAudioMuted() {
        return remoteMuted;
    }

    /** The level this user speaks at: the capture volume while it is an anchor with local audio on. */
    private int speakingVolume() {
        if (room == null || role != TRTCCloudDef.TRTCRoleAnchor || !localAudio || localMuted) return 0;
        return Math.min(100, captureVolume);
    }

    private void reportVolume() {
        if (volumeInterval <= 0) return;
        if (room != null && listener != null) {
            ArrayList<TRTCCloudDef.TRTCVolumeInfo> list = new ArrayList<>();
            int total = 0;
            TRTCCloudDef.TRTCVolumeInfo self = new TRTCCloudDef.TRTCVolumeInfo();
            self.userId = "";
            self.volume = speakingVolume();
            list.add(self);
            total = Math.max(total, self.volume);
            if (!remoteMuted) {
                for (TRTCCloud other : othersInRoom()) {
                    if (other.role != TRTCCloudDef.TRTCRoleAnchor) continue;
                    TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
                    info.userId = other.userId;
                    info.volume = other.speakingVolume();
                    list.add(info);
                    total = Math.max(total, info.volume);
                }
            }
            listener.onUserVoiceVolume(list, total);
        }
        handler.postDelayed(volumeReport, volumeInterval);
    }

    private ArrayList<TRTCCloud> othersInRoom() {
        ArrayList<TRTCCloud> others = new ArrayList<>();
        if (room == null) return others;
        synchronized (ROOMS) {
            Set<TRTCCloud> members = ROOMS.get(room);
            if (members != null) others.addAll(members);
        }
        others.remove(this);
        return others;
    }

    private void remoteEntered(String id) {
        if (listener != null && room != null) listener.onRemoteUserEnterRoom(id);
    }

    private void remoteLeft(String id) {
        if (listener != null) listener.onRemoteUserLeaveRoom(id, 0);
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
