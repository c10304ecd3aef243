package creator.eamp.cc.im.utils.video.core.assist;

/** 图像缩放的类型为了内存缓存 (如果 ), disc缓存  or/and最终视图 */
public enum ImageScaleType {

    /** 不对图片做任何尺寸转换 */
    NONE,
    NONE_SAFE,
    /** 按照通过二乘的样本大小  */
    IN_SAMPLE_POWER_OF_2,
    /** 简单的按照样本大小比例设置图片  */
    IN_SAMPLE_INT,
    /**
     * 扩展图片尺寸使满足参数定义的尺寸
     **/
    EXACTLY,
    /**
     * 扩展图片尺寸在<b>自由量纲</b>满足参数定义的尺寸
     */
    EXACTLY_STRETCHED;
}
