/*
 * Shows each Contact in a RecyclerView row with its name and a circular avatar, using a
 * gender-based placeholder image. The list comes from setDataList and is held by reference.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.R;

import java.util.List;

/**
 * 成员列表的适配器
 */
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ReViewHolder> {

	private List<Contact> imgList;///要显示的成员
	private LayoutInflater inflater;
	private Context context;

	public MemberListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context=context;
	}

	/**
	 * Only stores the reference; the caller must notify the adapter for the change to appear.
	 */
	public void setDataList(List<Contact> imgList){
		this.imgList=imgList;
	}

	@Override
	public ReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_member_list, parent, false);
		ReViewHolder mReViewHolder = new ReViewHolder(view);
		// Views are looked up once per holder here, so binding only sets text and images.
		mReViewHolder.ivHeadImg=(ImageView)view.findViewById(R.id.sign_iv_bottom_headimg);
		mReViewHolder.signName= (TextView) view.findViewById(R.id.sign_name);

		return mReViewHolder ;
	}

	@Override
	public void onBindViewHolder(ReViewHolder holder, int position) {
		Contact contact=	imgList.get(position);
		holder.signName.setText(contact.getName());

		String url =StrUtils.o2s(contact.getHeadImg());
		// "2" selects the female placeholder; any other value uses the male one.
		if("2".equals(contact.getEmp_sex())){
			GlideUtil.getInstance().loadCircleImage(context,R.drawable.default_contact_woman,url,holder.ivHeadImg);
		}else{
			GlideUtil.getInstance().loadCircleImage(context,R.drawable.default_contact_man,url,holder.ivHeadImg);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// A list that was never set counts as empty rather than failing.
		return imgList!=null? imgList.size():0 ;
	}


	public static class ReViewHolder extends RecyclerView. ViewHolder {
		ImageView ivHeadImg;
		TextView signName;

		public ReViewHolder(View itemView) {
			super(itemView);
		}
	}


	public interface OnItemClickLitener
	{
		void onItemClick(View view , int position);
	}

}
