/*
 * Stand-in for Qiniu's upload service (the "up" host that qiniu-android-sdk 7.3.x talks to), kept
 * in memory inside StubServer. It issues upload tokens in Qiniu's "AK:sign:policy" form, checks
 * them, and takes both upload styles the SDK uses: form upload (multipart POST "/" with token, key
 * and file) and chunked upload (mkblk, bput, mkfile). Replies carry key and hash like the cloud,
 * the hash being Qiniu's etag. Stored files can be read back (GET /<key>, uploaded(key)).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class QiniuStore {

    static final String BUCKET = "teltevel";
    private static final String ACCESS_KEY = "stub-access-key";
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    /** HTTP status and JSON body of one reply. */
    static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * The signing secret is drawn at random for each instance, so only tokens from issueToken on
     * this same instance pass checkToken; a token signed with a real access and secret key pair is
     * always rejected here, unlike the Qiniu service, which checks against the account's secret
     * key.
     */
    private final byte[] secret = new byte[20];
    /**
     * Uploads live only in this map for the life of the instance; nothing is persisted, unlike the
     * cloud bucket.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextBlock = 1;

    QiniuStore() {
        random.nextBytes(secret);
    }

    /** A token the SDK's UpToken.parse accepts: scope and deadline in the policy, signed. */
    synchronized String issueToken(long validSeconds) {
        JsonObject policy = new JsonObject();
        // The policy carries only scope and deadline, and the stub never reads any other policy
        // field, so options the real service honours from the policy, such as a custom returnBody,
        // have no effect; replies here always hold just hash and key.
        policy.addProperty("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + validSeconds);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    synchronized byte[] file(String key) {
        byte[] data = files.get(key);
        return data == null ? null : data.clone();
    }

    /** Form upload: the multipart fields token, key (optional) and file. */
    synchronized Reply formUpload(String contentType, byte[] body) {
        String boundary = boundary(contentType);
        if (boundary == null) {
            return error(400, "multipart boundary missing");
        }
        Map<String, byte[]> parts = Multipart.parse(body, boundary);
        byte[] tokenBytes = parts.get("token");
        String tokenError = checkToken(tokenBytes == null ? null : new String(tokenBytes, StandardCharsets.UTF_8));
        if (tokenError != null) {
            return error(401, tokenError);
        }
        byte[] data = parts.get("file");
        if (data == null) {
            return error(400, "file is empty");
        }
        byte[] keyBytes = parts.get("key");
        // Only the token, key and file fields are used; other form fields the SDK may send, such
        // as crc32 or x: variables, are ignored here, whereas the Qiniu service checks a supplied
        // crc32 against the file.
        return store(keyBytes == null ? null : new String(keyBytes, StandardCharsets.UTF_8), data);
    }

    /** POST /mkblk/{blockSize}, body = first chunk of the block. */
    synchronized Reply makeBlock(String authorization, int blockSize, byte[] chunk) {
        String tokenError = checkToken(upToken(authorization));
        if (tokenError != null) {
            return error(401, tokenError);
        }
        if (blockSize <= 0 || blockSize > BLOCK_SIZE || chunk.length > blockSize) {
            return error(400, "invalid block size");
        }
        String id = "b" + (nextBlock++) + "x" + Integer.toHexString(random.nextInt());
        ByteArrayOutputStream block = new ByteArrayOutputStream(blockSize);
        block.write(chunk, 0, chunk.length);
        blocks.put(id, block);
        return chunkReply(id, block, chunk);
    }

    /** POST /bput/{ctx}/{offset}, body = next chunk of the same block. */
    synchronized Reply putChunk(String authorization, String ctx, long offset, byte[] chunk) {
        String tokenError = checkToken(upToken(authorization));
        if (tokenError != null) {
            return error(401, tokenError);
        }
        ByteArrayOutputStream block = blocks.get(blockId(ctx));
        if (block == null || ctxLength(ctx) != block.size()) {
            return error(701, "invalid context");
        }
        if (offset != block.size()) {
            return error(400, "invalid offset");
        }
        block.write(chunk, 0, chunk.length);
        return chunkReply(blockId(ctx), block, chunk);
    }

    /** POST /mkfile/{size}[/key/{b64}][/mimeType/{b64}]..., body = block contexts joined by ','. */
    synchronized Reply makeFile(String authorization, long size, String key, byte[] body) {
        String tokenError = checkToken(upToken(authorization));
        if (tokenError != null) {
            return error(401, tokenError);
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        String ctxList = new String(body, StandardCharsets.UTF_8).trim();
        String[] ctxs = ctxList.isEmpty() ? new String[0] : ctxList.split(",");
        for (String ctx : ctxs) {
            ByteArrayOutputStream block = blocks.get(blockId(ctx.trim()));
            if (block == null || ctxLength(ctx.trim()) != block.size()) {
                return error(701, "invalid context");
            }
            byte[] bytes = block.toByteArray();
            all.write(bytes, 0, bytes.length);
        }
        if (all.size() != size) {
            return error(400, "file size does not match the blocks");
        }
        for (String ctx : ctxs) {
            blocks.remove(blockId(ctx.trim()));
        }
        return store(key, all.toByteArray());
    }

    private Reply store(String key, byte[] data) {
        String hash = etag(data);
        String storedKey = key == null ? hash : key;
        byte[] old = files.get(storedKey);
        if (old != null && !etag(old).equals(hash)) {
            return error(614, "file exists");
        }
        files.put(storedKey, data);
        JsonObject ok = new JsonObject();
        ok.addProperty("hash", hash);
        ok.addProperty("key", storedKey);
        return new Reply(200, ok);
    }

    private Reply chunkReply(String blockId, ByteArrayOutputStream block, byte[] chunk) {
        CRC32 crc = new CRC32();
        crc.update(chunk, 0, chunk.length);
        JsonObject ok = new JsonObject();
        ok.addProperty("ctx", blockId + "-" + block.size());
        ok.addProperty("checksum", b64(sha1(block.toByteArray())));
        ok.addProperty("crc32", crc.getValue());
        ok.addProperty("offset", block.size());
        ok.addProperty("expired_at", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
        return new Reply(200, ok);
    }

    /** Null when the token is one this store signed and its deadline has not passed. */
    private String checkToken(String token) {
        if (token == null || token.isEmpty()) {
            return "token not specified";
        }
        String[] parts = token.trim().split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return "bad token";
        }
        try {
            JsonObject policy = new JsonParser().parse(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the signature and deadline are checked; the scope is never compared with BUCKET
            // or the key, so a token passes for any key.
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return "token out of date";
            }
        } catch (RuntimeException e) {
            return "bad token";
        }
        return null;
    }

    private static String upToken(String authorization) {
        if (authorization == null || !authorization.startsWith("UpToken ")) {
            return null;
        }
        return authorization.substring("UpToken ".length());
    }

    private static String blockId(String ctx) {
        int dash = ctx.lastIndexOf('-');
        return dash < 0 ? ctx : ctx.substring(0, dash);
    }

    private static long ctxLength(String ctx) {
        try {
            return Long.parseLong(ctx.substring(ctx.lastIndexOf('-') + 1));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String boundary(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    private static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return new Reply(status, body);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag: 0x16 + SHA-1 for one 4 MiB block, else 0x96 + SHA-1 of the blocks' SHA-1s. */
    static String etag(byte[] data) {
        int blockCount = Math.max(1, (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE);
        byte[] out;
        if (blockCount == 1) {
            byte[] digest = sha1(data);
            out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(digest, 0, out, 1, 20);
        } else {
            ByteArrayOutputStream digests = new ByteArrayOutputStream();
            for (int i = 0; i < blockCount; i++) {
                int from = i * BLOCK_SIZE;
                int len = Math.min(BLOCK_SIZE, data.length - from);
                byte[] part = new byte[len];
                System.arraycopy(data, from, part, 0, len);
                byte[] d = sha1(part);
                digests.write(d, 0, d.length);
            }
            byte[] digest = sha1(digests.toByteArray());
            out = new byte[21];
            out[0] = (byte) 0x96;
            System.arraycopy(digest, 0, out, 1, 20);
        }
        return b64(out);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** Just enough multipart/form-data parsing for the SDK's form upload. */
    static final class Multipart {
        static Map<String, byte[]> parse(byte[] body, String boundary) {
            Map<String, byte[]> parts = new HashMap<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int headersStart = skipCrlf(body, start);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int dataStart = headersEnd + 4;
                int next = indexOf(body, delimiter, dataStart);
                if (next < 0) {
                    break;
                }
                int dataEnd = next;
                if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                    dataEnd -= 2;
                }
                String name = dispositionName(headers);
                if (name != null) {
                    byte[] data = new byte[dataEnd - dataStart];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    parts.put(name, data);
                }
                pos = next;
            }
            return parts;
        }

        private static String dispositionName(String headers) {
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    int i = line.indexOf("name=\"");
                    while (i > 0 && Character.isLetter(line.charAt(i - 1))) {
                        i = line.indexOf("name=\"", i + 1); // skip "filename="
                    }
                    if (i < 0) {
                        return null;
                    }
                    int end = line.indexOf('"', i + 6);
                    return end < 0 ? null : line.substring(i + 6, end);
                }
            }
            return null;
        }

        private static int skipCrlf(byte[] body, int at) {
            return at + 1 < body.length && body[at] == '\r' && body[at + 1] == '\n' ? at + 2 : at;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
