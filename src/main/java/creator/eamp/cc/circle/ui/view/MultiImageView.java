/*
 * Lays out a list of image maps, each holding a "url" and optionally "imgWidth"/"imgHeight", as
 * rows or columns of ImageViews loaded through Glide, and reports taps by list position to an
 * OnItemClickListener. setList builds the feed layout: until a width is known it shows only an
 * empty placeholder, then onMeasure stores MAX_WIDTH and calls setList again so cell sizes and
 * shared layout params exist before rows are built. setAlbumList instead uses fixed dip sizes and
 * builds a compact mosaic of at most four images. Both paths replace all children, and the stored
 * list is read by the builders, by getImageInfo and, through click positions, by callers.
 */
package creator.eamp.cc.circle.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.ui.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本程序实现朋友圈图片排版
 */
public class MultiImageView extends LinearLayout {

    /**
     * 照片的Url列表
     */
    private List<Map<String, Object>> imagesList;
    /**
     * Available width in pixels; zero means not yet measured, and while it is zero onMeasure tries
     * to fill it for non-album views. Setting it before setList lets cells be sized at once.
     */
    public int MAX_WIDTH = 0;
    /**
     * 长度 单位为Pixel
     */
    private int pxOneMaxWandH;// 单张图最大允许宽高
    /**
     * Side of each square cell in multi-image layouts; stays zero until setList (with a width) or
     * setAlbumList computes it.
     */
    private int pxMoreWandH = 0;// 多张图的宽高
    /**
     * setAlbumList overwrites this with 2dp, and the new value stays for any later setList call on
     * the same view.
     */
    private int pxImagePadding = DisplayUtil.dip2px(getContext(), 3);// 图片间的间距

    /**
     * initView sets this to 2 for exactly four images and 3 otherwise; createImageView reads it to
     * pick first-column params.
     */
    private int MAX_PER_ROW_COUNT = 3;// 每行显示最大数
    /**
     * Built by initImageLayoutParams and shared by every image or row the feed layout creates;
     * they stay null until MAX_WIDTH is positive.
     */
    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams moreParaColumnFirst;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams rowPara;
    private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    private OnItemClickListener mOnItemClickListener;
    /**
     * Keeps onMeasure from replacing an album layout with the feed layout.
     */
    private boolean isAlbum = false;

    /**
     * 根据图片url的list显示图片
     */
    public void setList(List<Map<String, Object>> imagesList,
                        boolean isAlbum) throws IllegalArgumentException {
        this.isAlbum = isAlbum;
        imageInfos.clear();
        this.imagesList = imagesList;

        // With MAX_WIDTH 360 and padding 3, cells are (360 - 6) / 3 = 118 and a single image may
        // be at most 360 * 5 / 12 = 150 wide, using integer division.
        if (MAX_WIDTH > 0) {
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3; // 动态计算多张图大小
            pxOneMaxWandH = MAX_WIDTH * 5 / 12; // 单张图最大大小
            initImageLayoutParams();
        }
        initView();// 初始化View
    }

