/*
 * Shows an association's manager avatars and three member counts (newCount, stCount, jyCount), all
 * read from AssoctionService.loadAdminList. The association comes from the fragment arguments
 * under "assocation", and the account from the first stored Account row. The three count rows open
 * AssocationMemberListActivity with status 0, 1 or 2, but only when the account id equals the
 * association's admin1. A RESULT_OK return for request code 1 reloads the data.
 */
package com.rd.hua10.fragment.association;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.hua10.R;
import com.rd.hua10.adapter.AssocationManageAdapter;
import com.rd.hua10.association.AssocationMemberListActivity;
import com.rd.hua10.db.DatabaseManager;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocationMemberEntity;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.fragment.lazyfragment.LazyFragment;
import com.rd.hua10.service.AssoctionService;
import com.rd.hua10.service.ICStringCallback;
import com.rd.hua10.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberFragment extends LazyFragment implements View.OnClickListener{
	AssocitionEntity associtionEntity;
	Account account;
	TextView tv_newmembers,tv_normalmembers,tv_blackmembers;
	GridView gv_mamangers;
	List<AssocationMemberEntity> memberList=new ArrayList<AssocationMemberEntity>();
	List<AssocationMemberEntity> manageList=new ArrayList<AssocationMemberEntity>();
	AssocationManageAdapter adapter;
	LinearLayout ll_newmember,ll_normalmember,ll_blackmember;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing "assocation" entry leaves associtionEntity
        // null and skips setRetainInstance.
        associtionEntity=(AssocitionEntity) getArguments().getSerializable("assocation");
        if (savedInstanceState == null) {
        	if(associtionEntity==null)return;
            setRetainInstance(true);
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_assoction_member);
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account=DatabaseManager.getInstance(). getQueryAll(Account.class).get(0);
        }
        tv_newmembers=(TextView) findViewById(R.id.tv_newmembers);
        tv_normalmembers=(TextView) findViewById(R.id.tv_normalmembers);
        tv_blackmembers=(TextView) findViewById(R.id.tv_blackmembers);
        gv_mamangers=(GridView) findViewById(R.id.gv_mamangers);
        ll_newmember=(LinearLayout) findViewById(R.id.ll_newmember);
        ll_normalmember=(LinearLayout) findViewById(R.id.ll_normalmember);
        ll_blackmember=(LinearLayout) findViewById(R.id.ll_blackmember);
       // account.getId() is parsed as an int to compare with admin1, and a non-numeric id throws
       // NumberFormatException. For any other account the rows get no listener, so tapping them
       // does nothing.
       if(associtionEntity.getAdmin1()==Integer.parseInt(account.getId())){
    	    ll_newmember.setOnClickListener(this);
    	    ll_normalmember.setOnClickListener(this);
    	    ll_blackmember.setOnClickListener(this);
    }
        loadManagers();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_newmember:
			// status is 0, 1 or 2 depending on the row, and request code 1 is the code
			// onActivityResult checks.
			startActivityForResult(new Intent(getActivity(), AssocationMemberListActivity.class).putExtra("status", 0).putExtra("ass", associtionEntity), 1);
			
			break;
		case R.id.ll_normalmember:
			startActivityForResult(new Intent(getActivity(), AssocationMemberListActivity.class).putExtra("status", 1).putExtra("ass", associtionEntity), 1);
			break;
		case R.id.ll_blackmember:
			startActivityForResult(new Intent(getActivity(), AssocationMemberListActivity.class).putExtra("status", 2).putExtra("ass", associtionEntity), 1);
			break;
		
		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return for request 1 reloads; any other return keeps the data on
		// screen.
		if(resultCode==Activity.RESULT_OK&&requestCode==1){
			loadManagers();
			
		}
	}
	private void loadManagers(){
		new AssoctionService().loadAdminList(associtionEntity.getId(), new ICStringCallback(getActivity()){
			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				try {
				     JSONObject jsonObject=new JSONObject(response);
				     // getString throws when code is missing; the catch below ignores the
				     // exception, so nothing changes on screen.
				     if(jsonObject.getString("code").equals("000")){
				    	 JSONObject dataObject=jsonObject.getJSONObject("data");
				    	 
				    	 // data must be an object holding a members array and the newCount,
				    	 // stCount and jyCount numbers. A missing key throws and stops processing
				    	 // at that point, and any updates already made stay.
				    	 JSONArray jsonArray=dataObject.getJSONArray("members");
				    	
				    	 
                         // An empty members array leaves the previous manager grid unchanged.
                         if (jsonArray.length()>0) {
                        	 manageList.clear();
                        	 for(int i=0;i<jsonArray.length();i++){
                        		 AssocationMemberEntity entity=new AssocationMemberEntity();
                        		 entity.setHeader(jsonArray.getJSONObject(i).getString("header"));
                        		 entity.setId(jsonArray.getJSONObject(i).getInt("id"));
                        		 entity.setNickname(jsonArray.getJSONObject(i).getString("nickname"));
                        		 entity.setCity(jsonArray.getJSONObject(i).getString("city"));
                        		 manageList.add(entity);
                        	 }
						 
						// Every reload with managers creates a new adapter over the refilled list.
						adapter=new AssocationManageAdapter(getActivity(), manageList);
						gv_mamangers.setAdapter(adapter);
						// One column per manager puts them all in a single row; for example, 3
						// managers give 3 columns.
						gv_mamangers.setNumColumns(manageList.size());
					} 
                         // The count is turned into a String first because TextView.setText(int)
                         // would treat a bare int as a string resource id.
                         tv_newmembers.setText(""+dataObject.getInt("newCount"));
                         tv_normalmembers.setText(""+dataObject.getInt("stCount"));
                         tv_blackmembers.setText(""+dataObject.getInt("jyCount"));
				    	 }else{
				    		 // Any code other than "000" shows the reply's msg as a toast.
				    		 ToastUtils.show(getActivity(), jsonObject.getString("msg"));
				    	 }
				     } catch (Exception e) {
					
				}
			}
		
		});
		
	}
	
	
}
