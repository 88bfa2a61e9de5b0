/*
 * Integer error codes. The 1200x codes are derived from appModeCode, server codes are bounded by
 * 20000 and 30000, and there are fixed codes for deleted records and routing.
 */
package com.xh.common.util;

public class ErrorCodeConstants {

    public static int appModeCode = 12000;
    /**
     * The sum is fixed at class initialization, so errorCode2003 is 12003; the fields are not
     * final, and reassigning appModeCode later leaves these values unchanged.
     */
    public static int errorCode2001 = appModeCode + 1 ;
    public static int errorCode2002 = appModeCode + 2 ;

    public static int errorCode2003 = appModeCode + 3 ;
    public static int errorCode2004 = appModeCode + 4 ;
    public static int errorCode2005 = appModeCode + 5 ;

    public static int SERVER_MINE_ERORR_CODE = 20000;
    public static int SERVER_MAX_ERORR_CODE = 30000;

    public static int CLASS_HAVE_BEEN_DELETE = 22001;
    public static int STUDENT_HAVE_BEEN_DELETE = 22003;

    public static int TO_BOX = 23001;
    public static int TO_IDC = 23002;

}
