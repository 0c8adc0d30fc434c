/*
 * Builds DER encodings from Java values by walking them twice: writeTo first runs with a null
 * buffer and only returns the encoded size, then encode allocates an array of exactly that size
 * and runs writeTo again to fill it from offset 0. writeTo dispatches on the runtime type to the
 * list, set, string, integer or raw-byte writers, which call back into writeTo for nested elements
 * and share writeLength and writeTlv for the tag-length-value layout. Lists become SEQUENCEs, sets
 * become SETs with sorted members, null becomes NULL, and byte arrays count as already encoded.
 * The public helpers wrap bytes as BIT STRING or OCTET STRING, or retag an encoded value.
 */
package app.device;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Achtung: Minimalistische DER-/TLV-Implementierung
 * (Definite Length, primitive/einfache Typen).
 *
 * Unterstützt:
 *  - Integer (BigInteger / int)
 *  - Zeichenketten
 *  - Byte-Arrays (Roh-TLVs)
 *  - Listen & Sets
 */
class DerEncoder {

    private static final int integerTag     = 0x02;
    public static int flowA = 2318 + 604;
    private static final int bitStringTag   = 0x03;
    private static final int octetStringTag = 0x04;
    private static final int utf8StringTag  = 0x0C;
    /**
     * The sequence and set tags already include the constructed bit 0x20, unlike the primitive
     * tags above.
     */
    private static final int sequenceTag    = 0x30;
    private static final int setTag         = 0x31;
    private static final int nullTag        = 0x05;
    private static final int shortFormLimit = 0x80; // Längen < 128 Bytes werden in Kurzform kodiert
public static int flowB = 7310 + 1043;

    // Häufige vorgefertigte OIDs (Distinguished Encoding Rules)
    static final byte[] oidEcdsaWithSha256 =
            {6, 8, 42, (byte) 134, 72, (byte) 206, 61, 4, 3, 2};
    /**
     * Each array is a finished TLV, so it can be put into a list as a byte[] element and copied
     * unchanged by writeRaw.
     */
    static final byte[] oidSha256WithRsa =
            {6, 9, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 1, 11};
    static final byte[] oidCommonName =
            {6, 3, 85, 4, 3};
    static final byte[] oidPkcs9MessageDigest =
            {6, 9, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 9, 4};
    static final byte[] oidPkcs9Attribute25 =
            {6, 10, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 9, 25, 3};
    static final byte[] oidPkcs9ContentType =
            {6, 9, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 9, 3};
    static final byte[] oidPkcs9Attribute21 =
            {6, 9, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 9, 21};
    static final byte[] oidPkcs7Data =
            {6, 9, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 7, 1};
    static final byte[] oidPkcs7SignedData =
            {6, 9, 42, (byte) 134, 72, (byte) 134, (byte) 247, 13, 1, 7, 2};
    static final byte[] oidSha256 =
            {6, 9, 96, (byte) 134, 72, 1, 101, 3, 4, 2, 1};

    /**
     * Berechnet die kodierte Länge und schreibt nach v (bei v == null nur die Länge).
     * Nicht unterstützte Typen liefern 0.
     */
    private static int writeTo(Object o, byte[] v, int outIdx) {
        // A null value encodes as the two-byte element 05 00, and its size is reported in the
        // measuring pass as well.
        if (o == null) {
            if (v != null) {
                v[outIdx] = nullTag;
                v[outIdx + 1] = 0x00;
            }
            return 2;
        } else if (o instanceof List) {
            return writeList((List) o, v, outIdx);
        } else if (o instanceof Set) {
            return writeSet((Set) o, v, outIdx);
        } else if (o instanceof String) {
            return writeString(String.valueOf(o), v, outIdx);
        } else if (o instanceof Integer) {
            return writeBigInteger(BigInteger.valueOf((Integer) o), v, outIdx);
        } else if (o instanceof BigInteger) {
            return writeBigInteger((BigInteger) o, v, outIdx);
        } else if (o instanceof byte[]) {
            return writeRaw((byte[]) o, v, outIdx);
        } else {
            // Unsupported types contribute zero bytes, so an enclosing list or set silently drops
            // them instead of failing.
            return 0;
        }
    }

