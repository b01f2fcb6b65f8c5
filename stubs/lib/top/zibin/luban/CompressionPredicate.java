/*
 * Stand-in for the Luban library (top.zibin.luban): a small replacement written from the app's calls.
 * Decides per path whether an image is compressed (true) or handed back unchanged (false).
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
