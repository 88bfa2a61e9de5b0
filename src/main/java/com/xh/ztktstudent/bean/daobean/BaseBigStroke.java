/*
 * Defines the stroke and save-position contract for stored strokes; PPT_BASE appends /classppt to
 * FileUtil's base path, and the size limit is 300*1024 = 307200.
 */
package com.xh.ztktstudent.bean.daobean;

import com.xh.common.db.FileUtil;

public abstract class BaseBigStroke {
	public static final String PPT_BASE =FileUtil.getBaseFilePath()+ "/classppt";
	public static final int STROKE_MAX_SIZE_IN_DB=300*1024;
	public abstract String getSavePosition();
	public abstract void setSavePosition(String savePosition);
	public abstract String getStroke();
	public abstract void setStroke(String stroke);
}
