/*
 * Wraps the input connection of an AppCompatEditText so soft-keyboard key events reach an optional
 * listener and a one-character backspace arrives as a real DEL key event. onCreateInputConnection
 * installs the wrapper each time an input method connects. Its sendKeyEvent notifies the listener
 * set through setOnSoftKeyListener before passing the event on. deleteSurroundingText turns a
 * one-before, zero-after delete into a down/up DEL pair sent through that same sendKeyEvent.
 */
package my.function_library.Controls;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

//解决软键盘无法删除表情的问题
public class FaceDelEditText extends AppCompatEditText {

    /**
     * Kept separate from View's own key listener. It sees the key events that pass through the
     * input connection.
     */
    private OnKeyListener mOnKeyListener;

    public FaceDelEditText(Context context) {
        this(context,null);
    }

    public FaceDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new KeyListenerInputConnection(super.onCreateInputConnection(outAttrs),true);
    }

    public void setOnSoftKeyListener(OnKeyListener listener){
        this.mOnKeyListener=listener;
    }

    private class KeyListenerInputConnection extends InputConnectionWrapper{

        public KeyListenerInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if(mOnKeyListener != null)
                mOnKeyListener.onKey(FaceDelEditText.this,event.getKeyCode(),event);
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            //监听输入框删除按钮的点击
            boolean result;
            // Only the 1,0 case is converted, and longer deletes or deletes after the cursor pass
            // straight through. The up event is sent only if the down event returned true, because
            // && short-circuits.
            if (beforeLength == 1 && afterLength == 0) {
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                result = super.deleteSurroundingText(beforeLength,afterLength);
            }
            return result;
        }
    }
}
