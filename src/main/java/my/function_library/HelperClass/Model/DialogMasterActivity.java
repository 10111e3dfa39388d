package my.function_library.HelperClass.Model;

import android.os.Bundle;

/**-----------------------------------------------
 * 系统对话框主页面
 ----------------------------------------------**/
public class DialogMasterActivity extends MasterActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the setting is in place while the base class creates the
        // activity.
        this.isCustomStatus(false);
        super.onCreate(savedInstanceState);
    }
}
