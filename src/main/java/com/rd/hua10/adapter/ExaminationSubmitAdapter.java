/*
 * A ViewPager adapter for an exam: each page is a pre-built View from viewItems shown with the
 * QuestionEntity at the same index in dataItems. instantiateItem fills in the question text, an
 * optional image and one inflated row per answer. Single-choice rows grade on the first tap;
 * multi-choice rows toggle selections held in shared StringBuffers. The page button's
 * LinearOnClickListener grades pending multi-choice answers, adds a SaveQuestionInfo to the
 * activity's questionInfos, reports through submitQuestion and then moves the pager with
 * setCurrentView, or on the last page calls uploadExamination with the wrong-answer count. Answer
 * state sits in adapter-wide maps keyed by page position, so all pages share one grading state.
 */
package com.rd.hua10.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.ExamStartActivity;
import com.rd.hua10.R;
import com.rd.hua10.entity.AnswerEntity;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.entity.SaveQuestionInfo;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试提交的页面的数据适配器
 */

public class ExaminationSubmitAdapter extends PagerAdapter {

    ExamStartActivity mContext;
    List<View> viewItems;
    List<QuestionEntity> dataItems;
    View convertView;
    /**
     * Any position in this map counts as answered: the single-choice tap listener returns early
     * once it is set, so the first tap on a single-choice question is final.
     */
    private Map<Integer, Boolean> map = new HashMap<>();// 已作答的题
    /**
     * Set on the first tap of any multi-choice row, even if that row is later deselected, so the
     * button's "nothing chosen" check passes; an empty selection is caught later by the answer1
     * check.
     */
    private Map<Integer, Boolean> mapClick = new HashMap<>();// 多选是否点击了
    /**
     * A position's presence here means its multi-choice answer was already graded, so later button
     * taps skip grading and only move on or upload.
     */
    private Map<Integer, String> mapMultiSelect = new HashMap<>();// 多选记录 0 错误，1正确

    boolean isClick = false;
    boolean isNext = false;

    /**
     * Holds the answerNo strings toggled on multi-choice pages other than the last. Taps append or
     * remove entries, so the order matches the tapping order until answer1 normalises it.
     */
    StringBuffer answer = new StringBuffer();// 多选
    StringBuffer answerLast = new StringBuffer();// 多选（最后一题）
    /**
     * Rebuilt at grading time from answer or answerLast in Contast.abc order. It is compared with
     * the correct answer, used to mark chosen wrong rows and turned into answer ids, then cleared.
     */
    StringBuffer answer1 = new StringBuffer();// 多选
    /**
     * Shared by every question and overwritten at each grading just before it is copied into a
     * SaveQuestionInfo.
     */
    String isCorrect = "1";// 是否正确的标志 1正确，0错误

    /**
     * Increased once per wrong grading, on a single-choice tap or a multi-choice button press, and
     * passed to uploadExamination.
     */
    int errortopicNum = 0;// 错题数

    /**
     * viewList and dataList must be index-aligned, with dataList at least as long as viewList,
     * because every position indexes both lists; the adapter keeps the given list references.
     */
    public ExaminationSubmitAdapter(ExamStartActivity mContext, List<View> viewList, List<QuestionEntity> dataList) {
        this.mContext = mContext;
        this.viewItems = viewList;
        this.dataItems = dataList;
    }

    /**
     * Only detaches the page view from the pager; it stays in viewItems, so instantiateItem can
     * add the same View again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewItems.get(position));

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * The page count comes only from viewItems; dataItems is read at the same positions without
     * its own size check.
     */
    @Override
    public int getCount() {
        if (viewItems == null) {
            return 0;
        }
        return viewItems.size();
    }

    /**
     * Returns the number of wrong gradings so far.
     */
    public int errorTopicNum() {
        return errortopicNum != 0 ? errortopicNum : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged, so
     * pages are destroyed and built again through instantiateItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // convertView is overwritten with whichever page was instantiated last.
        convertView = viewItems.get(position);
        // A new holder is bound on each instantiation, so every listener below captures this
        // page's views.
        final ViewHolder viewHolder = new ViewHolder(convertView);

        // The image loads only when pic is non-null, not empty and not the literal text "null";
        // otherwise the image view is hidden with GONE so it takes no space.
        if (dataItems.get(position).getPic() != null && !dataItems.get(position).getPic().equals("") && !dataItems.get(position).getPic().equals("null")) {

            // Glide is asked for a square as wide as the screen, for example 1080 by 1080 on a
            // screen 1080 pixels wide, with the default mipmap as placeholder and on error, and
            // all variants cached on disk.
            int widthScreen = ScreenUtils.getScreenWidth(mContext);
            Glide.with(mContext).load(dataItems.get(position).getPic())
                    .error(R.mipmap.album_default)
                    .placeholder(R.mipmap.album_default)
                    .dontAnimate()
                    .override(widthScreen, widthScreen)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_question_img);
        } else {
            viewHolder.iv_question_img.setVisibility(View.GONE);
        }
        // One item_row is inflated per answer and appended to the page's option layout in
        // answer_list order.
        for (int i = 0; i < dataItems.get(position).getAnswer_list().size(); i++) {
            View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_row, null);

