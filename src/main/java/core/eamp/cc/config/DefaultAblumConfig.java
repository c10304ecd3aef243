/*
 * Maps an album id to one of 21 bundled placeholder drawables, falling back to the first.
 */
package core.eamp.cc.config;

import com.cc.mobile.teach.R;

/**
 * 类功能：	默认相册图
 */
public class DefaultAblumConfig {

	//默认相册显示图片资源：注意，每增加一张，在该数组中的drawable资源也必须同时要增加，否则出错，并保持顺序一致
	private static int albumRes[] = {
			R.drawable.album_img_001	//001
			,R.drawable.album_img_002
			,R.drawable.album_img_003
			,R.drawable.album_img_004
			,R.drawable.album_img_005
			,R.drawable.album_img_006
			,R.drawable.album_img_007	//007
			,R.drawable.album_img_008
			,R.drawable.album_img_009
			,R.drawable.album_img_010
			,R.drawable.album_img_011
			,R.drawable.album_img_012
			,R.drawable.album_img_013	//013
			,R.drawable.album_img_014
			,R.drawable.album_img_015
			,R.drawable.album_img_016
			,R.drawable.album_img_017
			,R.drawable.album_img_018
			,R.drawable.album_img_019	//019
			,R.drawable.album_img_020
			,R.drawable.album_img_021
	};

	//根据画廊id，取得画廊默认显示图片
	public static int getDefaultAblumRes(String ablumId) {
		int result = R.drawable.album_img_001;
		try {
			// A null or blank id, or the literal text "null", skips the lookup.
			if(ablumId != null && ablumId.toString().trim().length() != 0 && !"null".equals(ablumId.toString())) {
				Long id = Long.valueOf(ablumId);
				// 21 must match albumRes.length. For example, id "45" gives 45 % 21 = 3, which is
				// album_img_004. A non-numeric id or a negative one (its remainder is negative)
				// throws, and the catch keeps album_img_001.
				id = id % 21;
				int index = new Long(id).intValue();
				result = albumRes[index];
			}
		}
		catch(Exception e) {	//容错
			e.printStackTrace();
		}

		return result;
	}
}
