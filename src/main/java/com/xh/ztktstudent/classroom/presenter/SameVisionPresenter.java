/*
 * Keeps one view entry per slide image of a class's deck and moves the view between slides. On
 * each move it saves the strokes of the slide being left and restores those of the slide being
 * entered. initPPTData builds the entry list from the .png files in the folder stored on the class
 * row, so it has to run before any switch. switchPPT and switchNewPPT share the current slide
 * index, which starts at -1 for no slide shown. switchPPT also tracks an animation step so that a
 * repeat of the same position is ignored. The presenter also holds pen input, color and line
 * settings for the view.
 */
package com.xh.ztktstudent.classroom.presenter;

import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.ClassPpt;
import com.xh.ztktstudent.classroom.ui.ISameVisionView;
import com.xh.ztktstudent.classroom.ui.impl.SameVisionActivity;
import com.zalnerex.greendao.ClassListDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SameVisionPresenter extends XhBasePresenter<ISameVisionView> implements ISameVisionPresenter {
    private static final String TAG = "SameV";

    public static final int INPUT_PEN = 0x01;
    public static final int INPUT_RUBBER = 0x02;

    public static final int COLOR_RED = 0xffff00ff;
    public static final int COLOR_ORANGE = 0xffaaaaaa;
    public static final int COLOR_BLUE = 0xffaaaabb;

    public static final int LINE_CURVE = 1;
    public static final int LINE_BEE = 2;
    public static final int LINE_DASH = 3;
    public static final int LINE_ARROW = 4;

    /**
     * Current pen settings; all start at 0, which matches none of the constants above until a
     * setter runs.
     */
    int input;
    int color;
    int line;
    List<SameVisionActivity.ClassPptView> classPptViewList = new ArrayList<>();

    /**
     * -1 means no slide is shown yet; both switch methods check that this is within the list
     * before saving strokes from it.
     */
    int pptIndex = -1;
    /**
     * Animation step of the current slide, compared with the incoming step so that an identical
     * position is not redrawn.
     */
    int pptAnimIndex = -1;
    String classId;

    public String getClassId() {
        return classId;
    }
    public SameVisionPresenter(String classId){
       this.classId=classId;
    }

    public int getInput() {
        return input;
    }

    public int getColor() {
        return color;
    }

    public int getLine() {
        return line;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public List<SameVisionActivity.ClassPptView> getClassPptViewList() {
        return classPptViewList;
    }

    public void setClassPptViewList(List<SameVisionActivity.ClassPptView> classPptViewList) {
        this.classPptViewList = classPptViewList;
    }


    public void switchPPT(int pptIndex, int pptIndexRaw) {
      XHLog.d("SameV", "00571 mView="+mView);
      if (mView != null) {
            XHLog.d("SameV", "00571 pptindex=" + pptIndex + " this.pptindex=" + this.pptIndex);

        // the low 16 bits of the raw index carry the animation step
        int pptAnimIndex = pptIndexRaw & 0xffff;
            // An index outside the list, for example 5 when there are five slides, reports
            // onSwitchFinish(false) and leaves the stored slide and step unchanged.
            if (classPptViewList == null || pptIndex < 0 || pptIndex >= classPptViewList.size()) {
                XHLog.d("SameV", "00571 pptindex out of range: " + pptIndex);
                mView.onSwitchFinish(false);
                return;
            }
            // Raw value 0x10002 gives step 2, for example. When both slide and step equal the
            // stored ones, the view only gets onSwitchFinish(false) and nothing is redrawn.
            if (pptIndex == this.pptIndex && pptAnimIndex == this.pptAnimIndex) {
                XHLog.d("SameV", "00571 切换index==,快速切换");
            mView.onSwitchFinish(false);
            } else {
                // Strokes on the slide being left are written back into its entry before the index
                // changes, so they can be restored when the view returns to that slide.
                if (this.pptIndex >= 0 && this.pptIndex < classPptViewList.size()) {
                    SameVisionActivity.ClassPptView classPPTOrigin = classPptViewList.get(this.pptIndex);
                    if (pptIndex == 0) {
                        XHLog.d("SameV", "0057 strke.size=" + classPPTOrigin.getClassPpt().getStroke().length());
                    }
                    mView.updateStroke(classPPTOrigin);
                }
                // Index and step are stored first; then the view restores the new slide's strokes
                // and switches, receiving the full raw value.
                this.pptIndex = pptIndex;
                this.pptAnimIndex = pptAnimIndex;
                SameVisionActivity.ClassPptView classPPTNew = classPptViewList.get(pptIndex);
            mView.restoreStroke(classPPTNew);
            mView.switchPPT(pptIndex, pptIndexRaw);
            }
        }
    }

    /**
     * Stores the new index even when it lies outside the list; the lookup then throws
     * IndexOutOfBoundsException, which is caught, so no strokes are restored. The stored animation
     * step is left untouched.
     */
    public void switchNewPPT(int pptIndex) {
        XHLog.d("SameV", "00571 mView=" + mView);
        if (mView != null) {
            if (this.pptIndex >= 0 && classPptViewList != null && this.pptIndex < classPptViewList.size()) {
                SameVisionActivity.ClassPptView classPPTOrigin = classPptViewList.get(this.pptIndex);
                if (pptIndex == 0) {
                    XHLog.d("SameV", "0057 strke.size=" + classPPTOrigin.getClassPpt().getStroke().length());
                }
                mView.updateStroke(classPPTOrigin);
            }

            this.pptIndex = pptIndex;
            SameVisionActivity.ClassPptView classPPTNew = null;
            try {
                classPPTNew = classPptViewList.get(pptIndex);
                mView.restoreStroke(classPPTNew);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws the current slide's strokes; when the index is -1 or out of range, the caught
     * exception leaves the view unchanged.
     */
    public void restoreFullScreenStrokes() {
        SameVisionActivity.ClassPptView classPPTNew = null;
        try {
            classPPTNew = classPptViewList.get(pptIndex);
            mView.restoreStroke(classPPTNew);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the class row whose CourseId equals this presenter's classId, or null when none
     * matches.
     */
    public ClassList getClassroom(){
        return DbUtil.getClassListService()
                .queryBuilder()
                .where(ClassListDao.Properties.CourseId.eq(classId))
                .unique();
    }
    /**
     * Appends one entry per slide image, numbered 0 to count-1; calling it a second time appends
     * another full set.
     */
    public void initPPTData() {
        ClassList classroom = getClassroom();
        String pptPath = classroom.getPptPath();
        int pptCount = getPPTCount(pptPath);
        for (int i = 0; i < pptCount; i++) {
            SameVisionActivity.ClassPptView pptView = new SameVisionActivity.ClassPptView();
            ClassPpt classPpt = new ClassPpt();
            classPpt.setPptIndex(i);
            pptView.setClassPpt(classPpt);
            classPptViewList.add(pptView);
        }
    }

    /**
     * Counts the files in the deck folder that match the .png filter; for example, three .png
     * files give three slides. A null listing counts as 0.
     */
    int getPPTCount(String pptPath) {
        List<File> fileList = XHFileUtil.listFilesInDirWithFilter(pptPath, ".png");
        return fileList == null ? 0 : fileList.size();
    }

    /**
     * Replaces the stroke string of slide i, which must lie within the list built by initPPTData.
     */
    public void setPPTStroke(int i, String stroke) {
        classPptViewList.get(i).getClassPpt().setStroke(stroke);
    }

    public int getPptIndex() {
        return pptIndex;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    @Override
    public void showDownloadFailed(int error,String message) {
        // The view is cast to SameVisionActivity to show the dialog or toast, so the attached view
        // must be that activity.
        if (mView != null) {
            CommonDialogUtil.showDialogOrToast(((SameVisionActivity) mView) , "", error, message);
        }
    }
}
