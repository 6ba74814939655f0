// Stand-in for Luban's CompressionPredicate (top.zibin:Luban), which Maven Central does not serve.
package top.zibin.luban;

public interface CompressionPredicate {
    /** True when the image at this path should be compressed; false hands the original back. */
    boolean apply(String path);
}
