// Stand-in for the player library's default extractors factory: MP3 duration from MPEG audio frame headers.
package e.e.b.a.g0;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class c_2 implements g_2 {
    private static final int[] KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES = {44100, 48000, 32000};

    /**
     * This factory reads the whole stream here and returns a duration. It sums MP3 Layer III frame
     * lengths, or takes the count from a Xing/Info frame, and gives -1 for anything else. The
     * library's extractors factory only builds extractors and reads nothing itself.
     */
    @Override
    public long a(InputStream input) throws IOException {
        PushbackInputStream in = new PushbackInputStream(new BufferedInputStream(input), 10);
        byte[] id3 = new byte[10];
        int n = readFully(in, id3, 10);
        if (n == 10 && id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
            long size = ((id3[6] & 0x7F) << 21) | ((id3[7] & 0x7F) << 14) | ((id3[8] & 0x7F) << 7) | (id3[9] & 0x7F);
            skipFully(in, size + ((id3[5] & 0x10) != 0 ? 10 : 0));
        } else if (n > 0) {
            in.unread(id3, 0, n);
        }
        double ms = 0;
        int frames = 0;
        int header = 0;
        byte[] body = new byte[1441]; // room for the longest Layer III frame
        int b;
        while ((b = in.read()) >= 0) {
            header = (header << 8) | b;
            if ((header & 0xFFE00000) != 0xFFE00000) continue;
            int version = (header >>> 19) & 3; // 0: MPEG-2.5, 2: MPEG-2, 3: MPEG-1
            int layer = (header >>> 17) & 3; // 1: Layer III
            int bitrateIndex = (header >>> 12) & 15;
            int rateIndex = (header >>> 10) & 3;
            if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) continue;
            boolean v1 = version == 3;
            int rate = RATES[rateIndex] >> (v1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (v1 ? KBPS_V1 : KBPS_V2)[bitrateIndex] * 1000;
            int samples = v1 ? 1152 : 576;
            int length = (v1 ? 144 : 72) * bitrate / rate + ((header >>> 9) & 1);
            int got = readFully(in, body, length - 4);
            if (frames == 0) {
                // A Xing/Info header in the first frame carries the frame count of the whole stream.
                boolean mono = ((header >>> 6) & 3) == 3;
                int at = v1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
                if (got >= at + 12 && (tag(body, at, "Xing") || tag(body, at, "Info")) && (body[at + 7] & 1) != 0) {
                    long count = ((body[at + 8] & 0xFFL) << 24) | ((body[at + 9] & 0xFF) << 16)
                            | ((body[at + 10] & 0xFF) << 8) | (body[at + 11] & 0xFF);
                    if (count > 0) return count * samples * 1000 / rate;
                }
            }
            frames++;
            ms += samples * 1000.0 / rate;
            header = 0;
        }
        return frames == 0 ? -1 : Math.round(ms);
    }

    private static boolean tag(byte[] body, int at, String name) {
        for (int i = 0; i < 4; i++) {
            if (body[at + i] != name.charAt(i)) return false;
        }
        return true;
    }

    private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        int r;
        while (total < length && (r = in.read(buffer, total, length - total)) > 0) total += r;
        return total;
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) return;
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
