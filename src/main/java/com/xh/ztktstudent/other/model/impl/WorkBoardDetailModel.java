/*
 * Holds an empty implementation of IWorkBoardDetailModel with no members.
 */
package com.xh.ztktstudent.other.model.impl;

import com.xh.ztktstudent.other.model.IWorkBoardDetailModel;

public class WorkBoardDetailModel implements IWorkBoardDetailModel {

}
