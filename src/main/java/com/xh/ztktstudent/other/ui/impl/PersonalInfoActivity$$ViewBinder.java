/*
 * Binds PersonalInfoActivity's ten view fields once the base activity's views are bound: the name,
 * sex, school, grade, student-number and credit texts, the avatar, and the three status icons.
 * Clicks on the network-loss icon are routed to setNetBad through a debouncing listener. unbind
 * clears the base fields first and then each of the ten fields.
 */
package com.xh.ztktstudent.other.ui.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.common.base.BaseWsActivity$$ViewBinder;
import com.xh.ztktstudent.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> extends BaseWsActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited views are bound before this screen's own views are looked up.
    super.bind(finder, target, source);

    View view;
    // Each id must exist in activity_personal_info, otherwise findRequiredView fails with an error
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.personalName, "field 'infoName'");
    target.infoName = finder.castView(view, R.id.personalName, "field 'infoName'");
    view = finder.findRequiredView(source, R.id.personalSex, "field 'infoSex'");
    target.infoSex = finder.castView(view, R.id.personalSex, "field 'infoSex'");
    view = finder.findRequiredView(source, R.id.personalSchool, "field 'infoSchool'");
    target.infoSchool = finder.castView(view, R.id.personalSchool, "field 'infoSchool'");
    view = finder.findRequiredView(source, R.id.personalDiscipline, "field 'infoDiscipline'");
    target.infoDiscipline = finder.castView(view, R.id.personalDiscipline, "field 'infoDiscipline'");
    view = finder.findRequiredView(source, R.id.Studentid, "field 'studentNum'");
    target.studentNum = finder.castView(view, R.id.Studentid, "field 'studentNum'");
    view = finder.findRequiredView(source, R.id.im_avatar, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.im_avatar, "field 'avatarImage'");
    // One lookup serves both the netBad field and its click handler.
    view = finder.findRequiredView(source, R.id.toolbar_left_net_bad, "field 'netBad' and method 'setNetBad'");
    target.netBad = finder.castView(view, R.id.toolbar_left_net_bad, "field 'netBad'");
    // Rapid repeat taps are collapsed into one, so the dialog opened by setNetBad appears once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.setNetBad();
      }
    });
    view = finder.findRequiredView(source, R.id.indegral_num, "field 'indegralnum'");
    target.indegralnum = finder.castView(view, R.id.indegral_num, "field 'indegralnum'");
    view = finder.findRequiredView(source, R.id.toolbar_left_center_bad, "field 'centerBad'");
    target.centerBad = finder.castView(view, R.id.toolbar_left_center_bad, "field 'centerBad'");
    view = finder.findRequiredView(source, R.id.toolbar_left_box_bad, "field 'boxBad'");
    target.boxBad = finder.castView(view, R.id.toolbar_left_box_bad, "field 'boxBad'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields lets the views be released after the activity is unbound.
    super.unbind(target);

    target.infoName = null;
    target.infoSex = null;
    target.infoSchool = null;
    target.infoDiscipline = null;
    target.studentNum = null;
    target.avatarImage = null;
    target.netBad = null;
    target.indegralnum = null;
    target.centerBad = null;
    target.boxBad = null;
  }
}
