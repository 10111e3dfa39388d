/*
 * Declares what a playback controller exposes: showing and hiding, anchoring, enabling, and
 * attaching a MediaController.MediaPlayerControl.
 */
package my.function_library.Controls;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void show();

    void show(int timeout);

    void showOnce(View view);

    void hide();

    boolean isShowing();

    void setAnchorView(View anchorView);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);
}
