package top.zibin.luban;

/**
 * Stand-in for Luban's filter (top.zibin.luban.CompressionPredicate): false keeps that image as it is.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
