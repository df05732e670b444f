// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's callers.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads SVGA 2.x animation files (a zlib-compressed MovieEntity protobuf) from the assets. Only the
 * movie's params (fps, frames) are read: nothing is drawn here.
 */
public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /**
     * Reports the animation of the named asset, or onError when it is missing or no SVGA 2.x file
     * with a frame rate and frames.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        SVGAVideoEntity entity;
        // Reading and parsing run on the calling thread, so the callback fires before this method
        // returns; SVGAPlayer's parser decodes on a background thread and calls back on the main
        // thread.
        try (InputStream in = context.getAssets().open(name)) {
            // An SVGA 1.x file, which SVGAPlayer reads as a zip archive, fails to inflate here and
            // ends in onError.
            entity = parse(inflate(readAll(in)));
        } catch (IOException | DataFormatException | RuntimeException e) {
            entity = null;
        }
        if (entity == null) {
            callback.onError();
        } else {
            callback.onComplete(entity);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /** MovieEntity field 2 is MovieParams, whose field 3 is fps and field 4 frames. */
    private static SVGAVideoEntity parse(byte[] movie) {
        Protobuf entity = new Protobuf(movie, 0, movie.length);
        while (entity.hasMore()) {
            int tag = (int) entity.varint();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int length = (int) entity.varint();
                Protobuf params = new Protobuf(movie, entity.position, entity.position + length);
                int fps = 0;
                int frames = 0;
                while (params.hasMore()) {
                    int field = (int) params.varint();
                    if (field == (3 << 3)) {
                        fps = (int) params.varint();
                    } else if (field == (4 << 3)) {
                        frames = (int) params.varint();
                    } else {
                        params.skip(field & 7);
                    }
                }
                return fps > 0 && frames > 0 ? new SVGAVideoEntity(fps, frames) : null;
            }
            entity.skip(tag & 7);
        }
        return null;
    }

    /** Walks protobuf fields between two offsets. */
    private static final class Protobuf {
        private final byte[] data;
        private final int end;
        int position;

        Protobuf(byte[] data, int start, int end) {
            if (end > data.length) {
                throw new IllegalArgumentException("field runs past the end");
            }
            this.data = data;
            this.position = start;
            this.end = end;
        }

        boolean hasMore() {
            return position < end;
        }

        long varint() {
            long value = 0;
            for (int shift = 0; ; shift += 7) {
                if (position >= end) {
                    throw new IllegalArgumentException("truncated varint");
                }
                byte b = data[position++];
                value |= (long) (b & 0x7f) << shift;
                if (b >= 0) {
                    return value;
                }
            }
        }

        void skip(int wireType) {
            switch (wireType) {
                case 0: varint(); break;
                case 1: position += 8; break;
                case 2:
                    int length = (int) varint();
                    position += length;
                    break;
                case 5: position += 4; break;
                default: throw new IllegalArgumentException("wire type " + wireType);
            }
        }
    }
}
