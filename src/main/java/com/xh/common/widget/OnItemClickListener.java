package com.xh.common.widget;

/**
 * Callback for item taps by position and for a classroom id.
 */
public interface OnItemClickListener {

	public  void onItemClick(int position);
	public  void tchClassRoom(int classId);
	
}
