/*
 * Fills one page of an emoji pager's GridView. Pages before uniEmoPageCount show unicode emoji
 * built from the code points in Constant.getUniEmojMap; later pages show drawables named in
 * Constant.getEmoji. Each adapter loads the whole list, and startIndex offsets into it by page. A
 * delete cell appears in the last position of unicode pages, and on drawable pages when that cell
 * has no emoji.
 */
package creator.eamp.cc.im.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.constant.Constant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemMenuApapter extends BaseAdapter {

	private Context context;

	private int count = 0;
	private int startIndex = 0;
	private List<String> keyList = new ArrayList<String>();
	private ArrayList<Object> vauleList;
	private boolean isUniEmoji = false;

	public ItemMenuApapter(Context context, int pagerIndex, int countPergrid, int uniEmoPageCount, int iconPageCount) {
		// The page type decides both which map is loaded and how startIndex is computed.
		this.isUniEmoji = pagerIndex < uniEmoPageCount;
		count = countPergrid;///当前grid 的  item数量

		Log.e("", "FLAG-------pagerIndex="+pagerIndex+"   count="+count+"     "+(isUniEmoji?"isUniEmoji":"------not isUniEmoji"));

		this.context = context;
		// Unicode pages give up their last cell to delete, so each holds countPergrid - 1 emoji.
		// With countPergrid 21, unicode page 2 starts at 40. Drawable pages count from the first
		// drawable page in full steps, so with 3 unicode pages, page 4 starts at 21.
		this.startIndex = isUniEmoji ? pagerIndex * (countPergrid - 1) : (pagerIndex - uniEmoPageCount) * countPergrid;

		keyList = new ArrayList<String>();
		vauleList = new ArrayList<>();
		if(isUniEmoji){//unicode 表情
			LinkedHashMap<String, Integer> menuBeans = Constant.getUniEmojMap();
			for (Map.Entry<String, Integer> m : menuBeans.entrySet()) {
				keyList.add(m.getKey());
				vauleList.add(m.getValue());
			}
		}else {//非unicode表情
			LinkedHashMap<String, String> menuBeans = Constant.getEmoji();
			for (Map.Entry<String, String> m : menuBeans.entrySet()) {
				keyList.add(m.getKey());
				vauleList.add(m.getValue());
			}
		}
	}

	public int  getStartIndex(){///当前页在表情列表中的起始位置
		return startIndex;
	}

	@Override
	public int getCount() {
		// Always the full grid size, whether or not the list has enough entries left to fill the
		// page.
		return count;
	}

	@Override
	public String getItem(int position) {
		// Indexes keyList by the page-local position, without adding startIndex; past the end it
		// returns "".
		if (position < keyList.size())
			return keyList.get(position);

		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("BaseViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object valueDrawable = null;
		// Positions beyond the end of the list leave the value null, which renders as a blank or
		// delete cell below.
		if (startIndex + position < vauleList.size())
			valueDrawable = vauleList.get(startIndex + position);

		// A fresh view is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_work_grid_item, null);

		if (isUniEmoji){///unicode 表情
			// On unicode pages the last cell always shows the delete image, whatever data lies at
			// that index.
			if(position == count - 1){//最后一个
				view.findViewById(R.id.icon_imageview).setVisibility(View.VISIBLE);
				view.findViewById(R.id.icon_manager_gridview_img).setVisibility(View.GONE);
			}else {
				view.findViewById(R.id.icon_imageview).setVisibility(View.GONE);
				if(valueDrawable != null){
					// The value is a code point; Character.toChars yields a surrogate pair for
					// code points above U+FFFF, so such emoji render correctly.
					String emojiString = new String(Character.toChars((Integer) valueDrawable));
					((TextView) view.findViewById(R.id.icon_manager_gridview_img)).setText(emojiString);
					view.findViewById(R.id.icon_manager_gridview_img).setVisibility(View.VISIBLE);
				}else {//emoji 与删除之间的空白位置
					((TextView) view.findViewById(R.id.icon_manager_gridview_img)).setText("");
					view.findViewById(R.id.icon_manager_gridview_img).setVisibility(View.GONE);
				}
			}

		}else {
			if(valueDrawable != null){
				// Resolves the drawable by name at runtime; a name with no matching resource gives
				// 0, and setBackgroundResource(0) removes the background.
				final int resId = this.context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + valueDrawable,
						null, null);
				view.findViewById(R.id.icon_manager_gridview_img).setBackgroundResource(resId);
				view.findViewById(R.id.icon_manager_gridview_img).setVisibility(View.VISIBLE);
			}else {
				// On drawable pages the delete image appears only when the last cell has no emoji
				// left to show.
				if(position == count - 1){//删除位置
					final int resIdDel = this.context.getResources().getIdentifier(context.getPackageName() + ":drawable/" +"emo_delete",
							null, null);///返回的是资源id
					view.findViewById(R.id.icon_manager_gridview_img).setBackgroundResource(resIdDel);
					view.findViewById(R.id.icon_manager_gridview_img).setVisibility(View.VISIBLE);
				}else {//emoji 与删除之间的空白位置
					view.findViewById(R.id.icon_manager_gridview_img).setBackground(null);
					view.findViewById(R.id.icon_manager_gridview_img).setVisibility(View.GONE);
				}
			}
		}

		return  view;
	}

}
