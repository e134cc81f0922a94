/*
 * Shows question-and-answer pairs in a list, one row per MyQuestionAndAnswer, with the question
 * and the answer in two text views. getView inflates a new row on every call and ignores the view
 * offered for reuse, so no holder or tag is kept.
 */
package com.evrolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.R;
import com.evrolix.bean.my.MyQuestionAndAnswer;

import java.util.List;

public class MyQuestionAndAnswerAdapter extends BaseAdapter{

    private List<MyQuestionAndAnswer> mQuestionAndAnswers;
    private LayoutInflater mInflater;
    private Context context;

    public MyQuestionAndAnswerAdapter(List<MyQuestionAndAnswer> questionAndAnswers,Context context) {
        mQuestionAndAnswers = questionAndAnswers;
        this.context=context;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mQuestionAndAnswers.size();
    }

    @Override
    public Object getItem(int i) {
        return mQuestionAndAnswers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        view=mInflater.inflate(R.layout.list_item_question_and_answer,null);

        TextView question=(TextView)view.findViewById(R.id.tv_question);
        TextView answer=(TextView)view.findViewById(R.id.tv_answer);

        // Both texts come from the same list entry, which is looked up separately for each field.
        question.setText(mQuestionAndAnswers.get(position).getQuestion());
        answer.setText(mQuestionAndAnswers.get(position).getAnswer());


        return view;
    }
}
