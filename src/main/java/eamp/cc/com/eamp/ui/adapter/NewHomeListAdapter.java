/*
 * RecyclerView adapter for home-screen cards: each row is a map whose "id" string selects a view
 * type, and that type picks the holder class and layout. getItemViewType, onCreateViewHolder and
 * onBindViewHolder each test the same id strings, so they must stay in step. mDatas is the shared
 * row source set through setList, and click events go to the listener set through
 * setOnItemClickListener.
 */
package eamp.cc.com.eamp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.StrUtils;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.ui.adapter.viewHolder.ApplicationViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.CardViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.CompanyInfoViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.EmailViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.OtherViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.ScheduleViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.UniformAgentViewHolder;
import eamp.cc.com.eamp.ui.adapter.viewHolder.WeatherViewHolder;

import java.util.List;
import java.util.Map;

public class NewHomeListAdapter extends RecyclerView.Adapter<CardViewHolder> {

    /**
     * Rows in display order; each map needs an "id" entry, and the whole map is passed to the
     * holder's setValue.
     */
    private List<Map<String,Object>> mDatas;

    protected Context mContext;

    /**
     * View-type codes returned by getItemViewType; ids that match none of these get ITEM_OTHER.
     */
    private final int ITEM_QYXX = 1;
    private final int ITEM_TYDB = 2;
    private final int ITEM_YX = 3;
    private final int ITEM_RC = 4;
    private final int ITEM_TQ = 5;
    private final int ITEM_RW = 6;
    private final int ITEM_CYYY = 7;
    private final int ITEM_ZXCP = 8;
    private final int ITEM_TYSP = 9;
    private final int ITEM_QEHMC = 10;
    private final int ITEM_DSFBZ = 11;
    private final int ITEM_OTHER = 12;

    public NewHomeListAdapter(Context context){
        mContext = context;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call a notify
     * method for the list to redraw.
     */
    public void setList(List<Map<String,Object>> list) {
        mDatas = list;
    }

    /**
     * Ids are compared case-sensitively, so "dsfbz" matches but "DSFBZ" falls through to
     * ITEM_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        Map<String,Object> datamap = mDatas.get(position);
        String Id = StrUtils.o2s(datamap.get("id"));
        if("APP_QYXX".equals(Id))
            return ITEM_QYXX;
        else if("APP_TYDB".equals(Id))
            return ITEM_TYDB;
        else if("YX".equals(Id))
            return ITEM_YX;
        else if("SCHEDULE".equals(Id))
            return ITEM_RC;
        else if("TQ".equals(Id))
            return ITEM_TQ;
        else if("RW".equals(Id))
            return ITEM_RW;
        else if("CYYY".equals(Id))
            return ITEM_CYYY;
        else if("ZXCP".equals(Id))
            return ITEM_ZXCP;
        else if("TYSP".equals(Id))
            return ITEM_TYSP;
        else if("QYHMC".equals(Id))
            return ITEM_QEHMC;
        else if("dsfbz".equals(Id))
            return ITEM_DSFBZ;
        else
            return ITEM_OTHER;
    }

    /**
     * Types RW, ZXCP, TYSP, QEHMC, DSFBZ and OTHER all fall to the final branch and get an
     * OtherViewHolder with the plain card layout. Weather and application cards use their own
     * layouts.
     */
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardViewHolder viewHolder = null;
        if(viewType == ITEM_QYXX)
            viewHolder = CompanyInfoViewHolder.createViewHolder(mContext, parent, R.layout.item_new_home_card);
        else if(viewType == ITEM_TYDB)
            viewHolder = UniformAgentViewHolder.createViewHolder(mContext, parent, R.layout.item_new_home_card);
        else if(viewType == ITEM_YX)
            viewHolder = EmailViewHolder.createViewHolder(mContext, parent, R.layout.item_new_home_card);
        else if(viewType == ITEM_RC)
            viewHolder = ScheduleViewHolder.createViewHolder(mContext, parent, R.layout.item_new_home_card);
        else if(viewType == ITEM_TQ)
            viewHolder = WeatherViewHolder.createViewHolder (mContext, parent, R.layout.item_new_home_weather);
        else if(viewType == ITEM_CYYY)
            viewHolder = ApplicationViewHolder.createViewHolder (mContext, parent, R.layout.item_new_home_application);
        else
            viewHolder = OtherViewHolder.createViewHolder(mContext, parent, R.layout.item_new_home_card);

        // Click handling is attached once per holder at creation, not per bind, so recycled
        // holders keep their listeners.
        if (viewHolder != null) {
            setListener(viewHolder);
        }
        return viewHolder;
    }

    /**
     * The casts depend on the id-to-holder pairing in onCreateViewHolder: for example, "RW" gives
     * ITEM_RW, which creates an OtherViewHolder, and here "RW" also reaches the OtherViewHolder
     * cast. Adding an id to one method without the others would throw ClassCastException.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        if(holder != null) {
            Map<String,Object> datamap = mDatas.get(position);
            String Id = StrUtils.o2s(datamap.get("id"));
            if("APP_QYXX".equals(Id)) {
                CompanyInfoViewHolder tHolder = (CompanyInfoViewHolder)holder;
                tHolder.setValue(holder,datamap);
            } else if("APP_TYDB".equals(Id)) {
                UniformAgentViewHolder tHolder = (UniformAgentViewHolder)holder;
                tHolder.setValue(holder,datamap);
            } else if("YX".equals(Id)) {
                EmailViewHolder tHolder = (EmailViewHolder)holder;
                tHolder.setValue(holder,datamap);
            } else if("SCHEDULE".equals(Id)) {
                ScheduleViewHolder tHolder = (ScheduleViewHolder)holder;
                tHolder.setValue(holder,datamap);
            } else if("TQ".equals(Id)) {
                WeatherViewHolder tHolder = (WeatherViewHolder)holder;
                tHolder.setValue(holder,datamap);
            }else if("CYYY".equals(Id)) {
                ApplicationViewHolder tHolder = (ApplicationViewHolder) holder;
                tHolder.setValue(holder, datamap);
            }else {
                OtherViewHolder tHolder = (OtherViewHolder)holder;
                tHolder.setValue(holder,datamap);
            }
        }
    }

    /**
     * With no list set the adapter reports zero rows, so the methods that read mDatas by position
     * are not reached.
     */
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 :mDatas.size();
    }

    /**
     * The listener field is read at click time, not captured here, so setOnItemClickListener can
     * be called before or after holders exist.
     */
    private void setListener(final CardViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time because the holder may have moved since
                    // binding; it is RecyclerView.NO_POSITION (-1) if the row was removed before a
                    // layout pass.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                // With no listener set, the long click is still reported as handled, so no
                // ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * onItemLongClick's return value is passed back to the view as whether the long click was
     * consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
