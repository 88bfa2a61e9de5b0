/*
 * Presents the teacher classroom screen by forwarding to a TeacherClassRoomModel. Classroom
 * fetches get a listener whose callbacks do nothing. Apply requests pass this presenter as the
 * finish listener, together with the teacher id from the view, so results come back through
 * applySuccess and applyError.
 */
package com.xh.ztktstudent.other.presenter.impl;

import android.content.Context;

import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztktstudent.other.model.ITeacherClassRoomModel;
import com.xh.ztktstudent.other.model.impl.TeacherClassRoomModel;
import com.xh.ztktstudent.other.presenter.ITeacherClassRoomPresenter;
import com.xh.ztktstudent.other.ui.ITeacherClassRoomView;
import com.xh.ztktstudent.other.ui.impl.TeacherClassRoomActivity;

public class TeacherClassRoomPresenter extends XhBasePresenter<ITeacherClassRoomView> implements ITeacherClassRoomPresenter, ITeacherClassRoomModel.OnApplyFinishedListener {



    private ITeacherClassRoomModel mTeacherClassRoomModel;
    private ITeacherClassRoomModel.OnGetClassRoomFinishedListener listener = new ITeacherClassRoomModel.OnGetClassRoomFinishedListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String msg) {

        }
    };
    private Context context;


    public TeacherClassRoomPresenter(Context context) {
        super();
        this.context = context;
        mTeacherClassRoomModel = new TeacherClassRoomModel();
    }


    @Override
    public void getClassRoom() {
        mTeacherClassRoomModel.getClassRoom(listener);
    }

    @Override
    public void applyClassRoom(String classId) {
        // The teacher id is read from the attached view at the moment of the call, not stored in
        // the presenter.
        mTeacherClassRoomModel.applyClassRoom(classId, this, mView.getTeacherid());
    }


    @Override
    public void applySuccess() {
        if(null != mView)
            mView.onApplySuccess();
    }

    @Override
    public void applyError(String title, int errorCode, String errorStr) {
        // Both result callbacks skip work when no view is attached. The dialog helper receives the
        // view cast to TeacherClassRoomActivity, so any other view type fails the cast.
        if(null != mView)
            CommonDialogUtil.showDialogOrToast((TeacherClassRoomActivity) mView, title, errorCode, errorStr);
    }

}
