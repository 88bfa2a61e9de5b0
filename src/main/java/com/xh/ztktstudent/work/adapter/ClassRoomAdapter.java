/*
 * Binds stored classroom rows into a swipe-menu list and keeps each row's PPT download controls in
 * step with download events. onBindViewHolder shows a shortened description, the creation time
 * rendered in GMT+8, a teacher name, a submission icon, read-state colours and a PPT icon. The
 * download callbacks (success, fail and progress) find a row's holder by classId in holderMap and
 * switch between the PPT icon, the download label and the progress bar. On failure the stored
 * retry count is raised and a dialog is shown whose retry asks the presenter to download again, so
 * setPresenter must be called before a retry can run.
 */
package com.xh.ztktstudent.work.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.constants.Constants;
import com.xh.common.db.DbUtil;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CommonUtil;
import com.xh.common.widget.CbProgressBar;
import com.xh.common.widget.DownLoadFailDialog;
import com.xh.common.widget.OnItemClickListener;
import com.xh.xhcore.common.util.XHLog;
import com.xh.ztktstudent.R;
import com.xh.ztktstudent.bean.daobean.ClassList;
import com.xh.ztktstudent.bean.daobean.TeaNickName;
import com.xh.ztktstudent.other.presenter.impl.MainPresenter;
import com.xh.ztktstudent.other.ui.IMainView;
import com.zalnerex.greendao.ClassListDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ClassRoomAdapter extends SwipeMenuAdapter<ClassRoomAdapter.ClassRoomViewHolder> {
    private static final String TAG = "classRoomAdapter";
    private final Context mContext;
    private List<ClassList> mClassLists = new ArrayList<>();
    boolean isDownloading;

    /**
     * Keeps the caller's list reference rather than a copy. A null list is allowed because
     * getItemCount reports 0 for it.
     */
    public ClassRoomAdapter(Context context, List<ClassList> classListList) {
        this.mContext = context;
        this.mClassLists = classListList;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnClassItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    /**
     * Used only by the retry action of the download-failure dialog.
     */
    MainPresenter presenter;
    public void setPresenter(MainPresenter presenter){
        this.presenter = presenter;
    }
    /**
     * 刷新数据
     */
    public void refresh(List<ClassList> data) {
        // Replaces the list reference and redraws every row. Passing null empties the list through
        // getItemCount's null check.
        mClassLists = data;
        notifyDataSetChanged();
    }
    @Override public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the parent supplies layout params and RecyclerView
        // attaches the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_view, parent, false);
    }

    @Override public ClassRoomViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ClassRoomViewHolder(realContentView);
    }

    @Override public void onBindViewHolder(final ClassRoomViewHolder holder, final int position) {
        ClassList clazz = mClassLists.get(position);
        // Holders are recycled, so the PPT icon is hidden first and only re-shown when this row
        // has both a PPT URL and a local path.
        holder.pptImagebtn.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(clazz.getPptUrl())){//ppt存在
            if(!TextUtils.isEmpty(clazz.getPptPath())){//ppt有路径
                holder.pptImagebtn.setVisibility(View.VISIBLE);
                // The adapter's Context must implement IMainView, or this cast throws
                // ClassCastException. Each bind of a row with a local PPT path reports that path
                // again through downloadPPTSuccess.
                IMainView mainView = (IMainView) mContext;
                    XHLog.d(TAG,"0063 bind ppt.classid="+clazz.getCourseId());
                    mainView.downloadPPTSuccess(clazz.getCourseId(), clazz.getPptPath());
            }else{//pptPath不存在
                holder.pptImagebtn.setVisibility(View.GONE);
                if(clazz.getPptDownloadTryTimes() > 0) {
                }
            }
        }else{//没有ppt
            holder.pptImagebtn.setVisibility(View.GONE);
        }

        // 设置数据:
        holder.classroomTv.setText(clazz.getClassDesc().length() > 13? clazz.getClassDesc().substring(0, 13)+"...":clazz.getClassDesc());
        // The creation time is epoch milliseconds. Unboxing a null value here would throw.
        Long mCreateTime = clazz.getCreateTime();
        Date date = new Date(mCreateTime);
        Calendar calendar = Calendar.getInstance();
        // The zone is fixed to GMT+8 whatever the device zone is. Calendar.MONTH is zero-based, so
        // 0 is shown as "1月".
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTime(date);
        String dateText = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " +"周"+ CommonUtil.getWeekOfDate(date) + " " +
                calendar.get(Calendar.HOUR_OF_DAY) + ":" +
                CommonUtil.getMinute(calendar.get(Calendar.MINUTE));
        holder.createTime.setText(dateText);
        // The user id is narrowed to int for the nickname cache lookup. If a cached entry exists,
        // a non-empty nickname wins; otherwise tchName plus "老师" is shown, and tchNkName is not
        // consulted. With no cached entry, tchNkName is used if non-empty, else tchName plus "老师".
        TeaNickName teaNickName = Constants.NICK_NAME_SPARSE_ARRAY.get((int)clazz.getUserId());
        if (teaNickName != null) {
            String tchNickNameStr = teaNickName.getSUserNickName();
            if (TextUtils.isEmpty(tchNickNameStr)) {
                holder.tchName.setText(clazz.getTchName() + "老师");
            } else {
                holder.tchName.setText(tchNickNameStr);
            }
        }else {
            if (TextUtils.isEmpty(clazz.getTchNkName())){
                holder.tchName.setText(clazz.getTchName() + "老师");
            }else {
                holder.tchName.setText(clazz.getTchNkName());
            }
        }

        boolean completeFlag = clazz.getCompleteFlag();
        // A true completeFlag selects the not-submitted icon and false selects the submitted icon.
        if (completeFlag) {//未提交
            holder.seekIv.setImageResource(R.mipmap.ic_not_submitted);
        } else {
            holder.seekIv.setImageResource(R.mipmap.ic_submitted);
        }

        // Type 1 gets dark and grey text with the update badge hidden. Every other type gets blue
        // text with the badge shown. Both branches set all three properties, so recycled rows
        // never keep the old styling.
        if(mClassLists.get(position).getType() == 1){
            holder.classroomTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_dark));
            holder.createTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_4));
            holder.updateNewBtn.setVisibility(View.GONE);
        }else{
            holder.classroomTv.setTextColor(ContextCompat.getColor(mContext, R.color.baby_blue));
            holder.createTime.setTextColor(ContextCompat.getColor(mContext, R.color.baby_blue));
            holder.updateNewBtn.setVisibility(View.VISIBLE);
        }
        // The holder's listener is refreshed on every bind so a recycled holder reports to the
        // current listener.
        holder.setOnItemClickListener(mOnItemClickListener);
        holder.tchName.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the position captured when this row was bound, not a value looked up
                    // at click time.
                    mOnItemClickListener.tchClassRoom(position);
                }
            }
        });

        // Visibility is set in both branches so a recycled row does not keep the previous row's
        // icon.
        if (clazz.getMicroCourse()) {
            holder.inschoolModeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.inschoolModeIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mClassLists == null ? 0 : mClassLists.size();
    }

    /**
     * Both maps are keyed by classId and only read in this class. The success and fail paths do
     * nothing for an unregistered classId. updateProgress does nothing unless the classId is in
     * both maps.
     */
    private HashMap<String,CbProgressBar> progressBarMap = new HashMap<>();
    private HashMap<String,ClassRoomViewHolder> holderMap = new HashMap<>();

    /**
     * Holds the most recent failure dialog so closeDownLoadDialog can dismiss it.
     */
    DownLoadFailDialog dialog;
    /**
     * Looks up its child views once and reports whole-row taps to the listener that the adapter
     * assigns on each bind.
     */
    public class ClassRoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView seekIv;
        TextView classroomTv;
        TextView createTime;
        TextView tchName;
        LinearLayout mItemLayout;
        TextView downPPT;
        CbProgressBar cbProgressBar;
        ImageView pptImagebtn;
        ImageView updateNewBtn;
        ImageView inschoolModeIcon;
        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.mOnItemClickListener = onItemClickListener;

        }

        OnItemClickListener mOnItemClickListener;

        Handler handler;
        public ClassRoomViewHolder(View itemView) {
            super(itemView);
            seekIv = (ImageView) itemView.findViewById( R.id.seek_iv );
            classroomTv = (TextView) itemView.findViewById(R.id.classroom_tv);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            tchName = (TextView) itemView.findViewById(R.id.tch_name);
            mItemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            downPPT = (TextView) itemView.findViewById(R.id.down_ppt);
            cbProgressBar = (CbProgressBar) itemView.findViewById(R.id.my_progress2);
            pptImagebtn = (ImageView) itemView.findViewById(R.id.ppt_image_btn);
            updateNewBtn = (ImageView) itemView.findViewById(R.id.bt_classList_updateNew);
            inschoolModeIcon = (ImageView) itemView.findViewById(R.id.inschool_mode_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or the data is being re-laid out.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    private static final int UPDATE_PROGRESS = 0;

    boolean stop;
    /**
     * Marks the row as downloaded: the PPT icon is shown and the download label and progress bar
     * are hidden.
     */
    public void downloadPPTSuccess(String classId,String data){
        if(holderMap.get(classId) != null){
            holderMap.get(classId).pptImagebtn.setVisibility(View.VISIBLE);
            holderMap.get(classId).downPPT.setVisibility(View.GONE);
            holderMap.get(classId).cbProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the download label again, raises the stored retry count for the course whose CourseId
     * equals classId, and opens a dialog offering a retry.
     */
    public void downloadPPTFail(final String classId, int code, String msg){
        if(holderMap.get(classId) != null){
            holderMap.get(classId).downPPT.setVisibility(View.VISIBLE);
            holderMap.get(classId).pptImagebtn.setVisibility(View.GONE);
            holderMap.get(classId).cbProgressBar.setVisibility(View.GONE);
            //更新错误次数

            ClassList classRoom = DbUtil.getClassListService().queryBuilder()
                    .where(ClassListDao.Properties.CourseId.eq(classId))
                    .unique();
            classRoom.setPptDownloadTryTimes(classRoom.getPptDownloadTryTimes()+1);
            DbUtil.getClassListService().update(classRoom);
            XHLog.d(TAG,"0061 onfail update trytime="+classRoom.getPptDownloadTryTimes());
            dialog = new DownLoadFailDialog(mContext){
                @Override
                public void setRedodownload() {
                    super.setRedodownload();
                    // The row is found by the holder's current layout position. Its URL and course
                    // id go to the presenter, and the bar replaces the label while the new
                    // download runs.
                    ClassList clazz = mClassLists.get(holderMap.get(classId).getPosition());
                    presenter.downloadPPT(clazz.getPptUrl(),clazz.getCourseId());
                    holderMap.get(classId).downPPT.setVisibility(View.GONE);
                    holderMap.get(classId).cbProgressBar.setVisibility(View.VISIBLE);
                }
            };
            dialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing. It does nothing when no failure has
     * occurred yet.
     */
    public void closeDownLoadDialog(){
        if(dialog!=null){
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void updateProgress(String classId,double now, double total){
        if (holderMap.get(classId) == null || progressBarMap.get(classId) == null) {
            return;
        }
        // Synchronizes on the adapter's Context, so callers that lock the same Context are
        // serialized with this update.
        synchronized (mContext) {
            // While the PPT icon is hidden, the bar is made visible. Once the icon is visible, the
            // file is treated as present and the bar stays hidden. The label is hidden in both
            // cases.
            if (holderMap.get(classId).pptImagebtn.getVisibility() == View.GONE) {
                if (holderMap.get(classId).cbProgressBar.getVisibility() == View.GONE) {
                    holderMap.get(classId).cbProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                holderMap.get(classId).cbProgressBar.setVisibility(View.GONE);
            }
            holderMap.get(classId).downPPT.setVisibility(View.GONE);
            // Percentage truncated to int. For example, now=512 and total=2048 give 25. A total of
            // 0 yields Infinity (cast to Integer.MAX_VALUE) when now is positive, or NaN (cast to
            // 0) when now is 0.
            int progress = (int) ((now * 100) / total);
            XHLog.d(TAG,"0061 classid="+classId+" now="+now+" total="+total+"  progress="+progress);
            // The value goes to the bar registered for classId in progressBarMap, not necessarily
            // to the holder's cbProgressBar.
            progressBarMap.get(classId).setProgress(progress);
        }
    }
}
