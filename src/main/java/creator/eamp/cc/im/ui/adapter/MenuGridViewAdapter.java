/*
 * Offers a fixed set of five chat attachment actions (photo, album, location, short video, file)
 * for a GridView. The constructor builds parallel lists of drawable ids and labels; getView pairs
 * them by index. getItem returns the label, and the id is the position.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import creator.eamp.cc.im.R;

import java.util.ArrayList;
import java.util.List;

public class MenuGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> appImgList = null;
    private List<String> appTextList = null;

    public MenuGridViewAdapter(Context context) {
        this.context = context;
        initChatApp();
    }

    @Override
    public int getCount() {
        // The count comes from the image list, so both lists must stay the same length.
        return appImgList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the label text, so a click handler can tell actions apart by it.
        return appTextList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int resImg = appImgList.get(position);
        String text = appTextList.get(position);
        // Reuses a recycled row when there is one, rebinding only the image and the label.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_pub, null);
        }
        ImageView homeAppImg = (ImageView) convertView.findViewById(R.id.homeAppImg);
        TextView homeAppTitle = (TextView) convertView.findViewById(R.id.homeAppTitle);
        homeAppImg.setImageResource(resImg);
        homeAppTitle.setText(text);
        return convertView;
    }

    /**
     * The two lists are filled in the same order; index i pairs an image with its label, so adding
     * an action means adding to both at the same position.
     */
    private void initChatApp() {
        appImgList = new ArrayList<>();
        appTextList = new ArrayList<>();
        appImgList.add(R.drawable.chat_take_photos);
        appImgList.add(R.drawable.chat_album);
        appImgList.add(R.drawable.chat_location);
        appImgList.add(R.drawable.chat_video);
        appImgList.add(R.drawable.chat_file);
        appTextList.add("拍照");
        appTextList.add("相册");
        appTextList.add("位置");
        appTextList.add("小视频");
        appTextList.add("文件");
    }
}