    public void setAlbumList(List<Map<String, Object>> imagesList,
                             boolean isAlbum) {
        this.isAlbum = isAlbum;
        imageInfos.clear();
        this.imagesList = imagesList;

        // Album sizes ignore MAX_WIDTH: the mosaic is an 80dp square, and each half is (80dp -
        // 2dp) / 2 in pixels so two cells plus the gap fill it.
        pxImagePadding = DisplayUtil.dip2px(getContext(), 2);// 图片间的间距
        pxOneMaxWandH = DisplayUtil.dip2px(getContext(), 80);// 单张图最大大小
        pxMoreWandH = (pxOneMaxWandH - pxImagePadding) / 2;
        initAlbumView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the relayout only while the width is unknown: once a usable width arrives, the
        // stored list is laid out again with real sizes before the superclass measures the new
        // children.
        if (MAX_WIDTH == 0 && !isAlbum) {
            int width = measureWidth(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                if (imagesList != null && imagesList.size() > 0) {
                    setList(imagesList, false);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY and AT_MOST both give the spec size; UNSPECIFIED gives 0, which keeps the
        // placeholder in place.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = 0;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = specSize;
            }
        }
        return result;
    }

    private void initImageLayoutParams() {
         onePicPara = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

         // The first column has no margin while later cells get a left margin equal to the gap, so
         // three cells and two gaps add up to MAX_WIDTH, rounding aside.
         moreParaColumnFirst = new LayoutParams(pxMoreWandH,
                pxMoreWandH);
         morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);

         rowPara = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private void initAlbumView() {
        // Clears earlier children first; a null or empty list leaves the view empty.
        removeAllViews();
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        final int imagesSize = imagesList.size();

        // One image fills the whole view, ignoring cell sizes.
        if (imagesSize == 1) {
            setOrientation(HORIZONTAL);
            addView(createAlbumImageView(0, false, null));
        }
        else if (imagesList.size() == 2) {
            // Two images become two full-height columns, the second shifted right by the gap.
            setOrientation(HORIZONTAL);
            for (int i = 0; i < 2; i++) {
                final int k = i;
                final LinearLayout columnLayout = new LinearLayout(
                        getContext());
                columnLayout.setOrientation(VERTICAL);
                LayoutParams layout_Params = new LayoutParams(
                        pxMoreWandH, LayoutParams.MATCH_PARENT);
                if (i != 0) {
                    layout_Params.setMargins(pxImagePadding, 0, 0, 0);
                }
                columnLayout.setLayoutParams(layout_Params);
                final ImageView imageView = createAlbumImageView(k, true,
                        new LayoutParams(pxMoreWandH,
                                LayoutParams.MATCH_PARENT));
                columnLayout.addView(imageView);
                addView(columnLayout);
            }
        } else if (imagesList.size() == 3) {
            // Three images: the left column holds image 0 at full height and the right column
            // stacks images 1 and 2.
            setOrientation(HORIZONTAL);

            for (int i = 0; i < 2; i++) {
                final LinearLayout columnLayout = new LinearLayout(
                        getContext());
                columnLayout.setOrientation(VERTICAL);

                LayoutParams layout_Params = new LayoutParams(
                        pxMoreWandH, LayoutParams.MATCH_PARENT);
                columnLayout.setLayoutParams(layout_Params);

                if (i != 0) {
                    // This params object is already attached to the column, so setting its margin
                    // here still applies at layout.
                    layout_Params.setMargins(pxImagePadding, 0, 0, 0);
                    for (int j = 0; j < 2; j++) {
                        // i is 1 here, so k runs over positions 1 and 2, and only position 2 gets
                        // the top gap.
                        final int k = i + j;
                        LayoutParams imageParams = new LayoutParams(pxMoreWandH,
                                pxMoreWandH);
                        imageParams.setMargins(
                                0,
                                (k == 2) ? pxImagePadding : 0,
                                0,
                                0);
                        final ImageView imageView = createAlbumImageView(k,
                                true, imageParams);
                        columnLayout.addView(imageView);
                    }
                } else {
                    final int k = i;
                    final ImageView imageView = createAlbumImageView(k, true,
                            new LayoutParams(pxMoreWandH,
                                    LayoutParams.MATCH_PARENT));
                    columnLayout.addView(imageView);
                }

                addView(columnLayout);
            }
        } else if (imagesList.size() >= 4) {

            // Four or more images show only positions 0 to 3, in two rows of two.
            setOrientation(VERTICAL);

            for (int i = 0; i < 2; i++) {
                final LinearLayout rowLayout = new LinearLayout(
                        getContext());
                final LayoutParams layout_Params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, pxMoreWandH);
                rowLayout.setOrientation(HORIZONTAL);
                if (i != 0) {
                    layout_Params.setMargins(0, pxImagePadding, 0, 0);
                }
                for (int j = 0; j < 2; j++) {
                    // Maps row i and column j to list positions 0, 1, 2, 3; positions 1 and 3 are
                    // in the second column and get the left gap.
                    final int k = i * 2 + j;
                    LayoutParams imageParams = new LayoutParams(pxMoreWandH,
                            pxMoreWandH);
                    imageParams.setMargins((k == 1 || k == 3) ? pxImagePadding
                            : 0, 0, 0, 0);
                    final ImageView imageView = createAlbumImageView(k, true,
                            imageParams);
                    rowLayout.addView(imageView);
                }
                rowLayout.setLayoutParams(layout_Params);
                addView(rowLayout);
            }
        }
    }