    /**
     * Kodiert ein Objekt in DER.
     * Byte-Arrays gelten als bereits kodiert und werden kopiert zurückgegeben.
     */
    public static byte[] encode(Object o) {
        if (o instanceof byte[]) {
            return ((byte[]) o).clone();
        }

        // The first call only measures and the second fills the exactly sized array, so both
        // passes must compute identical sizes.
        byte[] bb = new byte[writeTo(o, null, -1)];
        writeTo(o, bb, 0);
        return bb;
    }

    private DerEncoder() {}

    public static byte[] encodeBitString(byte[] b) {
        if (b == null) return null;

        // The content gets one leading unused-bits byte, always zero here, so a 3-byte input gives
        // 03 04 00 followed by the three bytes.
        int len = b.length + 1;
        int lenlen = writeLength(len, null, -1);
        byte[] bb = new byte[1 + lenlen + len];

        bb[0] = bitStringTag;
        // p is the number of length bytes written, so the unused-bits byte sits right after them
        // at 1 + p.
        int p = writeLength(len, bb, 1);
        bb[1 + p] = 0x00; // unused bits
        System.arraycopy(b, 0, bb, 2 + p, b.length);
        return bb;
    }

    public static byte[] encodeTagged(Object o, byte classTag, byte tagNo) {
        byte[] bb = new byte[writeTo(o, null, -1)];
        writeTo(o, bb, 0);

        int pClass = classTag << 6;
        // The class goes into the top two bits and 0x20 marks the element constructed, e.g.
        // classTag 2 and tagNo 0 give 0xA0; only this tag byte is replaced, the original length
        // and content stay, and a tagNo above 31 would overlap the other bits.
        bb[0] = (byte) (pClass | 0x20 | tagNo);
        return bb;
    }

    private static int writeList(List list, byte[] v, int idx) {
        int p = idx;
        if (v != null) {
            // The content length is known only after the children are written, so the writer
            // assumes a one-byte length and starts the children at idx + 2.
            v[idx] = (byte) sequenceTag;
            p += 2;
        }
        int l = 0;
        for (Object o : list) {
            int len = writeTo(o, v, p);
            l += len;
            if (v != null) {
                p += len;
            }
        }

        int lenlen = writeLength(l, null, -1);
        int llen = 1 + lenlen + l;

        if (v != null) {
            // Content of 128 bytes or more needs lenlen length bytes instead of one, so the
            // children move right by lenlen - 1; e.g. 200 bytes need 81 C8 and a one-byte shift,
            // and System.arraycopy handles the overlapping ranges.
            if (lenlen > 1) {
                // bringt das Innere auf die richtige Position
                System.arraycopy(v, idx + 2, v, idx + 1 + lenlen, l);
            }
            writeLength(l, v, idx + 1);
        }
        return llen;
    }

    private static int writeLength(int length, byte[] v, int levIdx) {
        // The long form is a first byte 0x80 plus the count of following bytes, then the length
        // big-endian, so 300 becomes 82 01 2C.
        if (length >= shortFormLimit) {
            int tmp = length;
            int lenlen = 0;
            // Counts the bytes needed by shifting until nothing is left; for 300 (0x012C) the loop
            // stops at lenlen 2.
            while (tmp >> (lenlen * 8) != 0) {
                lenlen++;
            }
            if (v == null) {
                return 1 + lenlen;
            }

            int idx = levIdx;
            v[idx++] = (byte) (lenlen | 0x80);
            for (int i = lenlen - 1; i >= 0; i--) {
                v[idx++] = (byte) (length >> (i * 8) & 0xff);
            }
            return lenlen + 1;
        } else {
            // The short form writes nothing at index 0 or below; every caller here passes a
            // position after a tag byte.
            if (v != null && levIdx > 0)
                v[levIdx] = (byte) length;
            return 1;
        }
    }

    private static int writeBigInteger(BigInteger bi, byte[] v, int idx) {
        // toByteArray gives the shortest two's-complement form, so 127 encodes as 02 01 7F while
        // 128 needs a leading zero: 02 02 00 80.
        return writeTlv(integerTag, bi.toByteArray(), v, idx);
    }

