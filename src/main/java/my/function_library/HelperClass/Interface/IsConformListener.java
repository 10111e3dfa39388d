/*
 * Callback that decides whether one item of type T meets a caller's condition.
 */
package my.function_library.HelperClass.Interface;

/**符合查询条件的接口
 */
public interface IsConformListener<T> {
    boolean isConform(T data);
}
