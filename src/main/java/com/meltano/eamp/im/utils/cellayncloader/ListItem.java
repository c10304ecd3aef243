package com.meltano.eamp.im.utils.cellayncloader;

/**
 * Callback for a list cell that receives loaded data or a failure.
 */
public interface ListItem<DATATYPE> {
	/**
	 * 绑定数据
	 *
	 * @param entity 数据
	 */
	void bindData(DATATYPE entity);

	/**
	 * 加载失败时触发此方法
	 */
	void onLoadFail();

}
