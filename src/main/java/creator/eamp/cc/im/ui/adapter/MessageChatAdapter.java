/*
 * Turns a list of chat Message objects into RecyclerView rows, choosing one of many cell holders
 * per message from its type string and from whether the current user sent it. getItemViewType
 * computes an int id. onCreateViewHolder uses that id to pick a holder class and layout and wires
 * click handling once per holder. onBindViewHolder recomputes the id to cast the holder and hand
 * it the message, after looking up the sender in the members map and comparing the message time
 * with the row above to decide the top timestamp. setList and setMembers only swap references and
 * call no notify method, so refreshing RecyclerView is left to the caller.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.asyncItemLoader.UrltxtParseLoader;
import creator.eamp.cc.im.ui.cell.AnnunciateViewHoler;
import creator.eamp.cc.im.ui.cell.ApplyMessageViewHolder;
import creator.eamp.cc.im.ui.cell.FileViewHolder;
import creator.eamp.cc.im.ui.cell.FriendRequestViewHoler;
import creator.eamp.cc.im.ui.cell.MultiMediaViewHolder;
import creator.eamp.cc.im.ui.cell.NoticeViewHolder;
import creator.eamp.cc.im.ui.cell.PictureViewHolder;
import creator.eamp.cc.im.ui.cell.PositionViewHolder;
import creator.eamp.cc.im.ui.cell.SenderFileViewHolder;
import creator.eamp.cc.im.ui.cell.SenderPictureViewHolder;
import creator.eamp.cc.im.ui.cell.SenderPositionViewHolder;
import creator.eamp.cc.im.ui.cell.SenderSoundViewHolder;
import creator.eamp.cc.im.ui.cell.SenderTextViewHolder;
import creator.eamp.cc.im.ui.cell.SenderUnknowViewHolder;
import creator.eamp.cc.im.ui.cell.SenderVideoViewHolder;
import creator.eamp.cc.im.ui.cell.SignInViewHolder;
import creator.eamp.cc.im.ui.cell.SingleMediaViewHolder;
import creator.eamp.cc.im.ui.cell.SoundViewHolder;
import creator.eamp.cc.im.ui.cell.SystemTextHolder;
import creator.eamp.cc.im.ui.cell.TextViewHolder;
import creator.eamp.cc.im.ui.cell.UnknowViewHolder;
import creator.eamp.cc.im.ui.cell.VideoViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MessageChatAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * View-type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     * RecyclerView reuses holders by this id, so each value must stay distinct and must map to the
     * same holder class in create and in bind. The ids in this group are for received messages;
     * the sender-side ids below are separate so the two layouts are never swapped.
     */
    private final int ITEM_MSG_TYPE_TEXT = 1; // 文本
    private final int ITEM_MSG_TYPE_AUDIO = 2; // 声音
    private final int ITEM_MSG_TYPE_PICTURE = 3; // 图片
    private final int ITEM_MSG_TYPE_VIDEO = 8; // 视频
    private final int ITEM_MSG_TYPE_SINGLE_TEXT = 4; // 单图文
    private final int ITEM_MSG_TYPE_MULTI_TEXT = 5; // 多图文
    private final int ITEM_MSG_TYPE_SIGN_IN = 6; // 签到
    private final int ITEM_MSG_TYPE_NOTICE = 7; // 公告
    private final int ITEM_MSG_TYPE_POSITION = 15; // 地理位置
    private final int ITEM_MSG_TYPE_FILE = 17; // 文件
    private final int ITEM_MSG_TYPE_FRIENDQUEST = 19; // 好友请求

    /**
     * Sender-side counterparts, chosen when the message's sender id equals DE.getUserId().
     */
    private final int ITEM_MSG_TYPE_TEXT_SENDER = 9; // 文本
    private final int ITEM_MSG_TYPE_AUDIO_SENDER = 10; // 声音
    private final int ITEM_MSG_TYPE_PICTURE_SENDER = 11; // 图片
    private final int ITEM_MSG_TYPE_VIDEO_SENDER = 14; // 视频
    private final int ITEM_MSG_TYPE_POSITION_SENDER = 16; // 地理位置
    private final int ITEM_MSG_TYPE_FILE_SENDER = 18; // 文件

    /**
     * Annunciate rows are chosen regardless of sender; system rows are text messages whose sender
     * id is the literal "system".
     */
    private final int ITEM_MSG_TYPE_ANNUNCIATE = 12; // 通知
    private final int ITEM_MSG_TYPE_SYSTEM = 13; // 系统消息


    /**
     * Fallback for any type string not matched in getItemViewType, split by sender. The received
     * id has no branch of its own in onCreateViewHolder and lands in the final else with
     * UnknowViewHolder.
     */
    private final int ITEM_MSG_TYPE_UNKNOW = 25; // 未知
    private final int ITEM_MSG_TYPE_UNKNOW_SENDER = 26; // 未知

    /**
     * Chosen for messages of type "card".
     */
    private final int ITEM_MSG_TYPE_APPLY_MESSAGE = 27; // 应用消息


    protected Context mContext;
    private List<Message> mDatas;
    /**
     * One loader shared by every text and sender-text holder for the adapter's lifetime, passed in
     * on each bind.
     */
    private UrltxtParseLoader urltxtParseLoader = new UrltxtParseLoader();
    /**
     * Maps sender id to Contact. While the map is null no contact is set on holders, and a sender
     * missing from the map gives the holder a null contact.
     */
    private Map<String, Contact> members;
    private OnItemClickListener mOnItemClickListener;
    private OnChildClickListener mOnChildClickListener;

    public MessageChatAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference only, so later changes to the same list are what the adapter reads, and
     * nothing here notifies RecyclerView.
     */
    public void setList(List<Message> list) {
        mDatas = list;
    }

    public void setMembers(Map<String, Contact> members) {
        this.members = members;
    }

    /**
     * Type strings are checked in a fixed order. For "text" the literal sender id "system" wins
     * over the own/other split, so a system text never gets a sender bubble. Example: type "audio"
     * from DE.getUserId() gives 10 and from anyone else gives 2; an unlisted type such as
     * "weather" from someone else gives 25.
     */
    @Override
    public int getItemViewType(int position) {
        Message item = mDatas.get(position);
        String type = item.getMessageType();

        Boolean mySener = item.getSenderId().equals(DE.getUserId());
        int returninfo = ITEM_MSG_TYPE_TEXT;
        if ("text".equals(type)) {
            if (item.getSenderId().equals("system")) {
                returninfo = ITEM_MSG_TYPE_SYSTEM;
            } else {
                if (mySener) {
                    returninfo = ITEM_MSG_TYPE_TEXT_SENDER;
                } else {
                    returninfo = ITEM_MSG_TYPE_TEXT;
                }
            }
        } else if ("mpnews".equals(type)) {
            // The article count picks the single or multi cell. "3" parses to 3.0, then 3, and
            // gives MULTI; "1" gives SINGLE, and any parse failure is printed and leaves 0, which
            // also gives SINGLE.
            long articleCount = 0L;
            try {
                articleCount = new Double(StrUtils.o2s(item.getValue("articleCount"))).longValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (articleCount > 1) {
                returninfo = ITEM_MSG_TYPE_MULTI_TEXT;
            } else {
                returninfo = ITEM_MSG_TYPE_SINGLE_TEXT;
            }
        } else if ("audio".equals(type)) {
            if (mySener) {
                returninfo = ITEM_MSG_TYPE_AUDIO_SENDER;
            } else {
                returninfo = ITEM_MSG_TYPE_AUDIO;
            }
        } else if ("file".equals(type)) {
            if (mySener) {
                returninfo = ITEM_MSG_TYPE_FILE_SENDER;
            } else {
                returninfo = ITEM_MSG_TYPE_FILE;
            }
        } else if ("picture".equals(type)) {
            if (mySener) {
                returninfo = ITEM_MSG_TYPE_PICTURE_SENDER;
            } else {
                returninfo = ITEM_MSG_TYPE_PICTURE;
            }
        } else if ("video".equals(type)) {
            if (mySener) {
                returninfo = ITEM_MSG_TYPE_VIDEO_SENDER;
            } else {
                returninfo = ITEM_MSG_TYPE_VIDEO;
            }
        } else if ("position".equals(type)) {
            if (mySener) {
                returninfo = ITEM_MSG_TYPE_POSITION_SENDER;
            } else {
                returninfo = ITEM_MSG_TYPE_POSITION;
            }
        } else if ("sign_in".equals(type)) {
            returninfo = ITEM_MSG_TYPE_SIGN_IN;
        } else if ("notice".equals(type)) {
            returninfo = ITEM_MSG_TYPE_NOTICE;
        } else if ("annunciate".equals(type)) {
            returninfo = ITEM_MSG_TYPE_ANNUNCIATE;
        } else if ("card".equals(type)) {
            returninfo = ITEM_MSG_TYPE_APPLY_MESSAGE;
        } else if ("freindRequest".equals(type)) {
            returninfo = ITEM_MSG_TYPE_FRIENDQUEST;
        } else {
            if (mySener) {
                returninfo = ITEM_MSG_TYPE_UNKNOW_SENDER;
            } else {
                returninfo = ITEM_MSG_TYPE_UNKNOW;
            }
        }
        return returninfo;
    }

    /**
     * Each view type maps to exactly one holder class and layout; notice and annunciate share
     * item_message_notice but use different holder classes. Any id not matched, including the
     * received-unknown id 25, ends in UnknowViewHolder.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder;
        if (viewType == ITEM_MSG_TYPE_TEXT) {
            viewHolder = TextViewHolder.createViewHolder(mContext, parent, R.layout.item_message_com_text);
        } else if (viewType == ITEM_MSG_TYPE_SYSTEM) {
            viewHolder = SystemTextHolder.createViewHolder(mContext, parent, R.layout.item_message_system);
        } else if (viewType == ITEM_MSG_TYPE_PICTURE) {
            viewHolder = PictureViewHolder.createViewHolder(mContext, parent, R.layout.item_message_com_picture);
        } else if (viewType == ITEM_MSG_TYPE_AUDIO) {
            viewHolder = SoundViewHolder.createViewHolder(mContext, parent, R.layout.item_message_com_sound);
        } else if (viewType == ITEM_MSG_TYPE_VIDEO) {
            viewHolder = VideoViewHolder.createViewHolder(mContext, parent, R.layout.item_message_com_video);
        } else if (viewType == ITEM_MSG_TYPE_TEXT_SENDER) {
            viewHolder = SenderTextViewHolder.createViewHolder(mContext, parent, R.layout.item_message_send_com_text);
        } else if (viewType == ITEM_MSG_TYPE_PICTURE_SENDER) {
            viewHolder = SenderPictureViewHolder.createViewHolder(mContext, parent, R.layout.item_message_send_com_picture);
        } else if (viewType == ITEM_MSG_TYPE_VIDEO_SENDER) {
            viewHolder = SenderVideoViewHolder.createViewHolder(mContext, parent, R.layout.item_message_send_com_video);
        } else if (viewType == ITEM_MSG_TYPE_AUDIO_SENDER) {
            viewHolder = SenderSoundViewHolder.createViewHolder(mContext, parent, R.layout.item_message_send_com_sound);
        } else if (viewType == ITEM_MSG_TYPE_SINGLE_TEXT) {
            viewHolder = SingleMediaViewHolder.createViewHolder(mContext, parent, R.layout.item_message_single_media);
        } else if (viewType == ITEM_MSG_TYPE_MULTI_TEXT) {
            viewHolder = MultiMediaViewHolder.createViewHolder(mContext, parent, R.layout.item_message_multi_media);
        } else if (viewType == ITEM_MSG_TYPE_SIGN_IN) {
            viewHolder = SignInViewHolder.createViewHolder(mContext, parent, R.layout.item_message_sign_in);
        } else if (viewType == ITEM_MSG_TYPE_NOTICE) {
            viewHolder = NoticeViewHolder.createViewHolder(mContext, parent, R.layout.item_message_notice);
        } else if (viewType == ITEM_MSG_TYPE_ANNUNCIATE) {
            viewHolder = AnnunciateViewHoler.createViewHolder(mContext, parent, R.layout.item_message_notice);
        } else if (viewType == ITEM_MSG_TYPE_POSITION_SENDER) {
            viewHolder = SenderPositionViewHolder.createViewHolder(mContext, parent, R.layout.item_message_send_com_position);
        } else if (viewType == ITEM_MSG_TYPE_POSITION) {
            viewHolder = PositionViewHolder.createViewHolder(mContext, parent, R.layout.item_message_com_position);
        } else if (viewType == ITEM_MSG_TYPE_FILE) {
            viewHolder = FileViewHolder.createViewHolder(mContext, parent, R.layout.item_message_com_file);
        } else if (viewType == ITEM_MSG_TYPE_FILE_SENDER) {
            viewHolder = SenderFileViewHolder.createViewHolder(mContext, parent, R.layout.item_message_send_com_file);
        } else if (viewType == ITEM_MSG_TYPE_UNKNOW_SENDER) {
            viewHolder = SenderUnknowViewHolder.createViewHolder(mContext, parent, R.layout.item_message_unknow_sender);
        } else if (viewType == ITEM_MSG_TYPE_APPLY_MESSAGE) {
            viewHolder = ApplyMessageViewHolder.createViewHolder(mContext, parent, R.layout.item_message_apply_message);
        } else if (viewType == ITEM_MSG_TYPE_FRIENDQUEST) {
            viewHolder = FriendRequestViewHoler.createViewHolder(mContext, parent, R.layout.item_message_verify_friend);
        } else {
            viewHolder = UnknowViewHolder.createViewHolder(mContext, parent, R.layout.item_message_unknow);
        }
        // Listeners are attached once per created holder rather than on each bind. The child
        // listener is copied at this point, so setOnChildClickListener must be called before
        // holders are created for them to receive it.
        setListener(viewHolder);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Despite its name, NextMsg is the row above (position - 1), and it is null for the first
        // row.
        Message msg = mDatas.get(position);
        Message NextMsg;
        if (position > 0)
            NextMsg = mDatas.get(position - 1);
        else
            NextMsg = null;
        holder.setMessage(msg);
        if (members != null) {
            // Null when the sender is not in the map; the holder receives that null.
            Contact contact = members.get(msg.getSenderId());
            holder.setContact(contact);
        }
        // Example: the first row always passes false because position is 0. A later row passes
        // true only when the difference getGap reports against the row above is under 30, which
        // includes the 0 returned when either time is missing.
        int gap = getGap(msg, NextMsg);
        holder.setGoneOrVi(R.id.message_timestmap_top, gap < 30 && position != 0);
        // getItemViewType is recomputed for each comparison. Each cast matches the class created
        // for the same id in onCreateViewHolder, so a new type needs matching branches in all
        // three methods. Text holders also get the position and the shared loader.
        if (getItemViewType(position) == ITEM_MSG_TYPE_TEXT) {
            ((TextViewHolder) holder).setMessage(msg, position, urltxtParseLoader);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_SYSTEM) {
            ((SystemTextHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_PICTURE) {
            ((PictureViewHolder) holder).setMessage(msg);
        }else if (getItemViewType(position) == ITEM_MSG_TYPE_AUDIO) {
            ((SoundViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_VIDEO) {
            ((VideoViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_TEXT_SENDER) {
            ((SenderTextViewHolder) holder).setMessage(msg, position, urltxtParseLoader);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_PICTURE_SENDER) {
            ((SenderPictureViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_VIDEO_SENDER) {
            ((SenderVideoViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_AUDIO_SENDER) {
            ((SenderSoundViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_SINGLE_TEXT) {
            ((SingleMediaViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_MULTI_TEXT) {
            ((MultiMediaViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_SIGN_IN) {
            ((SignInViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_NOTICE) {
            ((NoticeViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_ANNUNCIATE) {
            ((AnnunciateViewHoler) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_POSITION) {
            ((PositionViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_POSITION_SENDER) {
            ((SenderPositionViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_FILE) {
            ((FileViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_FILE_SENDER) {
            ((SenderFileViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_UNKNOW_SENDER) {
            ((SenderUnknowViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_APPLY_MESSAGE) {
            ((ApplyMessageViewHolder) holder).setMessage(msg);
        } else if (getItemViewType(position) == ITEM_MSG_TYPE_FRIENDQUEST) {
            ((FriendRequestViewHoler) holder).setMessage(msg);
        } else {
            ((UnknowViewHolder) holder).setMessage(msg);
        }

    }

    @Override
    public int getItemCount() {
        // Zero before setList is called or after a null list is set.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Both handlers read the listener field and getAdapterPosition at click time.
     * setOnItemClickListener can therefore be called at any time, and the reported position
     * reflects later inserts or removals.
     */
    private void setListener(final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }

            }
        });

        // With no item listener the long click is still consumed by returning true.
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                return true;
            }
        });

        viewHolder.setOnChildClickListener(mOnChildClickListener);

    }

    /**
     * Affects only holders created after this call, because onCreateViewHolder copies the listener
     * into each new holder.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * StartMessage is the row being bound and LastMessage is the row above, whose time is passed
     * to DateUtil.getDiff first. Both dates are formatted to second precision before comparing,
     * and the result is truncated to int. Returns 0 when there is no row above or either time is
     * null.
     */
    private int getGap(Message StartMessage, Message LastMessage) {
        int gap = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (LastMessage != null) {
            Date StartTime = LastMessage.getUpdate_time();
            Date EndTime = StartMessage.getUpdate_time();
            if (StartMessage != null && StartTime != null && EndTime != null && LastMessage != null) {
                gap = (int) DateUtil.getDiff(sdf.format(StartTime), sdf.format(EndTime));
            }
        }
        return gap;
    }

    /**
     * The value returned by onItemLongClick is returned from the view's long-click handler and
     * decides whether the event is consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * Given to every holder when it is created; the holders decide when to call it and with which
     * params.
     */
    public interface OnChildClickListener {
        void OnChildClick(Map<String, Object> params, Message message, boolean isLongClick);
    }
}
