/*
 * Callback for a file load, reporting success with a path or failure with a type and tips.
 */
package com.xh.common.util;

public interface FileFromWhereCallback {
    //代表数据是从哪里读取到的
    String FROM_BOX = "from_box";
    String FROM_NETWORK = "from_net";
    String FROM_NO_DATA = "from_no_data";

    void success(Object AbrExamInfoRequest, String filePath);

    void fail(final String fileName , int failType , String tips);

}
