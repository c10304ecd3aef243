/*
 * Binds one circle post (DynamicBean) into a list row: author name, avatar and time, a delete
 * button, a like/comment popup, group tags, likes and comments. Most taps become a call to
 * mOnChildClickListener.OnChildClick with a parameter map, a Constant action string and the row
 * position. Profile taps instead start MySessionUserActivity directly with a userId extra. The
 * isDetail flag, fixed at construction, picks between the feed layout (PraiseTextView likes,
 * CommentListView comments) and the detail layout (an avatar grid plus a FullHeightListView of
 * replies). Listeners are rebuilt on each setItemData call, so they capture that call's data and
 * position.
 */
package creator.eamp.cc.circle.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.eamp.base.util.GlideUtil;
import com.velvavo.eamp.ui.adapter.ListViewAdapter;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.ui.view.CommentListView;
import com.meltano.eamp.im.ui.view.FullHeightListView;
import creator.eamp.cc.circle.ui.view.PraiseTextView;
import creator.eamp.cc.circle.ui.view.SnsPopupWindow;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleViewHolder extends ViewHolder {
    /**
     * Time of the last accepted like/unlike tap, in epoch milliseconds. It belongs to the holder,
     * not the post, so the throttle carries over when the row is rebound to another post.
     */
    private long mLasttime = 0;
    /**
     * Chosen once in the constructor; setItemData reads it to pick which views it casts and binds,
     * so the holder's view must contain the views that mode expects.
     */
    private boolean isDetail = false;
    public CircleViewHolder(Context context, View view, boolean isDetails) {
        super(context, view);
        isDetail = isDetails;
        initViewStub();
    }


    /**
     * Called on each bind; position is captured by every listener and passed back as the row index
     * in OnChildClick, and position 0 hides the top divider.
     */
    protected void setItemData(final DynamicBean data, final int position) {
       getView(creator.eamp.cc.circle.R.id.divider_line).setVisibility(position == 0 ? View.GONE:View.VISIBLE);
        // A post without a creation time is shown as if created now, so the timestamp line never
        // gets a null date.
        Date createTime =  data.getCreateTime() !=null ? (data.getCreateTime())
                : new Date();
        final String userId = data.getUserId();
        ((TextView) getView(creator.eamp.cc.circle.R.id.nameTv)).setText(StrUtils.o2s(data.getUserName()));
        ((TextView) getView(creator.eamp.cc.circle.R.id.timeTv)).setText(DateUtil.getMessageTimestamp(mContext,createTime.getTime()));
        // The flag is true when the current user (DE.getUserId()) is not the post's author, so the
        // delete control follows ownership of the post.
        setGoneOrVi(creator.eamp.cc.circle.R.id.deleteBtn, !DE.getUserId().equals(data.getUserId()));

        //头像
        GlideUtil.getInstance().loadCircleImage(mContext, creator.eamp.cc.circle.R.drawable.default_contact_man, data.getHeadImg(),
                (ImageView) getView(creator.eamp.cc.circle.R.id.headIv));
        // Name and avatar both open the author's profile; a blank userId makes the tap do nothing.
        getView(R.id.nameTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StrUtils.isBlank(userId)){
                    Intent intent = new Intent();
                    intent.putExtra("userId",userId);
                    intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                    mContext.startActivity(intent);
                }

            }
        });
        getView(R.id.headIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StrUtils.isBlank(userId)){
                    Intent intent = new Intent();
                    intent.putExtra("userId",userId);
                    intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                    mContext.startActivity(intent);
                }

            }
        });
        final String dynamicId = data.getDynamicId();
        // Deletion is not done here: only the dynamicId is handed to the listener with
        // CIRCLE_TYPE_DELETE, and nothing happens if no listener is set.
        getView(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnChildClickListener != null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("dynamicId", dynamicId);
                    mOnChildClickListener.OnChildClick(v, map, Constant.CIRCLE_TYPE_DELETE, position);
                }
            }
        });

        // A fresh popup is built on each bind and tied to this post's dynamicId; the title of its
        // first action item reflects the current like state.
        final SnsPopupWindow snsPopupWindow = new SnsPopupWindow(itemView.getContext(),dynamicId);

        // Only the exact string "true" counts as liked; null or any other value gets the like
        // title.
        if ("true".equals(data.getLike())) {
            ((Map) snsPopupWindow.getmActionItems().get(0)).put("title", "取消");
        } else {
            ((Map) snsPopupWindow.getmActionItems().get(0)).put("title", "赞");
        }
        // update() comes after the title is written into the action item map, so the popup shows
        // the new text.
        snsPopupWindow.update();
        getView(R.id.circle_sns_cliclk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出列表
                snsPopupWindow.showPopupWindow(getView(R.id.snsBtn));

            }
        });
        //popupwindow 设置监听,sns 显示
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Map<String, Object> map, int position1) {
                // Item 0 is like/unlike and item 1 is comment; other indices are ignored.
                if (position1 == 0) {
                    // Taps on the like item within 700 ms of the last accepted one are dropped.
                    // For example, a second tap 400 ms later returns early without moving
                    // mLasttime.
                    if(System.currentTimeMillis()- mLasttime<700){
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    if (mOnChildClickListener != null) {
                        // The action comes from the title set at bind time. A post whose getLike()
                        // was "true" showed "取消", so the tap reports CIRCLE_TYPE_CANCELLIKE; the
                        // title "赞" reports CIRCLE_TYPE_LIKE.
                        mOnChildClickListener.OnChildClick(view, map,
                                "赞".equals(StrUtils.o2s(map.get("title"))) ? Constant.CIRCLE_TYPE_LIKE
                                        : Constant.CIRCLE_TYPE_CANCELLIKE, position);
                    }

                } else if (position1 == 1) {// 评论列表
                    if (mOnChildClickListener != null) {
                        if (null != map) {
                            // The whole row's height is added so the comment handler can position
                            // its input; a null map is passed on without it.
                            map.put("itemHeight", (mConvertView.getHeight()));
                        }
                        mOnChildClickListener.OnChildClick(view, map, Constant.CIRCLE_TYPE_COMMENT, position);
                    }

                }
            }
        });
        // Likes and replies are read once here and used by both the feed and the detail branch.
        final List<Map<String, Object>> likeUsers = data.getLikeUsers();
        final List<Map<String, Object>> comments = data.getCircleReplies();
        int praise = 0;
        int comment_size = 0;
        // Feed mode covers group tags, PraiseTextView likes and CommentListView comments; the else
        // branch builds the detail layout. praise and comment_size act as 0/1 flags for the
        // visibility rules at the end.
        if(!isDetail){
        final List<Map<String, Object>> groupDatas = data.getBelongGroups();
        PraiseTextView groupTextView = (PraiseTextView) getView(R.id.groupTv);
        if (groupDatas != null && groupDatas.size() > 0){
                groupTextView.setGroups(groupDatas);
                groupTextView.setOnItemClickListener(new PraiseTextView.OnItemClickListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map, int position) {
                        if (mOnChildClickListener != null) {
                            // Tapping entry 0 forwards that entry's own map as CIRCLE_TYPE_GROUP.
                            // Any other entry sends a new map with dynamicId and type "dynGroups"
                            // as CIRCLE_TYPE_LIST.
                            if(position == 0){
                                mOnChildClickListener.OnChildClick(view, map, Constant.CIRCLE_TYPE_GROUP, position);
                            }else{
                                Map<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("dynamicId", dynamicId);
                                map1.put("type", "dynGroups");
                                mOnChildClickListener.OnChildClick(view, map1, Constant.CIRCLE_TYPE_LIST, position);
                            }

                        }
                    }
                });
            }else{
                // Clearing the text matters because the holder is reused; a previous post's groups
                // would otherwise stay visible.
                groupTextView.setText("");
            }
        PraiseTextView praiseTextView = (PraiseTextView) getView(R.id.praise_textview);
        //赞的个数
        if (likeUsers != null && likeUsers.size() > 0) {
           praise = 1;
            praiseTextView.setVisibility(View.VISIBLE);
            praiseTextView.setDatas(likeUsers);
            praiseTextView.setOnItemClickListener(new PraiseTextView.OnItemClickListener() {
                @Override
                public void onClick(View view, Map<String, Object> map, int position) {
                    String userId = StrUtils.o2s(map.get("userId"));
                    Intent intent = new Intent();
                    intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                    intent.putExtra("userId",userId);
                    mContext.startActivity(intent);
                }
            });

        } else {
            praiseTextView.setVisibility(View.GONE);
        }
        //展示评论

        final CommentListView mCommenList = (CommentListView) getView(R.id.commentList);
        if (comments != null && comments.size() > 0) {
            comment_size = 1;
            mCommenList.setVisibility(View.VISIBLE);
            mCommenList.setDatas(comments);
           //点击事件
            mCommenList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position1) {
                    if (mOnChildClickListener != null) {
                       view.setBackgroundResource(android.R.color.transparent);
                        // The comment is looked up by the tapped index in the list view's own
                        // data, not in the comments captured at bind time.
                        Map<String, Object> itemVo = (Map<String, Object>) mCommenList.getDatas().get(position1);
                        if (itemVo == null) {
                            return;
                        }
                        //获取条目里面的数据回传
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The offset is the distance from the tapped comment's bottom to the
                        // list's bottom, plus 10 dp. For example, a list height of 300 px, a row
                        // bottom of 120 px and 10 dp = 20 px at density 2 give 200.
                        params.put("listOffet", (mCommenList.getHeight() - view.getBottom()) + DisplayUtil.dip2px(mContext, 10));
                        //整个条目的传给回复页面根据给页面设置位置
                        params.put("itemHeight", mConvertView.getHeight());
                        params.put("commentPosi", position1);
                        params.put("dynamicId", dynamicId);
                        // Comment fields are copied last, so any key the comment shares with those
                        // above (such as dynamicId) takes the comment's value.
                        params.putAll(itemVo);
                        String commentUserId = StrUtils.o2s(itemVo.get("userId"));
                        // A comment written by the current user reports CIRCLE_TYPE_SELF; anyone
                        // else's reports CIRCLE_TYPE_REPLY.
                        mOnChildClickListener.OnChildClick(view, params, DE.getUserId().equals(commentUserId) ? Constant.CIRCLE_TYPE_SELF
                                : Constant.CIRCLE_TYPE_REPLY, position);

                    }
                }
            });

            // A long press always reports the self action whatever the author.
            mCommenList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int itemIndex) {
                    Map<String, Object> itemVo = (Map<String, Object>) mCommenList.getDatas().get(itemIndex);
                    if (itemVo == null || mOnChildClickListener == null) {
                        return;
                    }
                    // Unlike the click path, these keys are written into the comment's own map
                    // inside the list data, so they stay on it after the callback.
                    itemVo.put("commentPosi", itemIndex);
                    itemVo.put("dynamicId", dynamicId);
                    mOnChildClickListener.OnChildClick(view, itemVo, Constant.CIRCLE_TYPE_SELF, position);
                }
            });

            mCommenList.setOnSpanClickListener(new CommentListView.OnSpanClickListener() {
                @Override
                public void OnSpanClickListener(String userId) {

                    // Name spans inside a comment open that user's profile; blank ids are ignored.
                    if(!StrUtils.isBlank(userId)){
                        Intent intent = new Intent();
                        intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                        intent.putExtra("userId",userId);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            mCommenList.setVisibility(View.GONE);
        }
        }else{//详情界面针对赞
            // Detail mode reuses the commentList id but casts it to FullHeightListView, and it
            // shows likes as an avatar grid in dyn_like_recycler.
            RecyclerView recyclerView = (RecyclerView)getView(R.id.dyn_like_recycler);
            final FullHeightListView mCommenList = (FullHeightListView)getView(R.id.commentList);
            if (likeUsers != null && likeUsers.size() > 0) {
                praise = 1;
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(
                        new GridLayoutManager(mContext, 7));
                final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<Map<String, Object>>(mContext,likeUsers,R.layout.item_liker_image) {
                    @Override
                    public void convert(BaseViewHolder holder, Map<String, Object> item) {
                        // The hint color sits behind each avatar until Glide fills in headImg.
                        holder.getView(R.id.item_like_img).setBackgroundColor(mContext.getResources().getColor(R.color.circle_color_hint));
                        GlideUtil.getInstance().loadImage(mContext, StrUtils.o2s(item.get("headImg")),(ImageView) holder.getView(R.id.item_like_img));
                    }
                };
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                        // The liker is read from the adapter's data by position; a null entry
                        // leaves userId empty, so the blank check skips the launch.
                        Map<String, Object> mapItem = (Map<String, Object>)adapter.getDatas().get(position);
                        String userId = "";
                        if (mapItem != null) {
                            userId = StrUtils.o2s(mapItem.get("userId"));
                        }
                        if(!StrUtils.isBlank(userId)){
                            Intent intent = new Intent();
                            intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                            intent.putExtra("userId",userId);
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Returning false leaves long presses unconsumed.
                        return false;
                    }
                });
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            //展示评论

            if (comments != null && comments.size() > 0) {
                comment_size = 1;
                mCommenList.setVisibility(View.VISIBLE);
                final ListViewAdapter<Map<String,Object>> adapter = new ListViewAdapter<Map<String,Object>>(mContext,creator.eamp.cc.circle.R.layout.item_detail_reply){
                    @Override
                    public void convert(int position, View convertView, Map<String,Object> item) {

                        // The comment is re-read through getItem(position) rather than taken from
                        // the item argument.
                        final Map<String, Object> comment = (Map<String, Object>)getItem(position);
                        View view = convertView.findViewById(creator.eamp.cc.circle.R.id.user_img);
                        view.setBackgroundColor(mContext.getResources().getColor(R.color.circle_color_hint));
                        GlideUtil.getInstance().loadImage(mContext, StrUtils.o2s(comment.get("userimg")),(ImageView) convertView.findViewById(creator.eamp.cc.circle.R.id.user_img));
                        PraiseTextView replyName = (PraiseTextView)convertView.findViewById(creator.eamp.cc.circle.R.id.reply_name);
                        // The reply-target label is filled from the whole comment map and its
                        // index; tapping it opens replyUserId's profile, and a blank id does
                        // nothing.
                        replyName.setCommentDetailDatas(comment,position);
                        TextView textView1 = (TextView)convertView.findViewById(creator.eamp.cc.circle.R.id.user_name);
                        textView1.setText(StrUtils.o2s(comment.get("userName")));
                        TextView textView2 = (TextView)convertView.findViewById(creator.eamp.cc.circle.R.id.reply_content);
                        textView2.setText(StrUtils.o2s(comment.get("content")));
                        TextView textView3 = (TextView)convertView.findViewById(creator.eamp.cc.circle.R.id.create_time);
                        // When createTime is present it must be a Double, or the cast throws
                        // ClassCastException; a missing value shows the current time.
                        Date time =  comment.get("createTime") !=null ? DateUtil.double2Date((Double)comment.get("createTime"))
                                : new Date();
                        textView3.setText(DateUtil.getMessageTimestamp(mContext,time.getTime()));
                        final String userId = StrUtils.o2s(comment.get("userId"));
                        final String replyUserId = StrUtils.o2s(comment.get("replyUserId"));
                        replyName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if(!StrUtils.isBlank(replyUserId)){
                                    Intent intent = new Intent();
                                    intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                                    intent.putExtra("userId",replyUserId);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                        convertView.findViewById(R.id.user_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                                intent.putExtra("userId",userId);
                                mContext.startActivity(intent);

                            }
                        });
                        convertView.findViewById(R.id.user_img).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!StrUtils.isBlank(userId)){
                                    Intent intent = new Intent();
                                    intent.putExtra("userId",userId);
                                    intent.setClassName(mContext,"com.meltano.eamp.im.ui.activity.MySessionUserActivity");
                                    mContext.startActivity(intent);
                                }

                            }
                        });


                    }
                };
                // Rows are supplied before the adapter is attached, so the list's first layout
                // already has the comments.
                adapter.setList(comments);
                mCommenList.setAdapter(adapter);
                mCommenList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        if (mOnChildClickListener != null) {
                            view.setBackgroundResource(android.R.color.transparent);
                            Map<String, Object> itemVo = (Map<String, Object>)adapter.getItem(position1);
                            if (itemVo == null) {
                                return;
                            }
                            //获取条目里面的数据回传
                            Map<String, Object> params = new HashMap<String, Object>();
                            // Same payload as the feed click handler, but listOffet gets no extra
                            // 10 dp here: a list height of 300 and a row bottom of 120 give 180.
                            params.put("listOffet", (mCommenList.getHeight() - view.getBottom()));
                            //整个条目的传给回复页面根据给页面设置位置
                            params.put("itemHeight", mConvertView.getHeight());
                            params.put("commentPosi", position1);
                            params.put("dynamicId", dynamicId);
                            params.putAll(itemVo);
                            String commentUserId = StrUtils.o2s(itemVo.get("userId"));
                            mOnChildClickListener.OnChildClick(view, params, DE.getUserId().equals(commentUserId) ? Constant.CIRCLE_TYPE_SELF
                                    : Constant.CIRCLE_TYPE_REPLY, position);

                        }
                    }
                });

            } else {
                mCommenList.setVisibility(View.GONE);
            }
            // The heart and comment icons are handled only in the detail layout and follow whether
            // there are likes and comments.
            getView(creator.eamp.cc.circle.R.id.circle_heart).setVisibility(praise == 0 ? View.GONE : View.VISIBLE);
            getView(creator.eamp.cc.circle.R.id.circle_comment).setVisibility(comment_size == 0 ? View.GONE : View.VISIBLE);
        }
        // The like/comment panel and its arrow show when either list has entries, while lin_dig
        // shows only when both do. For example, 2 likes and 0 comments show the panel but hide
        // lin_dig.
        getView(R.id.digCommentBody).setVisibility(praise == 0 && comment_size == 0 ? View.GONE : View.VISIBLE);
        getView(R.id.arrow_up).setVisibility(praise == 0 && comment_size == 0 ? View.GONE : View.VISIBLE);
        getView(R.id.lin_dig).setVisibility(praise != 0 && comment_size != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty hook called from the constructor. An override runs before the subclass's own field
     * initializers, so it must not rely on them.
     */
    protected void initViewStub() {
    }

}
