/*
 * Shows one association's notice text and lets the account whose id equals admin1 edit it.
 * onCreate takes the entity from the arguments under "assocation". onCreateViewLazy reads the
 * first stored Account, shows the edit icon only for admin1 and fills in the notice. The icon
 * opens an UpdateAssocationNotice dialog whose finish callback puts the new text on screen and
 * sends an "updatesignalassocation" broadcast.
 */
package com.rd.hua10.fragment.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.model.UpdateAssocationNotice;

public class NoticeFragment extends LazyFragment {

    AssocitionEntity associtionEntity;
    ImageView iv_editnotice;
    TextView tv_notice;

    Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity is read before the saved-state check, so it is set on every creation;
        // retaining is requested only on a fresh creation that has an entity.
        associtionEntity = (AssocitionEntity) getArguments().getSerializable("assocation");
        if (savedInstanceState == null) {
            if (associtionEntity == null) {
                return;
            }
            setRetainInstance(true);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_assoction_notice);
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        iv_editnotice = (ImageView) findViewById(R.id.iv_editnotice);
//        认证身份
        if (Integer.parseInt(account.getId()) == associtionEntity.getAdmin1()) {
            iv_editnotice.setVisibility(View.VISIBLE);
        } else {
            iv_editnotice.setVisibility(View.GONE);
        }
        // A null or empty notice shows the placeholder text instead.
        if (associtionEntity.getNotice() != null && !associtionEntity.getNotice().equals("")) {
            tv_notice.setText(associtionEntity.getNotice());
        } else {
            tv_notice.setText("暂无公告");
        }
        iv_editnotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateAssocationNotice updateAssocationTitle = new UpdateAssocationNotice();
                updateAssocationTitle.setAssocitionEntity(associtionEntity);
                updateAssocationTitle.setFinishListener(new UpdateAssocationNotice.OnFinishListener() {
                    @Override
                    public void onFinish(String title) {
                        tv_notice.setText(title);
                        Intent intent = new Intent();
                        intent.setAction("updatesignalassocation");
                        getActivity().sendBroadcast(intent);
                    }
                });
                updateAssocationTitle.show(getActivity());
            }
        });
    }

}
