// Stand-in for Luban (not served on Maven Central): decides which pictures get compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    /** True to compress the picture at {@code path}; false hands the original file back. */
    boolean apply(String path);
}
