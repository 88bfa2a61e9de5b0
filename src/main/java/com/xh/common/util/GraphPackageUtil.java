/*
 * Highlights which drawing-shape option is active in a graph menu view. Every one of the seven
 * option rows is first painted with the normal color, and then the row paired with the current
 * DrawType is painted with the pressed color. The caller passes the inflated menu, a context for
 * resolving colors, and the current type; a null type leaves every row normal.
 */
package com.xh.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.xh.aklestu.R;
import com.zhitongyunle.xh_handwriting.DrawType;

public class GraphPackageUtil {
	/**
	 * 初始化画图选项状态
	 * 
	 * @param graphMenu
	 * @param context
	 * @param currentDrawType
	 */
	public static void initGraphState(View graphMenu, Context context, DrawType currentDrawType) {
		// The reset must come before the switch so that a row highlighted for an earlier type is
		// cleared, leaving at most one row pressed.
		graphMenu.findViewById(R.id.graph_num_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
		graphMenu.findViewById(R.id.graph_num_intervel_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
		graphMenu.findViewById(R.id.graph_coordinate_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
		graphMenu.findViewById(R.id.graph_rect_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
		graphMenu.findViewById(R.id.graph_triangle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
		graphMenu.findViewById(R.id.graph_circle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
		graphMenu.findViewById(R.id.graph_trape_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));

		// This guard is needed because switching on a null enum throws a NullPointerException.
		if (currentDrawType != null) {
			switch (currentDrawType) {
				// Each case pairs an enum constant with one row id, for example ARROW with
				// graph_num_linear and NUMBER_AXIS with graph_num_intervel_linear.
				case ARROW:
					graphMenu.findViewById(R.id.graph_num_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				case NUMBER_AXIS:
					graphMenu.findViewById(R.id.graph_num_intervel_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				case COORDINATE:
					graphMenu.findViewById(R.id.graph_coordinate_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				case RECTANGLE:
					graphMenu.findViewById(R.id.graph_rect_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				case TRIANGLE:
					graphMenu.findViewById(R.id.graph_triangle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				case OVAL:
					graphMenu.findViewById(R.id.graph_circle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				case TRAPEZIUM:
					graphMenu.findViewById(R.id.graph_trape_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
					break;
				// Any DrawType not listed leaves all seven rows in the normal color.
				default:
					break;
			}
		}
	}
}
