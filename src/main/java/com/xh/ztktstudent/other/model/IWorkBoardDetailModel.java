/*
 * Declares no methods, so implementers take on no obligations through it.
 */
package com.xh.ztktstudent.other.model;

public interface IWorkBoardDetailModel {
}