    /**
     * 根据imageView的数量初始化不同的View布局,还要为每一个View作点击效果
     */
    private void initView() {
        setOrientation(VERTICAL);
        removeAllViews();


        // Without a width the cell sizes and shared params are not ready, so a blank view holds
        // the place until onMeasure calls setList again.
        if (MAX_WIDTH == 0) {// 宽度未测量前先放一个空View
            addView(new View(getContext()));
            return;
        }

        if (imagesList == null || imagesList.size() == 0) {
            return;
        }
        switch (imagesList.size()) {
            case 1: {// 显示一张图片

                ImageView imageView = createImageView(0, false);
                addView(imageView);
                break;
            }

            default: {// 显示2张及以上图片

                final int imagesSize = imagesList.size();
                // Four images form a 2 x 2 grid; every other count of two or more uses rows of
                // three.
                MAX_PER_ROW_COUNT = imagesSize == 4 ? 2 : 3;
                final int allCount = imagesSize;// 图片的总个数

                final int perRowCount = MAX_PER_ROW_COUNT;// 每行个数
                // 行数
                final int rowCount = allCount / perRowCount
                        + ((allCount % perRowCount > 0) ? 1 : 0);
                for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {// 行数

                    // 每行一个LinearLayout
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(HORIZONTAL);
                    rowLayout.setLayoutParams(rowPara);

                    if (rowCursor != 0) {
                        // Top padding on every row after the first gives the vertical gap between
                        // rows.
                        rowLayout.setPadding(0, pxImagePadding, 0, 0);
                    }


                    // 每行个数
                    int columnCount = perRowCount;

                    // 最后一行
                    if (imagesSize % perRowCount != 0 && rowCursor == rowCount - 1) {
                        columnCount = imagesSize % perRowCount;
                    }

                    // 添加imageView
                    addView(rowLayout);
                    // Offsets columns into list positions, so row 2, column 0 is position 6, which
                    // is what the click reports.
                    int rowOffset = rowCursor * perRowCount;// 行偏移
                    for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {// 列数
                        int position = columnCursor + rowOffset;// 点击事件的位置
                        final ImageView imageView = createImageView(position, true);
                        rowLayout.addView(imageView);
                    }
                }
                break;
            }
        }
    }