            final RelativeLayout activity_prepare_test_layout_a = (RelativeLayout) view2.findViewById(R.id.activity_prepare_test_layout_a);
            final ImageView vote_submit_select_image_a_ = (ImageView) view2.findViewById(R.id.vote_submit_select_image_a_);
            final ImageView vote_submit_select_image_b_ = (ImageView) view2.findViewById(R.id.vote_submit_select_image_b_);
            final TextView vote_submit_select_text_a = (TextView) view2.findViewById(R.id.vote_submit_select_text_a);

            // The row index is stored as a String tag so later loops can find row k with
            // findViewWithTag(k + "") inside the option layout.
            view2.setTag(i + "");
            // The question text and type suffix are set inside the answer loop with the same value
            // each time, so a question with an empty answer_list gets no text.
            if (dataItems.get(position).getIsmuti().equals("0")) {
                viewHolder.question.setText(dataItems.get(position).getQuestion() + "（单选题）");
            } else {
                viewHolder.question.setText(dataItems.get(position).getQuestion() + "（多选题）");
            }

            // Contast.abc is indexed by option number, so it needs at least as many entries as the
            // question has answers.
            vote_submit_select_text_a.setText("【" + Contast.abc[i] + "】" + dataItems.get(position).getAnswer_list().get(i).getAnswer());

            if (dataItems.get(position).getIsmuti().equals("0")) {
                // j is a final copy of i for the listener to capture.
                final int j = i;
                activity_prepare_test_layout_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns on any later tap, which stops a second grading, a second count
                        // increase and a duplicate SaveQuestionInfo.
                        if (map.containsKey(position)) {
                            return;
                        }

                        map.put(position, true);

                        // An isright value of 0 is treated as the correct option: the right sound
                        // plays, the pager advances to position + 1 straight away and the tapped
                        // row gets the correct icon and background.
                        if (dataItems.get(position).getAnswer_list().get(j).getIsright() == 0) {
                            PlaySoundUtil.getInstance(mContext).playExamRightSound();
                            mContext.setCurrentView(position + 1);
                            vote_submit_select_image_a_.setImageResource(R.mipmap.icon_correct);
                            vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                            activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_right_bg);
                            vote_submit_select_text_a.setTextColor(mContext.getResources().getColor(R.color.exam2color));
                            isCorrect = "1";

                        } else {
                            // A wrong tap plays the error sound, counts the error, marks the
                            // tapped row and then, by the loop below, marks every correct row so
                            // the right answer is revealed while the page stays put.
                            PlaySoundUtil.getInstance(mContext).playExamErrSound();

                            isCorrect = "0";
                            errortopicNum++;
                            vote_submit_select_image_a_.setImageResource(R.mipmap.icon_error);
                            vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                            activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_wrong_bg);
                            vote_submit_select_text_a.setTextColor(mContext.getResources().getColor(R.color.exam3color));

