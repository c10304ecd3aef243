/*
 * Reads the pictures from the intent into its own list and shows them in a ViewPager with an
 * "n/total" label; in send mode it adds a delete button. The adapter makes one ImageView per page
 * from imageInfos. deleteCurrent changes that list and then updates the adapter and the label.
 * Closing by Back, by a tap or by deleting the last picture goes through finish(), which in send
 * mode puts the remaining list into the result.
 */
package creator.eamp.cc.circle.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.utils.DisplayUtil;

import creator.eamp.cc.circle.ui.bean.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures of a post, paged, starting at "position" of the "imgurls" list. A tap
 * closes it. With type "send" (pictures picked for a new post) the shown picture can be deleted,
 * and the list that is left is handed back under "imgurls".
 */
public class ImagePagerActivity extends BaseActivity {

    /**
     * The pictures shown; the adapter, the label and the result all read this list.
     */
    private final List<ImageInfo> imageInfos = new ArrayList<>();
    private boolean isSend;
    private ViewPager viewPager;
    private TextView indicator;
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ImageInfo> urls = (List<ImageInfo>) getIntent().getSerializableExtra("imgurls");
        if (urls != null) {
            // Without an "imgurls" extra the list stays empty, giving no pages and an empty label.
            imageInfos.addAll(urls);
        }
        isSend = "send".equals(getIntent().getStringExtra("type"));
        int position = getIntent().getIntExtra("position", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        int pad = DisplayUtil.dip2px(this, 16);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Only send mode gets the delete button, at the top right.
        if (isSend) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(pad, pad, pad, pad);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageInfos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                // Glide loads the picture's url into the page and keeps it in its disk cache.
                Glide.with(ImagePagerActivity.this).load(imageInfos.get(position).url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
                // after a delete no page keeps showing a removed picture.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        // An out-of-range position is ignored and the pager starts at the first picture;
        // setCurrentItem without smooth scroll jumps straight to the picture.
        if (position >= 0 && position < imageInfos.size()) {
            viewPager.setCurrentItem(position, false);
        }
        showIndicator();
    }

    private void showIndicator() {
        // Shows the current page 1-based against the total, so page index 1 of 5 gives "2/5"; with
        // no pictures the label is empty.
        indicator.setText(imageInfos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + imageInfos.size());
    }

    private void deleteCurrent() {
        if (imageInfos.isEmpty()) {
            return;
        }
        // The picture on the current page is removed: with 3 pictures and the first one shown,
        // deleting leaves 2 and the label reads "1/2".
        imageInfos.remove(viewPager.getCurrentItem());
        if (imageInfos.isEmpty()) {
            // Deleting the last picture closes the screen, and finish hands back the empty list.
            finish();
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        showIndicator();
    }

    /**
     * In send mode the caller always gets the pictures that are left back, also on Back.
     */
    @Override
    public void finish() {
        // Only send mode sets a result; the list is copied into an ArrayList so it can be put in
        // as Serializable.
        if (isSend) {
            Intent data = new Intent();
            data.putExtra("imgurls", (Serializable) new ArrayList<>(imageInfos));
            setResult(RESULT_OK, data);
        }
        super.finish();
        // No close animation.
        overridePendingTransition(0, 0);
    }
}
