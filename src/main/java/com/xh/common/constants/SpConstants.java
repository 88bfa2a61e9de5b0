/*
 * Key names under which session, school, user and login values are saved and read back; a value's
 * writer and its reader must use the same key.
 */
package com.xh.common.constants;

public class SpConstants {
    public static final String SESSION_ID      = "sSessionId";
    public static final String SCHOOL_ID       = "sSchoolId";
    public static final String USER_ID         = "iUserId";
    public static final String USER_NAME       = "userName";
    public static final String LOGIN_PHONE_NUMBER = "sSelfPhone";
    public static final String LOGIN_PASSWORD     = "sLogonPwd";
}
