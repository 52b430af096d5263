/*
 * Lists associations for one account. Each row shows the association's icon, name, author,
 * creation date, and member, post and work counts, plus a private flag and a badge for the
 * account's role there. The account given at construction is compared with the row's five admin
 * slots on every getView, so its id must parse as an integer. Rows are recycled through the
 * ViewHolder kept in the view tag, or inflated from assocition_item when no view is passed.
 */
package com.rd.hua10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.hua10.R;
import com.rd.hua10.entity.Account;
import com.rd.hua10.entity.AssocitionEntity;
import com.rd.hua10.util.DateUtils;
import com.rd.hua10.view.ShapeImageView;

import java.util.List;

public class AssocitionAdapter extends BaseAdapter {

    private Context ctx;
    private List<AssocitionEntity> fusionProInfos;
    private LayoutInflater inflater;
    private Account account;

    public AssocitionAdapter(Context ctx, List<AssocitionEntity> fusionProInfos,Account account) {
        super();
        this.ctx = ctx;
        this.fusionProInfos = fusionProInfos; 
        inflater = LayoutInflater.from(this.ctx);
        this.account=account;
    }

    @Override
    public int getCount() {
        return fusionProInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return fusionProInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

    	ViewHolder holder = null;
        if (null == view) {
        	view = inflater.inflate(R.layout.assocition_item, null);
        	holder = new ViewHolder(view);
        	view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }

        AssocitionEntity associtionEntity = fusionProInfos.get(position);
        // The icon is loaded as a bitmap and center-cropped into the ShapeImageView, with
        // activity_logo as both placeholder and error image.
        Glide.with(ctx).load(associtionEntity.getFace()).asBitmap().error(R.mipmap.activity_logo).placeholder(R.mipmap.activity_logo).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_icon);
        holder.iv_privateflag.setVisibility(associtionEntity.getIsPublic()==0 ? View.VISIBLE:View.GONE);
        holder.tv_name.setText(associtionEntity.getName());
        // The account id is parsed anew for each comparison, and a non-numeric id throws
        // NumberFormatException. For example, with id "42", admin1 7 and admin3 42, the first test
        // fails, the second matches, and the row shows activity_adm. With no match, the badge is
        // hidden.
        if(associtionEntity.getAdmin1()==Integer.parseInt(account.getId())){
            holder.iv_role.setVisibility(View.VISIBLE);
            holder.iv_role.setImageResource(R.mipmap.activity_found);
        }else  if((associtionEntity.getAdmin2()==Integer.parseInt(account.getId()))||(associtionEntity.getAdmin3()==Integer.parseInt(account.getId()))
                ||(associtionEntity.getAdmin4()==Integer.parseInt(account.getId()))||(associtionEntity.getAdmin5()==Integer.parseInt(account.getId()))){
            holder.iv_role.setVisibility(View.VISIBLE);
            holder.iv_role.setImageResource(R.mipmap.activity_adm);
        }else {
            holder.iv_role.setVisibility(View.GONE);
        }
        // This check runs last and so decides the flag: only isPublic 1 hides it, and any other
        // value shows it.
        if(associtionEntity.getIsPublic()==1){
            holder.iv_privateflag.setVisibility(View.GONE);
        }else {
            holder.iv_privateflag.setVisibility(View.VISIBLE);
        }
        holder.tv_author.setText(associtionEntity.getAuthor());

        // createTime is parsed as a long and formatted by DateUtils.timeStampToStr2 after the
        // fixed prefix. Any exception from a null or non-numeric value is swallowed, and the text
        // view then keeps whatever it showed before.
        try{
            holder.tv_createtime.setText("创建于"+ DateUtils.timeStampToStr2(Long.parseLong(associtionEntity.getCreateTime())));
        }catch (Exception e){

        }

        // Each count is concatenated onto an empty string so that setText receives a String, not
        // an int that TextView would look up as a resource id.
        holder.tv_membercount.setText(""+associtionEntity.getMembers());
        holder.tv_postscount.setText(""+associtionEntity.getPosts());
        holder.tv_workcount.setText(""+associtionEntity.getWorks());

        return view;
    }



    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ShapeImageView iv_icon;
        @Bind(R.id.iv_privateflag)
        ImageView iv_privateflag;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.iv_role)
        ImageView iv_role;
        @Bind(R.id.tv_author)
        TextView tv_author;
        @Bind(R.id.tv_createtime)
        TextView tv_createtime;
        @Bind(R.id.tv_membercount)
        TextView tv_membercount;
        @Bind(R.id.tv_postscount)
        TextView tv_postscount;
        @Bind(R.id.tv_workcount)
        TextView tv_workcount;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
