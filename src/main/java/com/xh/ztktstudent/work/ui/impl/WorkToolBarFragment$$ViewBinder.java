/*
 * Connects the toolbar fragment's view fields to its layout through ButterKnife. bind looks up
 * each id in the source, casts the view to the field's declared type and stores it on the target.
 * unbind sets every field that bind assigned back to null. The fragment reads these fields in
 * initView and in its update methods, so bind has to run before any of them. Several fragment
 * methods null-check mArrowDown, toolBarHandWritingMenu or btnPackageIg because unbind may already
 * have cleared them.
 */
package com.xh.ztktstudent.work.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xh.ztktstudent.R;

/**
 * Being generic over T lets the binder serve WorkToolBarFragment and its subclasses. It can assign
 * the fragment's package-private fields because both classes sit in the same package.
 */
public class WorkToolBarFragment$$ViewBinder<T extends WorkToolBarFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup. Each value is consumed by the
        // castView call on the next line before it is overwritten.
        View view;
        // findRequiredView fails when the id is missing from the source, and the description
        // string names the field in that failure. castView fails when the view is not of the
        // field's type. A layout change that drops or retypes an id therefore breaks binding.
        view = finder.findRequiredView(source, R.id.input_hand_cont, "field 'inputHandCont'");
        target.inputHandCont = finder.castView(view, R.id.input_hand_cont, "field 'inputHandCont'");
        view = finder.findRequiredView(source, R.id.input_hand_icon, "field 'inputHandIcon'");
        target.inputHandIcon = finder.castView(view, R.id.input_hand_icon, "field 'inputHandIcon'");
        view = finder.findRequiredView(source, R.id.input_hand_text, "field 'inputHandText'");
        target.inputHandText = finder.castView(view, R.id.input_hand_text, "field 'inputHandText'");
        view = finder.findRequiredView(source, R.id.input_text_cont, "field 'inputTextCont'");
        target.inputTextCont = finder.castView(view, R.id.input_text_cont, "field 'inputTextCont'");
        view = finder.findRequiredView(source, R.id.input_text_icon, "field 'inputTextIcon'");
        target.inputTextIcon = finder.castView(view, R.id.input_text_icon, "field 'inputTextIcon'");
        view = finder.findRequiredView(source, R.id.input_text_text, "field 'inputTextText'");
        target.inputTextText = finder.castView(view, R.id.input_text_text, "field 'inputTextText'");
        view = finder.findRequiredView(source, R.id.input_scrawl_cont, "field 'inputScrawlCont'");
        target.inputScrawlCont = finder.castView(view, R.id.input_scrawl_cont, "field 'inputScrawlCont'");
        view = finder.findRequiredView(source, R.id.input_scrawl_icon, "field 'inputScrawlIcon'");
        target.inputScrawlIcon = finder.castView(view, R.id.input_scrawl_icon, "field 'inputScrawlIcon'");
        view = finder.findRequiredView(source, R.id.input_scrawl_text, "field 'inputScrawlText'");
        target.inputScrawlText = finder.castView(view, R.id.input_scrawl_text, "field 'inputScrawlText'");
        view = finder.findRequiredView(source, R.id.btn_moreInput, "field 'btnMoreInput'");
        target.btnMoreInput = finder.castView(view, R.id.btn_moreInput, "field 'btnMoreInput'");
        view = finder.findRequiredView(source, R.id.btn_moreLine, "field 'btnMoreLine'");
        target.btnMoreLine = finder.castView(view, R.id.btn_moreLine, "field 'btnMoreLine'");
        view = finder.findRequiredView(source, R.id.btn_moreColor, "field 'btnMoreColor'");
        target.btnMoreColor = finder.castView(view, R.id.btn_moreColor, "field 'btnMoreColor'");
        view = finder.findRequiredView(source, R.id.btn_moreColor1, "field 'btnMoreColor1'");
        target.btnMoreColor1 = finder.castView(view, R.id.btn_moreColor1, "field 'btnMoreColor1'");
        // This container is the one the fragment's updateInputType shows for input types 1 and 3
        // and hides for type 2.
        view = finder.findRequiredView(source, R.id.work_toolBar_handWritingMenu, "field 'toolBarHandWritingMenu'");
        target.toolBarHandWritingMenu = finder.castView(view, R.id.work_toolBar_handWritingMenu, "field 'toolBarHandWritingMenu'");
        // The package button, its icon and the disabled variant are swapped by setInput.
        // btnPackageIg's image is also changed by setGraphBg according to the selected shape.
        view = finder.findRequiredView(source, R.id.btn_package, "field 'btnPackage'");
        target.btnPackage = finder.castView(view, R.id.btn_package, "field 'btnPackage'");
        view = finder.findRequiredView(source, R.id.btn_package_ig, "field 'btnPackageIg'");
        target.btnPackageIg = finder.castView(view, R.id.btn_package_ig, "field 'btnPackageIg'");
        view = finder.findRequiredView(source, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
        target.btnPackageUnclick = finder.castView(view, R.id.btn_package_unclick, "field 'btnPackageUnclick'");
        view = finder.findRequiredView(source, R.id.btn_inputPen, "field 'btnPen'");
        target.btnPen = finder.castView(view, R.id.btn_inputPen, "field 'btnPen'");
        // The field btnRubber is bound to the current_input id. setInput switches this view's
        // image between the pressed and normal erase drawables.
        view = finder.findRequiredView(source, R.id.current_input, "field 'btnRubber'");
        target.btnRubber = finder.castView(view, R.id.current_input, "field 'btnRubber'");
        view = finder.findRequiredView(source, R.id.btn_submitWork, "field 'btnSubmitWork'");
        target.btnSubmitWork = finder.castView(view, R.id.btn_submitWork, "field 'btnSubmitWork'");
        // toolbarCont is the root the fragment's updateMenu searches for current_color and
        // current_line.
        view = finder.findRequiredView(source, R.id.frag_toolbarCont, "field 'toolbarCont'");
        target.toolbarCont = finder.castView(view, R.id.frag_toolbarCont, "field 'toolbarCont'");
        view = finder.findRequiredView(source, R.id.text_commitTimes, "field 'textCommitTimes'");
        target.textCommitTimes = finder.castView(view, R.id.text_commitTimes, "field 'textCommitTimes'");
        view = finder.findRequiredView(source, R.id.work_toolbar_board_layout, "field 'worktoolbarboardlayout'");
        target.worktoolbarboardlayout = finder.castView(view, R.id.work_toolbar_board_layout, "field 'worktoolbarboardlayout'");
        view = finder.findRequiredView(source, R.id.work_board_count_tv, "field 'workBoardCountText'");
        target.workBoardCountText = finder.castView(view, R.id.work_board_count_tv, "field 'workBoardCountText'");
        view = finder.findRequiredView(source, R.id.arrow_down, "field 'mArrowDown'");
        target.mArrowDown = finder.castView(view, R.id.arrow_down, "field 'mArrowDown'");
        view = finder.findRequiredView(source, R.id.submit_btnText, "field 'submitBtnText'");
        target.submitBtnText = finder.castView(view, R.id.submit_btnText, "field 'submitBtnText'");
        view = finder.findRequiredView(source, R.id.input_icon, "field 'inputicon'");
        target.inputicon = finder.castView(view, R.id.input_icon, "field 'inputicon'");
        view = finder.findRequiredView(source, R.id.line_icon, "field 'lineicon'");
        target.lineicon = finder.castView(view, R.id.line_icon, "field 'lineicon'");
        view = finder.findRequiredView(source, R.id.color_icon, "field 'coloricon'");
        target.coloricon = finder.castView(view, R.id.color_icon, "field 'coloricon'");
        // The four line variants stay hidden in pen mode. In rubber mode setInput shows the one
        // that matches the question's line value.
        view = finder.findRequiredView(source, R.id.btn_moreLine1, "field 'btnmoreLine1'");
        target.btnmoreLine1 = finder.castView(view, R.id.btn_moreLine1, "field 'btnmoreLine1'");
        view = finder.findRequiredView(source, R.id.btn_moreLine2, "field 'btnmoreLine2'");
        target.btnmoreLine2 = finder.castView(view, R.id.btn_moreLine2, "field 'btnmoreLine2'");
        view = finder.findRequiredView(source, R.id.btn_moreLine3, "field 'btnmoreLine3'");
        target.btnmoreLine3 = finder.castView(view, R.id.btn_moreLine3, "field 'btnmoreLine3'");
        view = finder.findRequiredView(source, R.id.btn_moreLine4, "field 'btnmoreLine4'");
        target.btnmoreLine4 = finder.castView(view, R.id.btn_moreLine4, "field 'btnmoreLine4'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind assigns is cleared here, in the same order. After this runs, any
        // fragment code that touches these fields without a null check throws.
        target.inputHandCont = null;
        target.inputHandIcon = null;
        target.inputHandText = null;
        target.inputTextCont = null;
        target.inputTextIcon = null;
        target.inputTextText = null;
        target.inputScrawlCont = null;
        target.inputScrawlIcon = null;
        target.inputScrawlText = null;
        target.btnMoreInput = null;
        target.btnMoreLine = null;
        target.btnMoreColor = null;
        target.btnMoreColor1 = null;
        target.toolBarHandWritingMenu = null;
        target.btnPackage = null;
        target.btnPackageIg = null;
        target.btnPackageUnclick = null;
        target.btnPen = null;
        target.btnRubber = null;
        target.btnSubmitWork = null;
        target.toolbarCont = null;
        target.textCommitTimes = null;
        target.worktoolbarboardlayout = null;
        target.workBoardCountText = null;
        target.mArrowDown = null;
        target.submitBtnText = null;
        target.inputicon = null;
        target.lineicon = null;
        target.coloricon = null;
        target.btnmoreLine1 = null;
        target.btnmoreLine2 = null;
        target.btnmoreLine3 = null;
        target.btnmoreLine4 = null;
    }
}
