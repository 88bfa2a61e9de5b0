// Stand-in for the xh_handwriting library's DrawType: the line and shape modes of HandWritingView.
package com.zhitongyunle.xh_handwriting;

public enum DrawType {
    CURVE,
    LINE,
    DASHLINE,
    ARROW,
    NUMBER_AXIS,
    COORDINATE,
    RECTANGLE,
    TRIANGLE,
    OVAL,
    TRAPEZIUM
}
