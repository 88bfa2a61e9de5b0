/*
 * Stores the two encrypted OSS strings unchanged in final fields set once by the constructor; this
 * class never decrypts them.
 */
package com.xh.xhcore.common.config;

/**
 * 阿里云 OSS 配置: 两项为加密后的字符串, 原样保存
 */
public class AliyunOssConfig {

    private final String mEncryptedKeyId;
    private final String mEncryptedKeySecret;

    public AliyunOssConfig(String encryptedKeyId, String encryptedKeySecret) {
        this.mEncryptedKeyId = encryptedKeyId;
        this.mEncryptedKeySecret = encryptedKeySecret;
    }
}
