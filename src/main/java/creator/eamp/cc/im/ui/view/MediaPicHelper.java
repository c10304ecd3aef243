/*
 * Shows the twenty newest device images in a horizontal strip, lets the user tick them, and
 * reports what happens through a listener. The constructor loads image URIs with getMediaPicUri
 * and hands them to a PicCursorAdapter, which holds the selection state. It then binds the send
 * and cancel labels. Each tick updates the count on the send label, and both cancel and an
 * accepted send clear the selection. The listener is checked for null on every click, so clicks
 * made before setOnPicClickListner is called are handled without being reported.
 */
package creator.eamp.cc.im.ui.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import core.eamp.cc.base.utils.ToastManager;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.ui.adapter.PicCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaPicHelper {
    /**
     * Null until setOnPicClickListner is called; every click handler checks it before calling it.
     */
    private OnPicClikckListener onPicClikckListener;
    public void setOnPicClickListner(OnPicClikckListener onPicClikckListener){
        this.onPicClikckListener=onPicClikckListener;
    }

    public MediaPicHelper(final Context context,View containView) {
        // The MediaStore query runs on the calling thread before any view is bound.
        List<String> picList=getMediaPicUri(context);
        RecyclerView picListView = (RecyclerView) containView.findViewById(R.id.app_bottom_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picListView.setLayoutManager(linearLayoutManager);

        TextView sendPic = (TextView) containView.findViewById(R.id.pic_send_ok);
        TextView sendCancel = (TextView) containView.findViewById(R.id.pic_send_cancel);

        final PicCursorAdapter picCursorAdapter = new PicCursorAdapter(context);
        picCursorAdapter.setDataList(picList);
        picListView.setAdapter(picCursorAdapter);
        picCursorAdapter.setmOnItemClickLitener(new PicCursorAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a row whose view contains the pic_item_select CheckBox reacts. The flag is
                // flipped on the visible box and in the adapter together so the two stay in step.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.pic_item_select);
                if (checkBox != null) {
                    if (picCursorAdapter.getSelectItem(position)) {
                        checkBox.setChecked(false);
                        picCursorAdapter.setSelectIndex(position, false);
                    } else {
                        checkBox.setChecked(true);
                        picCursorAdapter.setSelectIndex(position, true);
                    }
                    // The count shown comes from the adapter's selection, not from the box. For
                    // example, three ticked images give 发送(3), and no selection gives the bare
                    // label.
                    List<String> picSelect = picCursorAdapter.getSelectPic();
                    if (picSelect.size() > 0) {
                        sendPic.setText("发送(" + String.valueOf(picSelect.size()) + ")");
                    } else sendPic.setText("发送");
                    // A send flag of true with a null list means only that the selection changed;
                    // an actual send passes the list.
                    if(onPicClikckListener!=null)
                        onPicClikckListener.onPicClick(true,null);
                }
            }
        });
        sendCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the label first so no stale count stays visible after the ticks are
                // cleared.
                sendPic.setText("发送");
                picCursorAdapter.clearSelectPic();
                picCursorAdapter.notifyDataSetChanged();
                if(onPicClikckListener!=null)
                    onPicClikckListener.onPicClick(false,null);
            }
        });
        sendPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> selectPic = picCursorAdapter.getSelectPic();
                // More than nine selected images block the send with a toast, and exactly nine
                // pass. The selection is kept so the user can untick some.
                if (selectPic.size() > 9) {
                    ToastManager.getInstance(context).showToast("最多只能发9张图片");
                } else {
                    // The selection is cleared and the strip redrawn so the ticks disappear, then
                    // the list read above goes to the listener with a send flag of true.
                    picCursorAdapter.clearSelectPic();
                    picCursorAdapter.notifyDataSetChanged();
                    if(onPicClikckListener!=null)
                        onPicClikckListener.onPicClick(true,selectPic);
                }
            }
        });
    }

    /**
     * Returns up to twenty content URI strings for external images, newest first by descending
     * _ID. It returns an empty list when the query yields a null cursor or no rows.
     */
    public static List<String> getMediaPicUri(Context context) {
        List<String> picDataList = new ArrayList<>();
        final String[] PROJECTION = {MediaStore.Images.Media._ID};
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor picCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, MediaStore.Images.ImageColumns._ID + " DESC");
        if (picCursor != null) {
            while (picCursor.moveToNext()) {
                int picColumn = picCursor.getColumnIndex(MediaStore.Images.Media._ID);
                int index = picCursor.getInt(picColumn);
                // The item URI is the external images base path with the numeric _ID appended, so
                // _ID 42 becomes that path ending in /42.
                Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                picDataList.add(uri_temp.toString());
                // Stops after twenty so the cursor is not walked past the newest twenty rows.
                if(picDataList.size()==20) break; //只取最新的20张
            }
            // Reached both after a normal end of the loop and after the break at twenty, so the
            // cursor is always closed once it is non-null.
            picCursor.close();
        }
        return picDataList;
    }
    /**
     * The callbacks arrive as (true, null) after a tick changes, (false, null) after cancel, and
     * (true, list) after an accepted send.
     */
    public interface OnPicClikckListener {
        void onPicClick(boolean send, List<String> select);
    }
}