                            for (int k = 0; k < dataItems.get(position).getAnswer_list().size(); k++) {
                                // Rows are found through the String tags set when they were
                                // inflated.
                                View view3 = viewHolder.activity_prepare_test_radioBtnLayout.findViewWithTag(k + "");
                                RelativeLayout layout = (RelativeLayout) view3.findViewById(R.id.activity_prepare_test_layout_a);
                                ImageView select = (ImageView) view3.findViewById(R.id.vote_submit_select_image_a_);
                                TextView title = (TextView) view3.findViewById(R.id.vote_submit_select_text_a);
                                if (dataItems.get(position).getAnswer_list().get(k).getIsright() == 0) {
                                    select.setImageResource(R.mipmap.icon_correct);
                                    select.setVisibility(View.VISIBLE);
                                    layout.setBackgroundResource(R.drawable.answer_right_bg);
                                    title.setTextColor(mContext.getResources().getColor(R.color.exam2color));
                                }
                            }
                        }

                        // The graded result, with question id, type, correct answer, score and the
                        // isCorrect flag, is appended to the activity's questionInfos.
                        SaveQuestionInfo info = new SaveQuestionInfo();
                        info.setQuestionId(dataItems.get(position).getId() + "");
                        info.setQuestionType(dataItems.get(position).getIsmuti());
                        info.setRealAnswer(dataItems.get(position).getCorrectAnswer());
                        info.setScore(dataItems.get(position).getScrore() + "");
                        info.setIs_correct(isCorrect);
                        mContext.questionInfos.add(info);

                        dataItems.get(position).setIsSelect("0");

                        // The loop picks out the entity whose id equals the tapped option's id, so
                        // answerStrNo ends as that id, for example "57" for an answer with id 57.
                        String answerStrNo = "";

                        for (AnswerEntity answerEntity : dataItems.get(position).getAnswer_list()) {
                            if (answerEntity.getId() == dataItems.get(position).getAnswer_list().get(j).getId()) {
                                answerStrNo = answerEntity.getId() + "";
                            }
                        }
                        mContext.submitQuestion(dataItems.get(position).getId(), answerStrNo);

                    }
                });
            } else {
                // 多选记录点击操作
                final int j = i;
                // Multi-choice taps only toggle a selection; grading happens when the page button
                // is pressed.
                activity_prepare_test_layout_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mapClick.put(position, true);
                        map.put(position, true);

                        // The last page collects into answerLast; every other page shares the
                        // single answer buffer.
                        if (position == viewItems.size() - 1) {
                            // Present entries are removed and absent ones appended. deleteCharAt
                            // removes one character at the found index: a buffer "xy" with tapped
                            // answerNo "y" gives index 1 and leaves "x".
                            if (answerLast.indexOf(dataItems.get(position).getAnswer_list().get(j).getAnswerNo()) >= 0) {

                                vote_submit_select_image_b_.setVisibility(View.GONE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_choose_bg);
                                answerLast.deleteCharAt(answerLast.indexOf(dataItems.get(position).getAnswer_list().get(j).getAnswerNo()));
                            } else {
                                vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_mutli_select_bg);
                                answerLast.append(dataItems.get(position).getAnswer_list().get(j).getAnswerNo());
                            }

                        } else {
                            if (answer.indexOf(dataItems.get(position).getAnswer_list().get(j).getAnswerNo()) >= 0) {
                                vote_submit_select_image_b_.setVisibility(View.GONE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_choose_bg);
                                answer.deleteCharAt(answer.indexOf(dataItems.get(position).getAnswer_list().get(j).getAnswerNo()));
                            } else {
                                vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_mutli_select_bg);
                                answer.append(dataItems.get(position).getAnswer_list().get(j).getAnswerNo());
                            }
                        }
                    }
                });

            }


            // The row is added to the page's option layout, where later tag lookups find it.
            viewHolder.activity_prepare_test_radioBtnLayout.addView(view2);  // 添加进选项列表中显示
        }
        // The last page's button reads "提交" and leads to the upload path in LinearOnClickListener.
        if (position == viewItems.size() - 1) {
            viewHolder.nextBtn.setText("提交");
        }

        // The listener gets position + 1 as the page to move to and position as the page whose
        // question is checked.
        viewHolder.nextBtn.setOnClickListener(new LinearOnClickListener(position +1,  true, position, viewHolder));
        // The page view itself is returned as the key, which matches the identity test in
        // isViewFromObject.
        container.addView(viewItems.get(position));
        return viewItems.get(position);
    }

    /**
     * Handles the page button. mPosition is the target page and mPosition1 the page being
     * answered; mIsNext turns on the check that an answer was chosen before moving.
     */
    class LinearOnClickListener implements View.OnClickListener {
        private int mPosition;
        private int mPosition1;
        private ViewHolder viewHolder;
        private boolean mIsNext;

        public LinearOnClickListener(int position, boolean isNext, int position1, ViewHolder holder) {
            mPosition = position;
            mPosition1 = position1;
            viewHolder = holder;
            mIsNext = isNext;
        }

        @Override
        public void onClick(View v) {
            // A target equal to the page count means the button sits on the last page, so this
            // branch finishes the exam instead of moving.
            if (mPosition == viewItems.size()) {
                // A single-choice question was already graded on tap, so the button only checks
                // that a tap happened and uploads.
                if (dataItems.get(mPosition1).getIsmuti().equals("0")) {

                    if (!map.containsKey(mPosition1)) {  // 没有点击提示选择答案
                        ToastUtils.show(mContext, "请选择选项");
                        return;
                    }

                    mContext.uploadExamination(errortopicNum);

                } else if (dataItems.get(mPosition1).getIsmuti().equals("1")) {
                    if (!map.containsKey(mPosition1) && !mapClick.containsKey(mPosition1)) {  // 没有点击提示选择答案
                        ToastUtils.show(mContext, "请选择选项");
                        return;
                    }

                    // Marks the question answered before grading, so the map check passes on later
                    // taps.
                    map.put(mPosition1, true);

                    // A grade recorded by an earlier press, including a wrong one, lets this press
                    // upload without grading again.
                    if (mapMultiSelect.containsKey(mPosition1)) {  // 已判过对错，直接上传
                        mContext.uploadExamination(errortopicNum);
                    } else {
                        // Separators are stripped from the correct answer, for example "x|y"
                        // becomes "xy", to match the form of answer1.
                        String correctAnswerStr = dataItems.get(mPosition1).getCorrectAnswer().replace("|", "");
                        if (mPosition == viewItems.size()) {
                            // answer1 keeps the Contast.abc entries that the selection contains,
                            // in Contast.abc order, so the tapping order does not affect the
                            // comparison.
                            for (int i = 0; i < Contast.abc.length; i++) {
                                if (answerLast.toString().contains(Contast.abc[i])) {
                                    answer1.append(Contast.abc[i]);
                                }
                            }

                        } else {
                            for (int i = 0; i < Contast.abc.length; i++) {
                                if (answer.toString().contains(Contast.abc[i])) {
                                    answer1.append(Contast.abc[i]);
                                }
                            }

                        }
                        // If every option was toggled off, the press stops with a toast and
                        // nothing is graded.
                        if (answer1.toString().equals("")) {
                            Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only an exact match counts as correct; a partial or extra selection is
                        // wrong.
                        if (answer1.toString().equals(correctAnswerStr)) {
                            PlaySoundUtil.getInstance(mContext).playExamRightSound();
                            isCorrect = "1";
                            mapMultiSelect.put(mPosition1, "1");

                            SaveQuestionInfo info = new SaveQuestionInfo();
                            info.setQuestionId(dataItems.get(mPosition1).getId() + "");
                            info.setQuestionType(dataItems.get(mPosition1).getIsmuti());
                            info.setRealAnswer(dataItems.get(mPosition1).getCorrectAnswer());
                            info.setScore(dataItems.get(mPosition1).getScrore() + "");
                            info.setIs_correct(isCorrect);
                            mContext.questionInfos.add(info);

                            dataItems.get(mPosition1).setIsSelect("0");
                            // A correct last answer uploads straight away.
                            mContext.uploadExamination(errortopicNum);

                        } else {
                            // A wrong last answer does not upload here: the rows are marked and
                            // the answer is submitted, and a second press takes the mapMultiSelect
                            // branch to uploadExamination.
                            PlaySoundUtil.getInstance(mContext).playExamErrSound();
                            errortopicNum++;

                            isCorrect = "0";
                            mapMultiSelect.put(mPosition1, "0");

                            SaveQuestionInfo info = new SaveQuestionInfo();
                            info.setQuestionId(dataItems.get(mPosition1).getId() + "");
                            info.setQuestionType(dataItems.get(mPosition1).getIsmuti());
                            info.setRealAnswer(dataItems.get(mPosition1).getCorrectAnswer());
                            info.setScore(dataItems.get(mPosition1).getScrore() + "");
                            info.setIs_correct(isCorrect);
                            mContext.questionInfos.add(info);

                            dataItems.get(mPosition1).setIsSelect("0");
                            // Every correct row gets the correct icon; the loop below marks only
                            // the wrongly chosen rows with the error icon.
                            for (int k = 0; k < dataItems.get(mPosition1).getAnswer_list().size(); k++) {
                                View view2 = viewHolder.activity_prepare_test_radioBtnLayout.findViewWithTag(k + "");
                                RelativeLayout layout = (RelativeLayout) view2.findViewById(R.id.activity_prepare_test_layout_a);
                                ImageView select = (ImageView) view2.findViewById(R.id.vote_submit_select_image_a_);
                                ImageView selectMuti = (ImageView) view2.findViewById(R.id.vote_submit_select_image_b_);
                                TextView title = (TextView) view2.findViewById(R.id.vote_submit_select_text_a);
                                if (dataItems.get(mPosition1).getAnswer_list().get(k).getIsright() == 0) {
                                    select.setImageResource(R.mipmap.icon_correct);
                                    select.setVisibility(View.VISIBLE);
                                    selectMuti.setVisibility(View.VISIBLE);
                                    layout.setBackgroundResource(R.drawable.answer_right_bg);
                                } else {

                                    // A row counts as chosen when its answerNo occurs in answer1.
                                    if (answer1.indexOf(dataItems.get(mPosition1).getAnswer_list().get(k).getAnswerNo()) >= 0) {
                                        select.setImageResource(R.mipmap.icon_error);
                                        select.setVisibility(View.VISIBLE);
                                        selectMuti.setVisibility(View.VISIBLE);
                                        layout.setBackgroundResource(R.drawable.answer_wrong_bg);

                                    }
                                }

                            }
                        }

                        // Each selected character is matched to the AnswerEntity with that
                        // answerNo and its id is joined with commas, for example ids 11 and 12
                        // give "11,12".
                        char[] chararerArray = answer1.toString().toCharArray();
                        String answerId = "";
                        for (char item : chararerArray) {

                            for (AnswerEntity answerEntity : dataItems.get(mPosition1).getAnswer_list()) {
                                if (answerEntity.getAnswerNo().equals(item + "")) {
                                    answerId += answerEntity.getId() + ",";
                                }

                            }
                        }
                        // Drops the trailing comma; if nothing matched, answerId stays empty and
                        // is still submitted.
                        if (answerId.endsWith(",")) {
                            answerId = answerId.substring(0, answerId.length() - 1);
                        }
                        mContext.submitQuestion(dataItems.get(mPosition1).getId(), answerId);
                        // Only answer and answer1 are cleared here; answerLast keeps its contents.
                        answer.delete(0, answer.length());
                        answer1.delete(0, answer1.length());

                    }


                } else {
                    // Questions whose type is neither "0" nor "1" need only a recorded tap before
                    // upload.
                    if (!map.containsKey(mPosition1)) {  // 没有点击提示选择答案
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mContext.uploadExamination(errortopicNum);
                }

            } else if (mPosition == -1) {
                Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_SHORT).show();
            } else {

                if (dataItems.get(mPosition1).getIsmuti().equals("0")) {// 单选题

                    // A single-choice question that was correct has already advanced the pager on
                    // tap; this press moves on after a wrong answer, or acts as a manual next.
                    if (mIsNext) {
                        if (!map.containsKey(mPosition1)) {  // 没有点击提示选择答案
                            Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // isNext records the direction of the last move.
                    isNext = mIsNext;

                    mContext.setCurrentView(mPosition);
                } else if (dataItems.get(mPosition1).getIsmuti().equals("1")) {// 多选题

                    if (mIsNext) {

                        if (!map.containsKey(mPosition1) && !mapClick.containsKey(mPosition1)) {  // 没有点击提示选择答案
                            Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        map.put(mPosition1, true);

                        // An already graded question clears the shared buffer so the next
                        // multi-choice page starts empty, then moves on.
                        if (mapMultiSelect.containsKey(mPosition1)) {
                            answer.delete(0, answer.length());
                            isNext = mIsNext;
                            mContext.setCurrentView(mPosition);
                        } else {

                            // Grading works as on the last page, but it reads the shared answer
                            // buffer and, when correct, moves to mPosition instead of uploading.
                            String correctAnswerStr = dataItems.get(mPosition1).getCorrectAnswer().replace("|", "");
                            for (int i = 0; i < Contast.abc.length; i++) {
                                if (answer.toString().contains(Contast.abc[i])) {
                                    answer1.append(Contast.abc[i]);
                                }
                            }
                            if (answer1.toString().equals("")) {
                                Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (answer1.toString().equals(correctAnswerStr)) {
                                PlaySoundUtil.getInstance(mContext).playExamRightSound();
                                isCorrect = "1";
                                mapMultiSelect.put(mPosition1, "1");

                                SaveQuestionInfo info = new SaveQuestionInfo();
                                info.setQuestionId(dataItems.get(mPosition1).getId() + "");
                                info.setQuestionType(dataItems.get(mPosition1).getIsmuti());
                                info.setRealAnswer(dataItems.get(mPosition1).getCorrectAnswer());
                                info.setScore(dataItems.get(mPosition1).getScrore() + "");
                                info.setIs_correct(isCorrect);
                                mContext.questionInfos.add(info);

                                dataItems.get(mPosition1).setIsSelect("0");
                                isNext = mIsNext;
                                mContext.setCurrentView(mPosition);

                            } else {
                                // A wrong answer stays on the page with its rows marked; the next
                                // press finds the grade in mapMultiSelect and moves on.
                                PlaySoundUtil.getInstance(mContext).playExamErrSound();
                                errortopicNum++;
                                isCorrect = "0";
                                mapMultiSelect.put(mPosition1, "0");

                                SaveQuestionInfo info = new SaveQuestionInfo();
                                info.setQuestionId(dataItems.get(mPosition1).getId() + "");
                                info.setQuestionType(dataItems.get(mPosition1).getIsmuti());
                                info.setRealAnswer(dataItems.get(mPosition1).getCorrectAnswer());
                                info.setScore(dataItems.get(mPosition1).getScrore() + "");
                                info.setIs_correct(isCorrect);
                                mContext.questionInfos.add(info);

                                dataItems.get(mPosition1).setIsSelect("0");

                                for (int k = 0; k < dataItems.get(mPosition1).getAnswer_list().size(); k++) {
                                    View view2 = viewHolder.activity_prepare_test_radioBtnLayout.findViewWithTag(k + "");
                                    RelativeLayout layout = (RelativeLayout) view2.findViewById(R.id.activity_prepare_test_layout_a);
                                    ImageView select = (ImageView) view2.findViewById(R.id.vote_submit_select_image_a_);
                                    ImageView selectMuti = (ImageView) view2.findViewById(R.id.vote_submit_select_image_b_);
                                    TextView title = (TextView) view2.findViewById(R.id.vote_submit_select_text_a);
                                    if (dataItems.get(mPosition1).getAnswer_list().get(k).getIsright() == 0) {
                                        select.setImageResource(R.mipmap.icon_correct);
                                        select.setVisibility(View.VISIBLE);
                                        selectMuti.setVisibility(View.VISIBLE);
                                        layout.setBackgroundResource(R.drawable.answer_right_bg);
                                    } else {

                                        if (answer1.indexOf(dataItems.get(mPosition1).getAnswer_list().get(k).getAnswerNo()) >= 0) {
                                            select.setImageResource(R.mipmap.icon_error);
                                            select.setVisibility(View.VISIBLE);
                                            selectMuti.setVisibility(View.VISIBLE);
                                            layout.setBackgroundResource(R.drawable.answer_wrong_bg);

                                        }
                                    }
                                }

                            }

                            char[] chararerArray = answer1.toString().toCharArray();
                            String answerId = "";
                            for (char a : chararerArray) {

                                for (AnswerEntity answerEntity : dataItems.get(mPosition1).getAnswer_list()) {
                                    if (answerEntity.getAnswerNo().equals(a + "")) {
                                        answerId += answerEntity.getId() + ",";
                                    }

                                }
                            }
                            if (answerId.endsWith(",")) {
                                answerId = answerId.substring(0, answerId.length() - 1);
                            }
                            // Both correct and wrong gradings submit the chosen answer ids for
                            // this question.
                            mContext.submitQuestion(dataItems.get(mPosition1).getId(), answerId);

                            // Clearing both buffers makes the next multi-choice page start with no
                            // selection.
                            answer.delete(0, answer.length());
                            answer1.delete(0, answer1.length());
                        }

                    } else {
                        // With mIsNext false the move happens without any answer check or grading.
                        mContext.setCurrentView(mPosition);
                    }
                } else {

                    // Other question types need only a recorded tap when moving forward.
                    if (mIsNext) {
                        if (!map.containsKey(mPosition1)) {  // 没有点击提示选择答案
                            Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    isNext = mIsNext;
                    mContext.setCurrentView(mPosition);
                }

            }
        }
    }

    // 单页控件的持有类
    public class ViewHolder {
        @Bind(R.id.tv_question)
        TextView question;
        @Bind(R.id.btn_next)
        Button nextBtn;
        @Bind(R.id.iv_question_img)
        ImageView iv_question_img;
        @Bind(R.id.activity_prepare_test_radioBtnLayout)
        LinearLayout activity_prepare_test_radioBtnLayout;

        /**
         * Binding fills the four annotated fields from the page view, which must contain all four
         * ids.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
