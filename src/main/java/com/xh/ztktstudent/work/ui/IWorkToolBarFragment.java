/*
 * Toolbar view contract that WorkToolBarPresenter drives. setWorkBoardCount has an int-state
 * overload and a WorkBoardOutputInfos overload, and that presenter calls only the
 * WorkBoardOutputInfos one.
 */
package com.xh.ztktstudent.work.ui;

import com.xh.ztktstudent.bean.daobean.Question;
import com.xh.ztktstudent.bean.response.WorkBoardOutputInfos;

public interface IWorkToolBarFragment {

    void disableToolBar();

    void updateInputType(int type);

    void setInput(int input);

    void updateColor();

    void updateLine();

    void setQuestionCurrent(Question questionCurrent);

    void updateQuestionCommit(Question questionCurrent);

    void showToast(String st);

    void showToastInfo(String txt);

    void updateMenu();

    void expandAnswerArea();

    void shrinkAnswerArea();

    void setWorkBoardCount(int stateInt);

    void setWorkBoardCount(WorkBoardOutputInfos workBoardCount);
}
