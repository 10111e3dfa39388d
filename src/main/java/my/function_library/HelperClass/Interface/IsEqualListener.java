package my.function_library.HelperClass.Interface;

/**
 * 检测是否对等相同的接口
 */
public interface IsEqualListener<T> {

    /**
     * 检测是否对等相同的
     * @param data 检测的数据
     * @return 是否相同
     */
    boolean isEqual(T data);
}