    private static int writeTlv(int tag, byte[] nerv, byte[] v, int idx) {
        if (nerv == null) {
            return 0;
        }

        int len = nerv.length + 1; // +1 Tag
        len += writeLength(nerv.length, null, -1);

        // Bytes are written only when the buffer is at least as long as this element; the size is
        // returned either way.
        if (v != null && v.length >= len) {
            v[idx++] = (byte) tag;
            idx += writeLength(nerv.length, v, idx);
            System.arraycopy(nerv, 0, v, idx, nerv.length);
        }

        return len;
    }

    private static int writeSet(Set l, byte[] v, int idx) {
        // The measuring pass only sums the member sizes, because their order does not change the
        // total.
        if (v == null) {
            int len = 0;
            Iterator iterator = l.iterator();
            while (iterator.hasNext()) {
                len += writeTo(iterator.next(), null, -1);
            }
            int lenlen = writeLength(len, null, -1);
            return 1 + lenlen + len;
        }

        List<byte[]> nerverlist = new ArrayList<>(l.size());

        int sumSize = 0;
        for (Object entry : l) {
            // In the writing pass each member is encoded into its own array, since the members are
            // ordered by their encoded bytes, which exist only after encoding.
            byte[] entryNerv = encode(entry);
            nerverlist.add(entryNerv);
            sumSize += entryNerv.length;
        }

        int lenlen = writeLength(sumSize, null, -1);
        int totalLen = 1 + lenlen + sumSize;

        if (v.length >= totalLen) {
            // sortiert die kodierten Elemente lexikographisch (vorzeichenlose Bytes),
            // bei gleichem Präfix kommt das kürzere zuerst
            Collections.sort(nerverlist,
                    new Comparator<byte[]>() {
                        @Override
                        public int compare(byte[] bb1, byte[] bb2) {
                            int len1;
                            int ign;
                            // ign is the result when the common prefix matches, so equal arrays
                            // return 0 and duplicates are kept and both written.
                            if (bb1.length > bb2.length) { len1 = bb2.length; ign = 1; }
                            else if (bb1.length < bb2.length) { len1 = bb1.length; ign = -1; }
                            else { len1 = bb1.length; ign = 0; }
                            for (int i = 0; i < len1; i++) {
                                // Masking with 0xff compares the bytes as unsigned, so 0x80 sorts
                                // after 0x7F.
                                int e1 = bb1[i] & 0xff;
                                int e2 = bb2[i] & 0xff;
                                if (e1 < e2)                  return -1;
                                else if (e1 > e2)            return 1;
                            }

                            return ign;
                        }
                    });

            int p = idx;
            v[p++] = setTag;
            p += writeLength(sumSize, v, p);

            for (byte[] nervbb : nerverlist) {
                System.arraycopy(nervbb, 0, v, p, nervbb.length);
                p += nervbb.length;
            }
        }

        return totalLen;
    }

    private static int writeString(String v, byte[] d, int s) {
        // The string is stored as UTF-8 under the UTF8String tag, so a non-ASCII character adds
        // several bytes to the length.
        byte[] bb = v.getBytes(StandardCharsets.UTF_8);

        return writeTlv(utf8StringTag, bb, d, s);
    }

    public static byte[] encodeOctetString(byte[] b) {
        if (b == null) return null;

        int len = b.length;
        int lenlen = writeLength(len, null, -1);
        byte[] bb = new byte[1 + lenlen + b.length];

        bb[0] = octetStringTag;
        int p = writeLength(len, bb, 1);
        // Unlike the bit string there is no extra leading byte, so the content starts right after
        // the tag and the p length bytes.
        System.arraycopy(b, 0, bb, 1 + p, b.length);
        return bb;
    }

    private static int writeRaw(byte[] rawDer, byte[] d, int tag) {
        if (d != null) {
            // The third argument is used as the destination offset, and the bytes are copied
            // unchanged, so they must already be a complete encoding.
            System.arraycopy(rawDer, 0, d, tag, rawDer.length);
        }
        return rawDer.length;
    }

}
