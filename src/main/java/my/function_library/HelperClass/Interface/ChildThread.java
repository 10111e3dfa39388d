package my.function_library.HelperClass.Interface;

/**
 * 自定义的子线程接口
 */
public interface ChildThread {

    /**
     * 子线程运行函数
     * @return 运行结果
     */
    boolean run();
}
