/*
 * Binds a weather card from a string-keyed map: it fills the shared card fields, loads the weather
 * picture, builds the temperature text and fills a two-column grid with four detail rows read from
 * the same map. Clicking the tv_all label calls switchView, which flips the showAll flag, shows or
 * hides the grid and its divider line, then remeasures both views to resize the card. Because
 * showAll starts true, the grid begins expanded under the label "折叠".
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import eamp.cc.com.eamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherViewHolder extends CardViewHolder {

    /**
     * Kept per holder instance and flipped only by switchView; setValue does not reset it.
     */
    private boolean showAll = true;

    public WeatherViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static WeatherViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only for layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new WeatherViewHolder(context, itemView);
    }

    public void setValue(final CardViewHolder holder, final Map<String, Object> map) {
        setCommonValue(holder, map);
        setImageResource(R.id.iv_image, R.drawable.new_home_weather);
        String weatherPic = StrUtils.o2s(map.get("weatherPic"));
        GlideUtil.getInstance().loadImage(mContext, weatherPic, (ImageView) holder.getView(R.id.iv_pic));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        String temp;
        // The range form needs both lTemp and hTemp non-blank, e.g. "12" and "20" give "12~20 ℃";
        // if either is blank, only the temp value is shown.
        if (StrUtils.isBlank(map.get("lTemp")) || StrUtils.isBlank(map.get("hTemp"))) {
            temp = StrUtils.o2s(map.get("temp")) + " ℃";
        } else {
            temp = StrUtils.o2s(map.get("lTemp")) + "~" + map.get("hTemp") + " ℃";
        }
        SpannableString ss = new SpannableString(temp);
        // The span covers only the last character, the ℃ sign, and scales it to 70% of the normal
        // size.
        ss.setSpan(sizeSpan, temp.length() - 1, temp.length(), Spannable.SPAN_MARK_MARK);
        setText(R.id.tv_temperature, ss.toString());
        holder.setText(R.id.tv_all, "折叠");
        // Declared final so the click listener below can pass it to switchView.
        final RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
        holder.setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                switchView(holder, recyclerView);

            }
        });
        setText(R.id.tv_temp, StrUtils.o2s(map.get("temp")) + " ℃");

        // The four empty maps only give the adapter an item count of four; each row's text comes
        // from the outer map, chosen by position.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(new HashMap<String, Object>());
        }
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<Map<String, Object>>(mContext, list, R.layout.item_new_home_weather_detail) {
            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> stringObjectMap) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder inholder, int position) {
                if (position == 0) {
                    inholder.setText(R.id.tv_detail_index, "晨练指数:" + StrUtils.o2s(map.get("morningExercisesIndex")));
                    inholder.setImageResource(R.id.iv_weather_img, R.drawable.weather_morning_exercise);
                } else if (position == 1) {
                    inholder.setText(R.id.tv_detail_index, "穿衣指数:" + StrUtils.o2s(map.get("clothingIndex")));
                    inholder.setImageResource(R.id.iv_weather_img, R.drawable.weather_dressing);
                } else if (position == 2) {
                    inholder.setText(R.id.tv_detail_index, "舒适度指数:" + StrUtils.o2s(map.get("comfortIndex")));
                    inholder.setImageResource(R.id.iv_weather_img, R.drawable.weather_comfort);
                } else if (position == 3) {
                    inholder.setText(R.id.tv_detail_index, "风力风向:" + StrUtils.o2s(map.get("windd")));
                    inholder.setImageResource(R.id.iv_weather_img, R.drawable.weather_wind_direct);
                }
            }
        };
        // Two vertical columns, so the four rows form a 2×2 grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    // Toggles the detail list and resizes the card to match
    private void switchView(CardViewHolder holder, RecyclerView recyclerView) {
        showAll = !showAll;
        holder.setText(R.id.tv_all, showAll ? "折叠" : "展开");
        holder.setVisibleOrIn(R.id.recyclerview, showAll);
        holder.setVisibleOrIn(R.id.v_line, showAll);
        CardView cardView = (CardView) getView(R.id.cardview);
        // measure(0, 0) passes UNSPECIFIED specs, so each view reports the height it wants after
        // its visibility has changed.
        recyclerView.measure(0, 0);
        cardView.measure(0, 0);
        int height = recyclerView.getMeasuredHeight();
        int cardheight = cardView.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // When expanded, the card keeps its measured height. When collapsed, the grid's height is
        // taken off, e.g. a card of 400 and a grid of 160 give 240.
        layoutParams.height = showAll ? cardheight : cardheight - height;
        cardView.setLayoutParams(layoutParams);
    }
}
