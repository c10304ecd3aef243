/*
 * Names a cache file with the decimal text of the URI's String hashCode, so different URIs can
 * share a name.
 */
package creator.eamp.cc.im.utils.video.cache.disc.naming;

/**
 * 通过{@link String #hashCode()} 来生成特定名称的内存文件
 */
public class HashCodeFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
