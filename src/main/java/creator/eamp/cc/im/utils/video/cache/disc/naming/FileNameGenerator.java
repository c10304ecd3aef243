package creator.eamp.cc.im.utils.video.cache.disc.naming;

/**
 * 生生特定命名规则的接口
 * 该文件名的唯一性对于前图像URIs
 */
public interface FileNameGenerator {

    /** 基于给定的图像URI生成唯一的文件名称 */
    String generate(String imageUri);
}
