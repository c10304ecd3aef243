/*
 * Binds a list of chat sessions into RecyclerView rows, one row per MessageSession, showing
 * avatar, title, emoji-processed preview text, last update time, unread badge, do-not-disturb mark
 * and a pinned background. The list arrives through setDatas and is read by getItemCount and
 * onBindViewHolder. Click and long-click handlers are attached once per holder in
 * onCreateViewHolder and pass the holder's current position to an optional OnItemClickListener. A
 * nested item decoration draws a drawable after each visible child, for vertical or horizontal
 * layouts.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.utils.TextUtil;
import creator.eamp.cc.im.utils.emoji.EmojiParser;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.MessageViewHolder> {

    /**
     * Shared session list; it stays null until setDatas is called, and until then the adapter
     * reports zero rows.
     */
    List<MessageSession> datas;
    LayoutInflater inflater;
    OnItemClickListener onClickItemListener;
    private Context mContext;

    public SessionAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SessionAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent, which RecyclerView does itself.
        MessageViewHolder holder = new MessageViewHolder(inflater.inflate(R.layout.item_main_session, parent, false));
        // Listeners are set here rather than in onBindViewHolder so each holder gets them once;
        // they read the position when the click happens, not when the row was bound.
        setListener(parent, holder);
        return holder;
    }

    public void setOnClickItemListener(OnItemClickListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public void onBindViewHolder(SessionAdapter.MessageViewHolder holder, int position) {
        int num =  datas.get(position).badgeNumber;
        MessageSession session = datas.get(position);
        // The generic session icon is set before the image load, so a reused row shows it instead
        // of the previous session's avatar until the load sets the new one.
        holder.icon.setImageResource(R.drawable.unknow_session);
        // Sessions of type "p2p" use the person default image and every other type uses the
        // organisation default; getSessionType must not return null.
        GlideUtil.getInstance().loadCircleImage(mContext,session.getSessionType().equals("p2p")?R.drawable.default_contact_man:R.drawable.default_contact_org, session.getSessionPic(), holder.icon);
        holder.title.setText(session.getTitle());
        String orginSubStr = session.getSubContent();
        // The preview text goes through EmojiParser.demojizedText first, then
        // TextUtil.getMessageIcon builds the displayed text, sized from the session_height
        // dimension.
        holder.summary.setText(  TextUtil.getMessageIcon(mContext, EmojiParser.demojizedText(orginSubStr), mContext.getResources().getDimension(R.dimen.session_height)));
        Date dataaa =  DateUtil.getServceiTime(session.getUpdate_time());
        // When the update time cannot be turned into a Date, this bind leaves the time label
        // unchanged.
        if(dataaa!=null){
            holder.time.setText(DateUtil.getMessageTimestamp(mContext, dataaa.getTime()));
        }

        // Zero or a negative count hides the badge. For example, 7 shows "7", 99 shows "99" and
        // 100 shows "99+".
        if(num<=0){
            holder.num.setVisibility(View.GONE);
        }else {
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText(num<=99?String.valueOf(num):"99+");
        }


        // Per-user settings come from the "mySessionSetting" entry of the content map. getContent
        // must not return null, while a missing entry makes both flags default to "false".
        Map<String,Object> otherinfos = (Map<String, Object>) session.getContent().get("mySessionSetting");
        String isDisturb = (otherinfos!=null) ? StrUtils.o2s(otherinfos.get("isNodisturb")) : "false";
        String isTop =  (otherinfos!=null) ? StrUtils.o2s(otherinfos.get("isTop")) : "false";


        // The flags are compared as strings, so a setting is on only when its o2s form is exactly
        // "true".
        if ("true".equals(isDisturb)) {
            holder.disturb.setVisibility(View.VISIBLE);
        }else {
            holder.disturb.setVisibility(View.GONE);
        }
        // Every bind sets one of the two selector backgrounds, so a reused row never keeps the
        // pinned look of an earlier session.
        if ("true".equals(isTop)) {
            holder.itemView.setBackgroundResource(R.drawable.item_top_press_selector);
        }
        else{
            holder.itemView.setBackgroundResource(R.drawable.item_press_selector);
        }
    }

    private void  setListener(final ViewGroup parent, final MessageViewHolder viewHolder){
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    // getAdapterPosition reflects the adapter's current data, so a click after
                    // inserts or removals reports the right row. RecyclerView returns NO_POSITION
                    // (-1) while the holder has no settled position, and that value is passed on
                    // unchanged.
                    int position = viewHolder.getAdapterPosition();
                    onClickItemListener.onItemClick(v,viewHolder,position);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickItemListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // The listener's return value decides whether the long click is consumed; with
                    // no listener it is not.
                    return onClickItemListener.onItemLongClick(v,viewHolder,position);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }


    /**
     * Only the reference is stored and no notify method is called here, so callers must refresh
     * the RecyclerView themselves.
     */
    public void setDatas(List<MessageSession> datas) {
        this.datas = datas;
    }

    /**
     * Finds the row's child views once at construction, and the holder reuses them for every bind.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public  TextView num;
        public TextView title;
        public TextView summary;
        public TextView time;
        public ImageView disturb;
        public MessageViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_main_message_item_icon);
            num = (TextView) itemView.findViewById(R.id.text_main_message_item_num);
            title = (TextView) itemView.findViewById(R.id.text_main_message_item_title);
            summary = (TextView) itemView.findViewById(R.id.text_main_message_item_summary);
            time = (TextView) itemView.findViewById(R.id.text_main_message_item_updatetime);
            disturb = (ImageView) itemView.findViewById(R.id.free_disturb);
        }
    }

    /**
     * Draws the given drawable after each visible child and uses the drawable's intrinsic height
     * as the strip thickness.
     */
    public static class DividerItemDecoration extends RecyclerView.ItemDecoration {

        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

        private Drawable mDivider;

        private int mOrientation;
private Context context ;
        /**
         * drwaiD is a drawable resource id loaded through ContextCompat. orientation must be
         * HORIZONTAL_LIST or VERTICAL_LIST.
         */
        public DividerItemDecoration(Context context, int orientation,int drwaiD) {
            mDivider = ContextCompat.getDrawable(context,drwaiD);
            this.context = context;
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Any other value throws IllegalArgumentException, so a bad orientation fails as soon
            // as the decoration is built.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        void drawVertical(Canvas c, RecyclerView parent) {
            // Only attached children are visited, so strips are drawn for on-screen rows only.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getPaddingLeft()  ;
                final int right = child.getWidth() - child.getPaddingRight() ;
                // Example: a child with bottom 200, bottom margin 4 and a drawable of intrinsic
                // height 2 gets a strip from y 204 to 206.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight() ;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop() ;
            final int bottom = parent.getHeight() - parent.getPaddingBottom() ;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts at the child's right edge plus its right margin and spans the
                // parent's height inside its top and bottom padding.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
    /**
     * Row tap callback. The value onItemLongClick returns becomes the long-click listener's
     * result.
     */
    public interface OnItemClickListener {
        void onItemClick(View view,RecyclerView.ViewHolder holder,int position);
        boolean onItemLongClick(View view,RecyclerView.ViewHolder holder,int position);
    }
}
