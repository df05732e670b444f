// Stand-in for Tencent LiteAV (com.tencent.liteav.audio.TXAudioEffectManager), written from the
// app's callers. The real SDK is native code that can't load here. This one keeps the voice changer,
// capture, ear-monitor and per-track volumes, and "plays" background music by the clock: a started
// track reports onStart, onPlayProgress once a second and onComplete at its end (after loopCount
// repeats), on the main thread; pause, resume and stop act on that clock. No sound is decoded: a
// local file lasts as long as its size takes at 128 kbit/s, any other path DEFAULT_TRACK_MS.
package com.tencent.liteav.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    public static final long DEFAULT_TRACK_MS = 180_000L;
    private static final long TICK_MS = 1000L;

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        /**
         * This stub ignores publish, since it sends nothing, while in the real SDK true makes
         * remote users hear the track as well as the local user.
         */
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Track> tracks = new HashMap<>();
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private TXVoiceChangerType voiceChanger = TXVoiceChangerType.TXLiveVoiceChangerType_0;
    private int voiceCaptureVolume = 100;
    private int allMusicVolume = 100;
    private boolean earMonitor;
    private int earMonitorVolume = 100;

    private class Track implements Runnable {
        final AudioMusicParam param;
        final long duration;
        long position;
        int loopsLeft;
        long resumedAt;
        boolean paused;
        int playoutVolume = 100;
        int publishVolume = 100;
        float pitch;

        Track(AudioMusicParam param) {
            this.param = param;
            long end = param.endTimeMS > 0 ? param.endTimeMS : getMusicDurationInMS(param.path);
            this.duration = Math.max(0, end - Math.max(0, param.startTimeMS));
            this.loopsLeft = Math.max(0, param.loopCount);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            position += now - resumedAt;
            resumedAt = now;
            TXMusicPlayObserver o = observers.get(param.id);
            if (position >= duration) {
                if (loopsLeft > 0) {
                    loopsLeft--;
                    position = 0;
                } else {
                    tracks.remove(param.id);
                    if (o != null) o.onComplete(param.id, 0);
                    return;
                }
            }
            if (o != null) o.onPlayProgress(param.id, position, duration);
            handler.postDelayed(this, Math.min(TICK_MS, duration - position));
        }
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
        voiceChanger = type;
    }

    public TXVoiceChangerType getVoiceChangerType() {
        return voiceChanger;
    }

    public void setVoiceCaptureVolume(int volume) {
        voiceCaptureVolume = volume;
    }

    public int getVoiceCaptureVolume() {
        return voiceCaptureVolume;
    }

    public void enableVoiceEarMonitor(boolean enable) {
        earMonitor = enable;
    }

    public boolean isVoiceEarMonitorEnabled() {
        return earMonitor;
    }

    public void setVoiceEarMonitorVolume(int volume) {
        earMonitorVolume = volume;
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) observers.remove(id); else observers.put(id, observer);
    }

    /** false (and onStart with -1) when the path is empty or a local file that doesn't exist. */
    public boolean startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        TXMusicPlayObserver o = observers.get(param.id);
        if (param.path == null || param.path.isEmpty() || (isLocal(param.path) && !new File(param.path).exists())) {
            if (o != null) handler.post(() -> o.onStart(param.id, -1));
            return false;
        }
        Track t = new Track(param);
        t.playoutVolume = allMusicVolume;
        t.publishVolume = allMusicVolume;
        tracks.put(param.id, t);
        t.resumedAt = SystemClock.uptimeMillis();
        if (o != null) handler.post(() -> o.onStart(param.id, 0));
        handler.postDelayed(t, Math.min(TICK_MS, t.duration));
        return true;
    }

    public void stopPlayMusic(int id) {
        Track t = tracks.remove(id);
        if (t != null) handler.removeCallbacks(t);
    }

    public void pausePlayMusic(int id) {
        Track t = tracks.get(id);
        if (t == null || t.paused) return;
        handler.removeCallbacks(t);
        t.position += SystemClock.uptimeMillis() - t.resumedAt;
        t.paused = true;
    }

    public void resumePlayMusic(int id) {
        Track t = tracks.get(id);
        if (t == null || !t.paused) return;
        t.paused = false;
        t.resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(t, Math.max(0, Math.min(TICK_MS, t.duration - t.position)));
    }

    public void setAllMusicVolume(int volume) {
        allMusicVolume = volume;
        for (Track t : tracks.values()) {
            t.playoutVolume = volume;
            t.publishVolume = volume;
        }
    }

    public void setMusicPlayoutVolume(int id, int volume) {
        Track t = tracks.get(id);
        if (t != null) t.playoutVolume = volume;
    }

    public void setMusicPublishVolume(int id, int volume) {
        Track t = tracks.get(id);
        if (t != null) t.publishVolume = volume;
    }

    public void setMusicPitch(int id, float pitch) {
        Track t = tracks.get(id);
        if (t != null) t.pitch = pitch;
    }

    public long getMusicCurrentPosInMS(int id) {
        Track t = tracks.get(id);
        if (t == null) return 0;
        return t.paused ? t.position : t.position + SystemClock.uptimeMillis() - t.resumedAt;
    }

    public long getMusicDurationInMS(String path) {
        if (path == null || path.isEmpty()) return 0;
        if (isLocal(path)) {
            File f = new File(path);
            return f.exists() ? Math.max(TICK_MS, f.length() * 1000L / 16000L) : 0;
        }
        return DEFAULT_TRACK_MS;
    }

    /** Stops every track (leaving the room). */
    public void stopAll() {
        for (Track t : tracks.values()) handler.removeCallbacks(t);
        tracks.clear();
    }

    private static boolean isLocal(String path) {
        return !path.contains("://") || path.startsWith("file://");
    }
}