    private ImageView createAlbumImageView(final int position,
                                           boolean isMultiImage, LayoutParams layout_Params) {
        // The position must be inside imagesList; the builders only pass indexes below its size.
        Map<String, Object> imageInfo = imagesList.get(position);

        final ImageView imageView = new ColorFilterImageView(getContext());
        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layout_Params);
        }
        else {
            // A single album image drops the passed params and fills the parent.
            layout_Params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layout_Params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Each map needs a non-null "url"; its hashCode becomes the view id, so images with the
        // same URL share an id.
        imageView.setId(imageInfo.get("url").hashCode());
        imageView.setOnClickListener(new ImageOnClickListener(position));
        imageView.setBackgroundColor(getResources()
                .getColor(R.color.circle_default_bac));

        // DiskCacheStrategy.ALL keeps both the source image and resized results in Glide's disk
        // cache.
        Glide.with(getContext()).load(StrUtils.o2s(imageInfo.get("url"))).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                imageView);
        return imageView;
    }

    /**
     * 根据position创建并返回一个ImageView
     *
     * @param position 图片的位置
     * @return ImageView
     */
    private ImageView createImageView(final int position,
                                      boolean isMultiImage) {
        Map<String, Object> imageInfo = imagesList.get(position);

        final ImageView imageView = new ColorFilterImageView(getContext());
        if (isMultiImage) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Positions that are multiples of the row count start a row and so take the params
            // without a left margin.
            imageView.setLayoutParams(position % MAX_PER_ROW_COUNT == 0 ? moreParaColumnFirst : morePara);
        } else {

            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            int width = 0;
            int height = 0;
            try {
                // Blank values give 0 and text such as "120.0" is truncated to 120; if parsing
                // throws, whatever was not yet parsed stays 0 and the size falls back to wrap
                // content.
                width = StrUtils.isBlank(StrUtils.o2s(imageInfo.get("imgWidth")))?0:  (int) Double.valueOf(StrUtils.o2s(imageInfo.get("imgWidth"))).doubleValue();
                height = StrUtils.isBlank(StrUtils.o2s(imageInfo.get("imgHeight")))?0: (int) Double.valueOf(StrUtils.o2s(imageInfo.get("imgHeight"))).doubleValue();
            } catch (Exception e) {
            }

            //                手动设置控件宽高
            if (width != 0 && height != 0) {
                //                    按照宽度等比例缩放
                float r = (float) height / width;
                // Scaling keeps the aspect ratio: 600 x 400 with a 150 limit becomes 150 x 100,
                // and 50 x 100 with 118 cells becomes 118 x 236; widths between the two bounds are
                // kept as given.
                if (width > pxOneMaxWandH) {
                    width = pxOneMaxWandH;
                    height = (int) (width * r);
                } else if (width < pxMoreWandH) {
                    width = pxMoreWandH;
                    height = (int) (width * r);
                }
                imageView.setLayoutParams(new LayoutParams(width, height));
            } else {
                // Without both dimensions the image wraps its content and adjustViewBounds sizes
                // it from the loaded picture.
                imageView.setLayoutParams(onePicPara);
            }
        }
        imageView.setId(imageInfo.get("url").hashCode());
        imageView.setOnClickListener(new ImageOnClickListener(position));
        imageView.setBackgroundColor(getResources().getColor(R.color.circle_default_bac));

        // thumbnail(0.1f) shows a tenth-size version of the same request while the full image
        // loads.
        Glide.with(getContext()).load(StrUtils.o2s(imageInfo.get("url"))).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.1f).into(
            imageView);

        return imageView;
    }

    /**
     * 图片点击事件回调
     */
    private class ImageOnClickListener implements OnClickListener {
        /**
         * Fixed when the view is built, so it stays the index the image had in the list at that
         * time.
         */
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (MultiImageView.this.mOnItemClickListener != null) {
                // With no listener set, taps are ignored.
                MultiImageView.this.mOnItemClickListener.onItemClick(v, position);
            }

        }
    }

    /**
     * 选择以后回调函数
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Rebuilds from the current list with only URLs filled in; the same list instance is returned
     * each time, so a list from an earlier call is replaced in place. setList or setAlbumList must
     * have set imagesList first.
     */
    public List<ImageInfo> getImageInfo() {
        imageInfos.clear();
        for (Map<String, Object> photoInfo : imagesList) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setUrl(StrUtils.o2s(photoInfo.get("url")));
            imageInfos.add(imageInfo);
        }
        return imageInfos;
    }

    /**
     * 获取当前手机的状态栏高度
     */
    public int getStatusHeight(Context context) {

        // -1 is returned when any step fails.
        int statusHeight = -1;
        try {
            // Looks up the platform's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels through the given context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
