/*
 * One stateless static helper. An MD5 digest is 16 bytes, so the hex result is always 32
 * characters long.
 */
package com.telvolio.webapp.utils;

import okio.ByteString;

public class SignHelper {

    //UTF-8 字节的 MD5，小写十六进制
    public static String sign(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
