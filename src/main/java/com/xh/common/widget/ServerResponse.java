/*
 * Package-private holder with three String fields and one int field, and no behaviour.
 */
package com.xh.common.widget;

class ServerResponse {

    String d;
    String i;
    String m;
    int r;
}
