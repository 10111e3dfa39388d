/*
 * Checked exception that carries only a message.
 */
package my.function_library.HelperClass.Model;

public class ServerError extends Exception {

    public ServerError(String msg) {
        super(msg);
    }
}
