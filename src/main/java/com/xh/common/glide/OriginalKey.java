/*
 * Identifies source data in Glide's disk cache by an id string plus a signature key; two keys are
 * equal only when both parts are equal.
 */
package com.xh.common.glide;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * Description：Glide磁盘缓存中原始数据的key: id加签名
 */
public class OriginalKey implements Key {
    private final String id;
    private final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The id's bytes go in before the signature's, so both parts shape the digest.
        messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OriginalKey)) {
            return false;
        }
        OriginalKey other = (OriginalKey) o;
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        // Combines both parts in the usual 31-based way, so equal keys give equal hashes.
        return 31 * id.hashCode() + signature.hashCode();
    }
}
