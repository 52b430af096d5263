/*
 * Feeds a ViewPager with one prebuilt page per question, filling each page with its text, an
 * optional picture and one row per answer option. Single-choice rows grade on the first tap: a
 * right pick plays a sound, is counted, submits its answer id and moves on, while a wrong pick
 * reveals the right rows. Multi-choice rows only toggle a selection buffer; the page button then
 * grades it, submits the chosen ids and advances. On the last page the button instead calls
 * uploadExamination with the count of right answers. The maps and buffers are shared by all pages,
 * and the maps are keyed by page position.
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
import com.rd.hua10.ExamErrorStartActivity;
import com.rd.hua10.R;
import com.rd.hua10.entity.AnswerEntity;
import com.rd.hua10.entity.QuestionEntity;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.PlaySoundUtil;
import com.rd.hua10.util.ScreenUtils;
import com.rd.hua10.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamErrorSubmitAdapter extends PagerAdapter {
    /**
     * Activity that receives page changes (setCurrentView), graded answers (submitQuestion) and
     * the final upload; it is also the Context for inflation, images and resources.
     */
    ExamErrorStartActivity mContext;
    /**
     * Prebuilt page views, one per question; index i pairs with dataItems.get(i), and getCount
     * uses this list's size.
     */
    List<View> viewItems;
    List<QuestionEntity> dataItems;
    /**
     * Pages with a recorded pick, from a single-choice tap or any multi-choice toggle; the button
     * will not move on without it. It is cleared for all positions whenever any page is built.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Pages with at least one multi-choice toggle; the button accepts it in place of map, and it
     * is cleared together with map.
     */
    private Map<Integer, Boolean> mapClick = new HashMap<>();
    /**
     * Multi-choice pages already graded, mapped to the result "1" or "0"; a later button tap skips
     * grading and just moves on or uploads.
     */
    private Map<Integer, String> mapMultiSelect = new HashMap<>();
    /**
     * Single-choice positions already answered. Unlike map, it is not cleared when pages are built.
     */
    private Map<Integer, Boolean> mapSingleAnswered = new HashMap<>();
    boolean isNext = false; // 点击按钮是否为下一题
    /**
     * Option labels toggled on a multi-choice page other than the last one; cleared after each
     * grading.
     */
    StringBuffer answer = new StringBuffer();
    /**
     * Toggled labels for the last page, kept apart from answer so the submit path reads only
     * these.
     */
    StringBuffer answerLast = new StringBuffer();
    /**
     * Scratch buffer for grading: the toggled labels rebuilt in Contast.abc order, so the result
     * does not depend on click order.
     */
    StringBuffer answer1 = new StringBuffer();
    String isCorrect = "1";//是否做对题目  1 、对  0 、错
    /**
     * Incremented once per question graded right and passed to uploadExamination. The guards on
     * mapSingleAnswered and mapMultiSelect are what prevent double counting.
     */
    int errortopicNum = 0;//答对的错题数量


    /**
     * Stores references to both lists; views and data are expected to have matching size and
     * order.
     */
    public ExamErrorSubmitAdapter(ExamErrorStartActivity context, List<View> views, List<QuestionEntity> data) {
        this.viewItems = views;
        this.dataItems = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null view list gives an empty pager instead of a crash.
        return viewItems == null ? 0 : viewItems.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are identified by the View itself, since instantiateItem returns the page view as
        // its key object.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so each
        // rebuild runs instantiateItem again and clears map and mapClick.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in viewItems and is added back when the page is
        // instantiated again.
        container.removeView(viewItems.get(position));
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the page currently being built; it is read only within instantiateItem.
     */
    View convertView;

    /**
     * Rebuilds a page from scratch each time. It binds a holder, shows or hides the picture,
     * inflates one row per option with its click handler, sets up the button and attaches the
     * page. It returns the page view as the key object.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        convertView = viewItems.get(position);
        final ViewHolder holder = new ViewHolder(convertView);

        // A picture is shown only when the url is non-null, non-empty and not the text "null";
        // otherwise the image view is hidden.
        if (dataItems.get(position).getPic() != null && !dataItems.get(position).getPic().equals("") && !dataItems.get(position).getPic().equals("null")) {
            // Loads the image as a square as wide as the screen, e.g. 1080 by 1080 on a
            // 1080-pixel-wide screen, with the default album image shown while loading and on
            // error.
            int width = ScreenUtils.getScreenWidth(mContext);
            Glide.with(mContext)
                    .load(dataItems.get(position).getPic())
                    .error(R.mipmap.album_default)
                    .placeholder(R.mipmap.album_default)
                    .dontAnimate()
                    .override(width, width)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.iv_question_img);
        } else {
            holder.iv_question_img.setVisibility(View.GONE);
        }

        // Old rows are removed first, because a reused page view would otherwise gain a second set
        // of options.
        holder.activity_prepare_test_radioBtnLayout.removeAllViews();
        // Clears entries for every position, not only this page, so after any page is built the
        // button accepts only picks made since then.
        map.clear();
        mapClick.clear();

        for (int j = 0; j < dataItems.get(position).getAnswer_list().size(); j++) {

            // Inflated without a parent; it is attached at the end of this loop pass.
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_row, null);
            final RelativeLayout activity_prepare_test_layout_a = (RelativeLayout) item.findViewById(R.id.activity_prepare_test_layout_a);
            final ImageView vote_submit_select_image_a_ = (ImageView) item.findViewById(R.id.vote_submit_select_image_a_);
            final TextView vote_submit_select_text_a = (TextView) item.findViewById(R.id.vote_submit_select_text_a);
            final ImageView vote_submit_select_image_b_ = (ImageView) item.findViewById(R.id.vote_submit_select_image_b_);

            // Both index and answerPosition copy j so the click handlers can capture it as a final
            // value.
            final int index = j;
            final int answerPosition = j;
            // The tag holds the option index as text, e.g. "2" for the third row; the grading code
            // later finds rows with findViewWithTag("" + i).
            item.setTag("" + index);

            // The question text is set again on every pass. Ismuti "0" marks single choice, and
            // any other value is labelled multiple choice here.
            if (dataItems.get(position).getIsmuti().equals("0")) {
                holder.question.setText(dataItems.get(position).getQuestion() + "（单选题）");
            } else {
                holder.question.setText(dataItems.get(position).getQuestion() + "（多选题）");
            }
            // The row label is the Contast.abc entry at the same index followed by the option
            // text, so an answer list longer than that array would throw.
            vote_submit_select_text_a.setText("【" + Contast.abc[index] + "】" + dataItems.get(position).getAnswer_list().get(index).getAnswer());
            if (dataItems.get(position).getIsmuti().equals("0")) {
                activity_prepare_test_layout_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A page answered once stays locked: mapSingleAnswered survives rebuilds,
                        // so later taps do nothing even after map has been cleared.
                        if (map.containsKey(position) || mapSingleAnswered.containsKey(position)) {
                            return;
                        }
                        map.put(position, true);
                        mapSingleAnswered.put(position, true);
                        // An option is right when getIsright() returns 0; a right pick advances to
                        // the next page straight away.
                        if (dataItems.get(position).getAnswer_list().get(answerPosition).getIsright() == 0) {
                            mContext.setCurrentView(position + 1);
                            PlaySoundUtil.getInstance(mContext).playExamRightSound();
                            vote_submit_select_image_a_.setImageResource(R.mipmap.icon_correct);
                            vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                            activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_right_bg);
                            vote_submit_select_text_a.setTextColor(mContext.getResources().getColor(R.color.exam2color));
                            isCorrect = "1";
                            // Counted here and in the two multi-choice grading branches; the lock
                            // above keeps each single-choice page from counting twice.
                            errortopicNum++;
                            dataItems.get(position).setIsSelect("0");
                            String selectTxt = "";
                            // Walks the options for the one whose id matches the chosen option and
                            // sends that id as text, e.g. an id of 42 is sent as "42".
                            for (AnswerEntity answerEntity : dataItems.get(position).getAnswer_list()) {
                                if (answerEntity.getId() == dataItems.get(position).getAnswer_list().get(answerPosition).getId()) {
                                    selectTxt = answerEntity.getId() + "";
                                }
                            }
                            mContext.submitQuestion(dataItems.get(position).getId(), selectTxt);
                        } else {
                            // A wrong pick neither advances nor counts. The chosen row is marked
                            // wrong, and every right row is then highlighted to show the answer.
                            PlaySoundUtil.getInstance(mContext).playExamErrSound();
                            vote_submit_select_image_a_.setImageResource(R.mipmap.icon_error);
                            vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                            activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_wrong_bg);
                            vote_submit_select_text_a.setTextColor(mContext.getResources().getColor(R.color.exam3color));
                            isCorrect = "0";
                            for (int i = 0; i < dataItems.get(position).getAnswer_list().size(); i++) {
                                // Rows are reached through the index tags set when they were
                                // built, so tag i corresponds to getAnswer_list().get(i).
                                final View item1 = holder.activity_prepare_test_radioBtnLayout.findViewWithTag("" + i);
                                final RelativeLayout activity_prepare_test_layout_a = (RelativeLayout) item1.findViewById(R.id.activity_prepare_test_layout_a);
                                final ImageView vote_submit_select_image_a_ = (ImageView) item1.findViewById(R.id.vote_submit_select_image_a_);
                                final TextView vote_submit_select_text_a = (TextView) item1.findViewById(R.id.vote_submit_select_text_a);

                                if (dataItems.get(position).getAnswer_list().get(i).getIsright() == 0) {
                                    vote_submit_select_image_a_.setImageResource(R.mipmap.icon_correct);
                                    vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                                    activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_right_bg);
                                    vote_submit_select_text_a.setTextColor(mContext.getResources().getColor(R.color.exam2color));
                                }
                            }
                        }
                    }
                });
            } else {
                // Multi-choice rows only toggle a pick; nothing is graded until the page button is
                // pressed.
                activity_prepare_test_layout_a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page is marked even when this tap removes the last pick. The
                        // button's check then passes, but grading finds an empty selection and
                        // asks for a pick again.
                        mapClick.put(position, true);
                        map.put(position, true);
                        // The last page keeps its picks in answerLast and other pages keep theirs
                        // in answer.
                        if (position == viewItems.size() - 1) {
                            // A label already in the buffer is removed and its tick hidden;
                            // otherwise it is appended and ticked. deleteCharAt removes the single
                            // character where the label's first match starts.
                            if (answerLast.indexOf(dataItems.get(position).getAnswer_list().get(answerPosition).getAnswerNo()) >= 0) {
                                vote_submit_select_image_b_.setVisibility(View.GONE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_choose_bg);
                                answerLast.deleteCharAt(answerLast.indexOf(dataItems.get(position).getAnswer_list().get(answerPosition).getAnswerNo()));
                            } else {
                                vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_mutli_select_bg);
                                answerLast.append(dataItems.get(position).getAnswer_list().get(answerPosition).getAnswerNo());
                            }
                        } else {
                            if (answer.indexOf(dataItems.get(position).getAnswer_list().get(answerPosition).getAnswerNo()) >= 0) {
                                vote_submit_select_image_b_.setVisibility(View.GONE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_choose_bg);
                                answer.deleteCharAt(answer.indexOf(dataItems.get(position).getAnswer_list().get(answerPosition).getAnswerNo()));
                            } else {
                                vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_mutli_select_bg);
                                answer.append(dataItems.get(position).getAnswer_list().get(answerPosition).getAnswerNo());
                            }
                        }
                    }
                });
            }
            holder.activity_prepare_test_radioBtnLayout.addView(item);
        }
        // Only the last page's button is relabelled to submit; other pages keep the layout's text.
        if (position == viewItems.size() - 1) {
            holder.nextBtn.setText("提交");
        }
        // The listener gets the target page (position + 1), the current page and the holder. On
        // the last page position + 1 equals the page count, and that routes the tap to the submit
        // branch.
        holder.nextBtn.setOnClickListener(new LinearOnClickListener(position + 1, true, position, holder));
        container.addView(viewItems.get(position));
        return viewItems.get(position);

    }

    /**
     * Count of questions graded right so far; this is also the value the upload receives.
     */
    public int getErrortopicNum() {
        return errortopicNum;
    }

    /**
     * Handles the page button. It checks that a pick exists and grades multi-choice pages not yet
     * graded. Then it moves to mPosition or, on the last page, uploads the result.
     */
    class LinearOnClickListener implements View.OnClickListener {
        /**
         * Target page; it equals viewItems.size() when the current page is the last one.
         */
        private int mPosition;
        private ViewHolder viewHolder;
        private boolean mIsNext;
        /**
         * Current page, used to look up its question and its entries in the maps.
         */
        private int mPosition1;

        public LinearOnClickListener(int position1, boolean isNext, int position, ViewHolder holder) {
            this.mPosition = position1;
            this.mPosition1 = position;
            this.viewHolder = holder;
            this.mIsNext = isNext;
        }

        @Override
        public void onClick(View v) {
            if (mPosition == viewItems.size()) {
                // Submit path for single choice: the row handler has already graded the pick, so a
                // recorded pick only needs uploading.
                if (dataItems.get(mPosition1).getIsmuti().equals("0")) {//单选提交
                    if (!map.containsKey(mPosition1)) {
                        ToastUtils.show(mContext, "请选择选项");
                        return;
                    } else {

                        mContext.uploadExamination(errortopicNum);
                    }
                } else if (dataItems.get(mPosition1).getIsmuti().equals("1")) {
                    // Multi choice accepts either map or mapClick as proof of a pick; map is then
                    // set so a later tap passes as well.
                    if (!map.containsKey(mPosition1) && !mapClick.containsKey(mPosition1)) {
                        ToastUtils.show(mContext, "请选择选项");
                        return;
                    } else {
                        map.put(mPosition1, true);
                        // Already graded, so a second tap after a wrong answer uploads without
                        // grading again.
                        if (mapMultiSelect.containsKey(mPosition1)) {

                            mContext.uploadExamination(errortopicNum);
                        } else {
                            // Correct labels with the separators removed, e.g. "A|C" becomes "AC".
                            String answerNo = dataItems.get(mPosition1).getCorrectAnswer().replace("|", "");
                            if (mPosition == viewItems.size()) {
                                // Builds answer1 from the Contast.abc labels found in the buffer,
                                // in array order. Picks made in any order therefore compare equal
                                // to answerNo, provided answerNo lists its labels in that same
                                // order.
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
                            // Everything was toggled off, so the page asks for a pick and stays
                            // ungraded.
                            if (answer1.toString().equals("")) {
                                Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A right answer is counted, recorded, submitted and uploaded in one
                            // tap. A wrong one only shows the result, and the next tap uploads
                            // through the already-graded branch.
                            if (answer1.toString().equals(answerNo)) {
                                PlaySoundUtil.getInstance(mContext).playExamRightSound();
                                isCorrect = "1";
                                mapMultiSelect.put(mPosition1, isCorrect);
                                errortopicNum++;
                                String selectTxt = "";
                                // For each chosen label, every option with that label adds its id.
                                // The ids are comma-joined and the trailing comma is dropped, e.g.
                                // ids 11 and 13 give "11,13".
                                for (char c : answer1.toString().toCharArray()) {
                                    for (AnswerEntity answerEntity : dataItems.get(mPosition1).getAnswer_list()) {
                                        if (answerEntity.getAnswerNo().equals(c + "")) {
                                            selectTxt += answerEntity.getId() + ",";
                                        }
                                    }
                                }
                                if (selectTxt.endsWith(",")) {
                                    selectTxt = selectTxt.substring(0, selectTxt.length() - 1);
                                }
                                mContext.submitQuestion(dataItems.get(mPosition1).getId(), selectTxt);
                                mContext.uploadExamination(errortopicNum);
                            } else {
                                PlaySoundUtil.getInstance(mContext).playExamErrSound();
                                isCorrect = "0";
                                mapMultiSelect.put(mPosition1, isCorrect);
                                // Right rows get the correct mark and background, and chosen wrong
                                // rows get the error mark; a row counts as chosen when its label
                                // is in answer1. Unchosen wrong rows are left unchanged.
                                for (int i = 0; i < dataItems.get(mPosition1).getAnswer_list().size(); i++) {
                                    final View itemA = viewHolder.activity_prepare_test_radioBtnLayout.findViewWithTag("" + i);
                                    final RelativeLayout activity_prepare_test_layout_a = (RelativeLayout) itemA.findViewById(R.id.activity_prepare_test_layout_a);
                                    final ImageView vote_submit_select_image_a_ = (ImageView) itemA.findViewById(R.id.vote_submit_select_image_a_);
                                    final ImageView vote_submit_select_image_b_ = (ImageView) itemA.findViewById(R.id.vote_submit_select_image_b_);
                                    final TextView vote_submit_select_text_a = (TextView) itemA.findViewById(R.id.vote_submit_select_text_a);
                                    if (dataItems.get(mPosition1).getAnswer_list().get(i).getIsright() == 0) {
                                        vote_submit_select_image_a_.setImageResource(R.mipmap.icon_correct);
                                        vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                                        vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                        activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_right_bg);
                                    } else if (answer1.indexOf(dataItems.get(mPosition1).getAnswer_list().get(i).getAnswerNo()) >= 0) {
                                        vote_submit_select_image_a_.setImageResource(R.mipmap.icon_error);
                                        vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                                        vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                        activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_wrong_bg);
                                    }
                                }
                            }
                            // Resets answer and answer1 so the next grading starts from empty
                            // buffers.
                            answer.delete(0, answer.length());
                            answer1.delete(0, answer1.length());
                        }
                    }
                } else {
                    // Any other ismuti value is treated like single choice: a recorded pick is
                    // enough to upload.
                    if (!map.containsKey(mPosition1)) {
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        mContext.uploadExamination(errortopicNum);
                    }
                }
            } else {
                // A target of -1 would lie before the first page, so the tap stays put and shows a
                // toast.
                if (mPosition == -1) {
                    Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Single choice needs a recorded pick only when moving forward; moving back needs
                // none.
                if (dataItems.get(mPosition1).getIsmuti().equals("0")) {
                    if (mIsNext && !map.containsKey(mPosition1)) {
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        isNext = mIsNext;
                        mContext.setCurrentView(mPosition);

                    }
                } else if (dataItems.get(mPosition1).getIsmuti().equals("1")) {
                    if (mIsNext) {
                        if (!map.containsKey(mPosition1) && !mapClick.containsKey(mPosition1)) {
                            Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            map.put(mPosition1, true);
                            // Already graded: the buffer is cleared and the pager moves on without
                            // grading again.
                            if (mapMultiSelect.containsKey(mPosition1)) {
                                answer.delete(0, answer.length());
                                isNext = mIsNext;
                                mContext.setCurrentView(mPosition);
                            } else {
                                String answerNo = dataItems.get(mPosition1).getCorrectAnswer().replace("|", "");

                                for (int i = 0; i < Contast.abc.length; i++) {
                                    if (answer.toString().contains(Contast.abc[i])) {
                                        answer1.append(Contast.abc[i]);
                                    }
                                }
                                if (answer1.toString().equals("")) {
                                    Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Unlike the submit path, a right answer moves to the next page
                                // before submitting. A wrong one stays on this page showing the
                                // result, and the next tap moves on through the already-graded
                                // branch.
                                if (answer1.toString().equals(answerNo)) {
                                    PlaySoundUtil.getInstance(mContext).playExamRightSound();
                                    errortopicNum++;
                                    isCorrect = "1";
                                    mapMultiSelect.put(mPosition1, isCorrect);
                                    dataItems.get(mPosition1).setIsSelect("0");
                                    isNext = mIsNext;
                                    mContext.setCurrentView(mPosition);
                                    String selectTxt = "";
                                    for (char c : answer1.toString().toCharArray()) {
                                        for (AnswerEntity answerEntity : dataItems.get(mPosition1).getAnswer_list()) {
                                            if (answerEntity.getAnswerNo().equals(c + "")) {
                                                selectTxt += answerEntity.getId() + ",";
                                            }
                                        }
                                    }
                                    if (selectTxt.endsWith(",")) {
                                        selectTxt = selectTxt.substring(0, selectTxt.length() - 1);
                                    }
                                    mContext.submitQuestion(dataItems.get(mPosition1).getId(), selectTxt);
                                } else {
                                    PlaySoundUtil.getInstance(mContext).playExamErrSound();
                                    isCorrect = "0";
                                    mapMultiSelect.put(mPosition1, isCorrect);
                                    for (int i = 0; i < dataItems.get(mPosition1).getAnswer_list().size(); i++) {
                                        final View itemA = viewHolder.activity_prepare_test_radioBtnLayout.findViewWithTag("" + i);
                                        final RelativeLayout activity_prepare_test_layout_a = (RelativeLayout) itemA.findViewById(R.id.activity_prepare_test_layout_a);
                                        final ImageView vote_submit_select_image_a_ = (ImageView) itemA.findViewById(R.id.vote_submit_select_image_a_);
                                        final ImageView vote_submit_select_image_b_ = (ImageView) itemA.findViewById(R.id.vote_submit_select_image_b_);
                                        final TextView vote_submit_select_text_a = (TextView) itemA.findViewById(R.id.vote_submit_select_text_a);
                                        if (dataItems.get(mPosition1).getAnswer_list().get(i).getIsright() == 0) {
                                            vote_submit_select_image_a_.setImageResource(R.mipmap.icon_correct);
                                            vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                                            vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                            activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_right_bg);
                                        } else if (answer1.indexOf(dataItems.get(mPosition1).getAnswer_list().get(i).getAnswerNo()) >= 0) {
                                            vote_submit_select_image_a_.setImageResource(R.mipmap.icon_error);
                                            vote_submit_select_image_a_.setVisibility(View.VISIBLE);
                                            vote_submit_select_image_b_.setVisibility(View.VISIBLE);
                                            activity_prepare_test_layout_a.setBackgroundResource(R.drawable.answer_wrong_bg);
                                        }
                                    }
                                }
                                answer.delete(0, answer.length());
                                answer1.delete(0, answer1.length());
                            }
                        }
                    } else {
                        // Moving backwards on a multi-choice page skips all checks and grading.
                        mContext.setCurrentView(mPosition);
                    }
                } else {
                    // Other ismuti values behave like single choice.
                    if (mIsNext && !map.containsKey(mPosition1)) {
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        isNext = mIsNext;
                        mContext.setCurrentView(mPosition);

                    }
                }
            }
        }
    }

    public class ViewHolder {
        @Bind(R.id.tv_question)
        TextView question;
        @Bind(R.id.btn_next)
        Button nextBtn;
        @Bind(R.id.iv_question_img)
        ImageView iv_question_img;
        @Bind(R.id.activity_prepare_test_radioBtnLayout)
        LinearLayout activity_prepare_test_radioBtnLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
