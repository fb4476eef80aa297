package app.profiles;

/**
 *
 * This class contains useful method for manipulating the path.
 *
 */
public final class PathUtil {

  public static final String parentPath(String s) {
    return s.substring(0, s.lastIndexOf('/')+1);
  }

}
