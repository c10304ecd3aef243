/*
 * Shows sign-in photos in a RecyclerView from a list of strings. Each string is either an image
 * location loaded through GlideUtil or the marker "signin_add", which shows a drawable instead.
 * The imgType fixed at construction selects one of two binding styles, 50 or 40; any other value
 * binds no image. Clicks pass the bound position to an optional OnItemClickLitener. setDataList
 * replaces the list without notifying.
 */
package creator.eamp.cc.sign.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;

import creator.eamp.cc.sign.R;

import java.util.List;

public class SignInPicAdapter extends RecyclerView.Adapter<SignInPicAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private int imgType;
    private Context context;
    /**
     * Stays null until set; clicks are then ignored.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 存储照片的List
     */
    private List<String> imgList;


    public SignInPicAdapter(Context context, int imgType) {
        inflater = LayoutInflater.from(context);
        this.imgType = imgType;
        this.context = context;
    }


    public void setDataList(List<String> imgList) {
        this.imgList = imgList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root element are
        // not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sign_pic, null);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String contact = imgList.get(position);

        // The view is forced visible. For the marker, the foreground drawable is cleared so that a
        // photo left in a recycled holder does not cover the take-photo background.
        if (imgType == 50) {
            holder.ivHeadImg.setVisibility(View.VISIBLE);

            if ("signin_add".equals(contact)) {
                holder.ivHeadImg.setImageDrawable(null);
                holder.ivHeadImg.setBackgroundResource(R.drawable.sign_checkin_take_photo);
            } else {
                GlideUtil.getInstance().loadImage(context, contact, holder.ivHeadImg);
            }
        } else if (imgType == 40) {
            // The marker only sets the background. Photos are loaded with signin_default_avator
            // passed to GlideUtil, and the name text is cleared.
            if ("signin_add".equals(contact)) {
                holder.ivHeadImg.setBackgroundResource(R.drawable.signin_add);
            } else {
                GlideUtil.getInstance().loadImage(context,R.drawable.signin_default_avator, contact, holder.ivHeadImg);
            }

            holder.headName.setText("");
        }


        // The listener captures the position at bind time and is replaced on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, or one never set, gives zero items.
        return imgList != null ? imgList.size() : 0;
    }

    public Object getItem(int position) {
        return imgList.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHeadImg;
        public TextView headName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeadImg = (ImageView) itemView.findViewById(R.id.sign_iv_bottom_headimg);
            headName = (TextView) itemView.findViewById(R.id.sign_add_members_name);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
