// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Picture helpers: tiny generated PNGs for the seeded images, base64 decoding, type sniffing. */
public final class Png {
    private Png() {
    }

    /**
     * A width x height RGB PNG in colour c1 with diagonal bands of c2 (colours as "#RRGGBB"), so
     * each seeded picture looks different and is plainly a placeholder.
     */
    public static byte[] bands(int width, int height, String c1, String c2) {
        int a = Integer.parseInt(c1.replace("#", ""), 16);
        int b = Integer.parseInt(c2.replace("#", ""), 16);
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < height; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < width; x++) {
                    int c = ((x + y) / 12) % 4 == 0 ? b : a;
                    z.write(c >> 16 & 0xff);
                    z.write(c >> 8 & 0xff);
                    z.write(c & 0xff);
                }
            }
            z.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(width);
            d.writeInt(height);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB, deflate, no filter set, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * Bytes of a base64 form field as the app sends them (Android's Base64.DEFAULT breaks lines;
     * a "data:image/...;base64," prefix and URL-safe letters are accepted too). Status 1 when
     * the text is not base64.
     */
    public static byte[] fromBase64(String text) {
        String s = text.trim();
        int comma = s.indexOf("base64,");
        if (s.startsWith("data:") && comma >= 0) {
            s = s.substring(comma + 7);
        }
        s = s.replace('-', '+').replace('_', '/').replace(' ', '+');
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(s);
            if (bytes.length == 0) {
                throw AppError.failed("图片数据为空");
            }
            return bytes;
        } catch (IllegalArgumentException e) {
            throw AppError.failed("图片数据格式不正确");
        }
    }

    /** The content type from the first bytes (PNG, JPEG, GIF, WebP), else octet-stream. */
    public static String contentType(byte[] b) {
        if (b.length >= 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') {
            return "image/webp";
        }
        return "application/octet-stream";
    }
}
