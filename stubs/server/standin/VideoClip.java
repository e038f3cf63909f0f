package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the stand-in's short video clips: an MP4 file with one H.264 (Baseline) track whose frames
 * are all IDR pictures of uncoded I_PCM macroblocks, so no encoder is needed. Each frame shows a light
 * band that moves across a grey picture.
 */
final class VideoClip {

    private static final int MBS_W = 4, MBS_H = 3, FPS = 5;
    private static final int W = MBS_W * 16, H = MBS_H * 16;

    private VideoClip() {
    }

    /** An MP4 clip of the given length in seconds. */
    static byte[] mp4(int seconds) {
        int frames = Math.max(1, seconds) * FPS;
        byte[] sps = nal(0x67, sps());
        byte[] pps = nal(0x68, pps());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int[] sizes = new int[frames];
        for (int i = 0; i < frames; i++) {
            byte[] slice = nal(0x65, slice(i));
            sizes[i] = slice.length + 4;
            data.writeBytes(int32(slice.length));
            data.writeBytes(slice);
        }
        byte[] ftyp = box("ftyp", ascii("isom"), int32(512), ascii("isomiso2avc1mp41"));
        int duration = frames * 1000 / FPS;
        byte[] moov = moov(sps, pps, sizes, duration, 0);
        moov = moov(sps, pps, sizes, duration, ftyp.length + moov.length + 8);
        return concat(ftyp, moov, box("mdat", data.toByteArray()));
    }

    private static byte[] sps() {
        Bits b = new Bits();
        b.u(8, 66).u(8, 0xC0).u(8, 10).ue(0); // Baseline, constraint sets 0 and 1, level 1.0, id 0
        b.ue(0).ue(2).ue(1).u(1, 0); // log2_max_frame_num 4, poc type 2, one reference frame
        b.ue(MBS_W - 1).ue(MBS_H - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0); // frames only, no crop, no VUI
        return b.trailing();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // CAVLC, one slice group
        b.se(0).se(0).se(0).u(1, 0).u(1, 0).u(1, 0);
        return b.trailing();
    }

    private static byte[] slice(int frame) {
        Bits b = new Bits();
        b.ue(0).ue(7).ue(0).u(4, 0).ue(frame % 2); // first mb, I slice, pps 0, frame_num 0, idr_pic_id
        b.u(1, 0).u(1, 0).se(0); // dec_ref_pic_marking, slice_qp_delta
        int band = frame * 4 % W;
        for (int mb = 0; mb < MBS_W * MBS_H; mb++) {
            b.ue(25).align(); // I_PCM
            int x0 = mb % MBS_W * 16;
            for (int i = 0; i < 256; i++) {
                int x = x0 + i % 16;
                b.u(8, Math.abs(x - band) < 6 ? 220 : 90);
            }
            for (int i = 0; i < 128; i++) {
                b.u(8, 128);
            }
        }
        return b.trailing();
    }

    /** A NAL unit: header byte, then the payload with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte v : rbsp) {
            if (zeros >= 2 && (v & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] moov(byte[] sps, byte[] pps, int[] sizes, int duration, int dataOffset) {
        byte[] matrix = concat(int32(0x10000), int32(0), int32(0), int32(0), int32(0x10000), int32(0), int32(0), int32(0), int32(0x40000000));
        byte[] mvhd = full("mvhd", 0, int32(0), int32(0), int32(1000), int32(duration), int32(0x10000), int16(0x100), new byte[10],
                matrix, new byte[24], int32(2));
        byte[] tkhd = full("tkhd", 3, int32(0), int32(0), int32(1), int32(0), int32(duration), new byte[8], int16(0), int16(0), int16(0),
                int16(0), matrix, int32(W << 16), int32(H << 16));
        byte[] mdhd = full("mdhd", 0, int32(0), int32(0), int32(1000), int32(duration), int16(0x55C4), int16(0));
        byte[] hdlr = full("hdlr", 0, int32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] avcC = box("avcC", new byte[] {1, 66, (byte) 0xC0, 10, (byte) 0xFF, (byte) 0xE1}, int16(sps.length), sps, new byte[] {1},
                int16(pps.length), pps);
        byte[] name = new byte[32];
        byte[] avc1 = box("avc1", new byte[6], int16(1), new byte[16], int16(W), int16(H), int32(0x480000), int32(0x480000), int32(0),
                int16(1), name, int16(0x18), int16(0xFFFF), avcC);
        ByteArrayOutputStream stsz = new ByteArrayOutputStream();
        for (int s : sizes) {
            stsz.writeBytes(int32(s));
        }
        byte[] stbl = box("stbl", full("stsd", 0, int32(1), avc1), full("stts", 0, int32(1), int32(sizes.length), int32(1000 / FPS)),
                full("stsc", 0, int32(1), int32(1), int32(sizes.length), int32(1)),
                full("stsz", 0, int32(0), int32(sizes.length), stsz.toByteArray()), full("stco", 0, int32(1), int32(dataOffset)));
        byte[] minf = box("minf", full("vmhd", 1, new byte[8]), box("dinf", full("dref", 0, int32(1), full("url ", 1))), stbl);
        return box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(int32(body.length + 8), ascii(type), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) {
        return box(type, concat(int32(flags)), concat(parts));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static byte[] int16(int v) {
        return new byte[] {(byte) (v >>> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An RBSP bit writer with the Exp-Golomb codes of H.264. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >>> i & 1);
                if (++n == 8) {
                    out.write(cur);
                    cur = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits se(int v) {
            return ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        Bits align() {
            while (n != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1).align();
            return out.toByteArray();
        }
    }
}
