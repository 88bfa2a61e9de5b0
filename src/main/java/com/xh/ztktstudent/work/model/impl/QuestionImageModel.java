/*
 * Empty implementation of the question-image model contract, adding no members.
 */
package com.xh.ztktstudent.work.model.impl;

import com.xh.ztktstudent.work.model.IQuestionImageModel;

public class QuestionImageModel implements IQuestionImageModel {

}
