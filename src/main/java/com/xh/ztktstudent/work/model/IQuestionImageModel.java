/*
 * Empty contract for a question-image model; it declares no methods.
 */
package com.xh.ztktstudent.work.model;

public interface IQuestionImageModel {

}
