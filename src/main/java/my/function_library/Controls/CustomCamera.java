/*
 * A full-screen capture activity that shows a live preview from the android.hardware.Camera API,
 * lets the user focus by tapping, toggle the torch and switch between back and front cameras, then
 * take, retake or accept one JPEG. The resource IDs for the layout and views are looked up by name
 * at runtime; a view whose ID is not found stays null. The preview starts either in onResume or in
 * the surface callback, whichever first sees a sized surface. A tilt listener keeps mOrientation
 * current until the shutter fires, and the picture callback uses that angle to turn the saved
 * bytes. Accepting returns the file name and path in the result intent; any photo still held in
 * mFileName when the activity pauses is deleted.
 */
package my.function_library.Controls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.Model.MasterActivity;

public class CustomCamera extends MasterActivity {

	public static final String CONTENT_TEXT = "content_text";//说明、提示文字
	
	public static final String PHOTO_FILENAME = "photo_filename";//相片文件名称 返回结果参数
	public static final String ABSOLUTE_FILEPATH = "absolute_filepath";//相片绝对路径 返回结果参数
	
	/**
	 * These limits are static and mutable, so a change affects every later instance; they drive
	 * both the picture-size choice in setStartPreview and the limits handed to the image helper in
	 * onPictureTaken.
	 */
	public static int PHOTO_MAXWIDTH = 1300;//自定义最大宽度，默认1300
	public static int PHOTO_MAXHEIGHT = 1300;//自定义最大尺寸，默认1300
	/**
	 * Side length in pixels of the on-screen focus marker, and the base size in camera area units
	 * for the focus and metering rectangles.
	 */
	public static int FOCUSAREASIZE = 150;//聚焦框尺寸，默认150
	
	private Camera mCamera;
	private SurfaceView mSurfaceView;
	private View mTakePicture;
	private View mRemake;
	private View mCancel;
	private ImageView mFlash;
	private View mSwitch;
	private View mUsePictures;
	private TextView tv_content;
	private View tv_focusareas;
	private View Ps_RelativeLayout;
	private View Qr_RelativeLayout;
	
	/**
	 * Set only after a capture is saved and cleared again on delete or accept, so a non-empty
	 * value means an unaccepted photo exists on disk.
	 */
	private String mFileName;
	private String mAbsoluteFilePath;
	/**
	 * onResume passes this value to Camera.open as the camera id, and calculateTapArea mirrors the
	 * horizontal axis when it is 1.
	 */
	private int cameraPosition = 0;//0 主摄像头，1 前置摄像头
	
	/**
	 * Written by MyOrientationDetector and read by onPictureTaken; the detector is disabled at the
	 * shutter so the angle stays fixed for that shot.
	 */
	private int mOrientation;// 旋转角度
	private MyOrientationDetector mOrientationDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RemoveStatus();
		// With no layout found nothing is inflated and Init is never run, so the activity shows no
		// content.
		int customCameraId = AccessResources.getIntId("activity_customcamera", "layout");
		if(customCameraId!=-1)
		{
			setContentView(customCameraId);
			
			int mSurfaceViewId = AccessResources.getIntId("mSurfaceView", "id");
			if(mSurfaceViewId!=-1)
			{
				mSurfaceView = (SurfaceView) this.findViewById(mSurfaceViewId);
				mSurfaceView.setOnTouchListener(SurfaceViewTouchListener);
			}
			
			int mTakePictureId = AccessResources.getIntId("mTakePicture", "id");
			if(mTakePictureId!=-1)//拍照按钮
			{
				mTakePicture = this.findViewById(mTakePictureId);
				mTakePicture.setOnClickListener(mTakePicture_Click);
			}
			
			int mCancelId = AccessResources.getIntId("mCancel", "id");
			if(mCancelId!=-1)//拍照取消
			{
				mCancel = this.findViewById(mCancelId);
				mCancel.setOnClickListener(mCancel_Click);
			}
			
			int mFlashId = AccessResources.getIntId("mFlash", "id");
			if(mFlashId!=-1)//闪光灯开关
			{
				mFlash = (ImageView) this.findViewById(mFlashId);
				mFlash.setOnClickListener(mFlash_Click);
			}
			
			int mSwitchId = AccessResources.getIntId("mSwitch", "id");
			if(mSwitchId!=-1)//前、后置摄像头切换
			{
				mSwitch = this.findViewById(mSwitchId);
				mSwitch.setOnClickListener(mSwitch_Click);
			}

			int Ps_RelativeLayoutId = AccessResources.getIntId("Ps_RelativeLayout", "id");
			if(Ps_RelativeLayoutId!=-1)//拍照时显示的布局
			{
				Ps_RelativeLayout = this.findViewById(Ps_RelativeLayoutId);
			}
			
			int Qr_RelativeLayoutId = AccessResources.getIntId("Qr_RelativeLayout", "id");
			if(Qr_RelativeLayoutId!=-1)//拍照后显示的布局
			{
				Qr_RelativeLayout = this.findViewById(Qr_RelativeLayoutId);
			}
			
			int mRemakeId = AccessResources.getIntId("mRemake", "id");
			if(mRemakeId!=-1)//重拍
			{
				mRemake = this.findViewById(mRemakeId);
				mRemake.setOnClickListener(mRemake_Click);
			}
			
			int mUsePicturesId = AccessResources.getIntId("mUsePictures", "id");
			if(mUsePicturesId!=-1)//上传
			{
				mUsePictures = this.findViewById(mUsePicturesId);
				mUsePictures.setOnClickListener(mUsePictures_Click);
			}
			
			int tv_content_id = AccessResources.getIntId("tv_content", "id");
			if(tv_content_id!=-1)//说明
			{
				tv_content = (TextView) this.findViewById(tv_content_id);
			}	
			
			int tv_focusareas_id = AccessResources.getIntId("tv_focusareas", "id");
			if(tv_focusareas_id!=-1)
			{
				tv_focusareas = this.findViewById(tv_focusareas_id);
			}
			
			// Init reads mSurfaceView, so it must run after the view lookups above.
			Init();
			LogUtils.d("debug", "相机创建!");
		}
	}
	
	public void Init()
	{
		Intent i = getIntent();
		if(tv_content!=null)
		{
			// A missing or empty extra shows an empty string, not the text "null".
			tv_content.setText(TextUtils.isEmpty(i.getStringExtra(CONTENT_TEXT))?"":i.getStringExtra(CONTENT_TEXT));
		}
		
		System.gc();
		mOrientationDetector = new MyOrientationDetector(CustomCamera.this);
		SurfaceHolder holder = mSurfaceView.getHolder();
		// Older platforms need this buffer type for a camera preview surface; newer ones set it
		// themselves.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(myCallback);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();

		// Orientation tracking resumes here because the shutter handler disables it.
		mOrientationDetector.enable();// 允许监听
		try {

			// If opening by id throws, the code falls back to the default camera; if that also
			// fails mCamera stays null and every handler that checks it does nothing.
			mCamera = Camera.open(cameraPosition);

		} catch (Exception e) {

			try {
				
				mCamera = Camera.open();
				
			} catch (Exception e1) {
			}
		}
		
		// On the first resume the surface has no size yet, so surfaceChanged starts the preview
		// instead; a size of 0 would make the preview-size choice meaningless.
		if(mSurfaceView.getWidth()!=0 && mSurfaceView.getHeight()!=0)
		{
			setStartPreview(mCamera,mSurfaceView.getHolder(),mSurfaceView.getWidth(),mSurfaceView.getHeight());
		}
		
		showPsRelativeLayout(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mOrientationDetector.disable();
		// Deleting first drops a photo that was taken but not accepted; accepting clears mFileName
		// before finish, so an accepted file survives this call.
		deleteFile();
		releaseCamera();
	}
	
	/**
	 * Requires both layouts to have been found; true shows the capture controls, false shows the
	 * retake/accept controls.
	 */
	public void showPsRelativeLayout(boolean isShowPs)
	{
		if(isShowPs)
		{
			Ps_RelativeLayout.setVisibility(View.VISIBLE);
			Qr_RelativeLayout.setVisibility(View.GONE);
		}else 
		{
			Ps_RelativeLayout.setVisibility(View.GONE);
			Qr_RelativeLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void deleteFile()
	{
		// The fields are cleared only when the helper reports success, so a failed delete keeps
		// the name for a later attempt.
		if(!TextUtils.isEmpty(mFileName))
		{
			if(HelperManager.getFileHelper().deleteDataToFile(CustomCamera.this, mFileName))
			{
				mFileName = "";
				mAbsoluteFilePath = "";
			}
		}
	}
	
	/*
	 * type=1 升序
	 * 其他 降序
	 * */
	public List<Size> getOrderSizes(List<Size> tempSizes,int type) {
		List<Size> sizes=null;
		if(tempSizes==null)
		{
			sizes=null;
		}else 
		{
			sizes=new ArrayList<Size>();
			
			while (tempSizes.size() > 0) {
				
				int index = 0;
				for (int i = 1; i < tempSizes.size(); i++) {
					
					if(type==1)//升序
					{
						if (tempSizes.get(i).width < tempSizes.get(index).width) {
							index = i;
						}						
					}else //降序
					{
						// Ties keep the earlier index, because only a strictly larger or smaller
						// width replaces it.
						if (tempSizes.get(i).width > tempSizes.get(index).width) {
							index = i;
						}						
					}
				}
				
				Size size = tempSizes.get(index);
				tempSizes.remove(index);
				sizes.add(size);
			}
		}
		return sizes;
	}

	/**
	 * Returns the smallest-area size that still covers w*h, or the widest size if none does. For
	 * 1300x1300 (1,690,000) with 2592x1944, 1920x1080 and 1280x960, it picks 1920x1080
	 * (2,073,600); 1280x960 is too small.
	 */
	private Size getBestSupportedSize(List<Size> tempSizes, int w, int h) {
		//降序取得最优尺寸
		List<Size> sizes = getOrderSizes(tempSizes,0);
		
		// An empty list throws here, which setStartPreview's catch turns into a released camera.
		Size bestSize = sizes.get(0);
		int largestArea = w * h;
		int area = 0;
		int bestArea = 0;

		for (Size s : sizes) {

			area = s.width * s.height;

			if (area >= largestArea) {

				// Using <= means that among sizes of equal area the later one in the width order
				// wins.
				if (bestArea == 0 || area <= bestArea) {

					bestArea = area;
					bestSize = s;

				}
			}
		}

		return bestSize;
	}

	/**
	 * Both arguments must be non-null; width and height of 0 keep the camera's current preview
	 * size but the picture size is still chosen.
	 */
	private void setStartPreview(Camera camera, SurfaceHolder holder,int width,int height) {

		if (camera == null)
			return;

		if (holder == null)
			return;

		try {

			Camera.Parameters parameters = camera.getParameters();
			
			//支持图片预览尺寸列
			if(width!=0 && height!=0)
			{
				Camera.Size pre_s = getBestSupportedSize(parameters.getSupportedPreviewSizes(),width, height);
				LogUtils.d("debug", "预览宽度："+width+",预览高度:"+height+",找出的最佳尺寸宽度:"+pre_s.width+",高度:"+pre_s.height);
				//最佳尺寸设定
				parameters.setPreviewSize(pre_s.width,pre_s.height);
			}
			
			parameters.set("orientation", "portrait");
			//支持图片尺寸列
			Camera.Size pl_s = getBestSupportedSize(parameters.getSupportedPictureSizes(),PHOTO_MAXWIDTH,PHOTO_MAXHEIGHT);
			LogUtils.d("debug", "拍照宽度："+PHOTO_MAXWIDTH+",拍照高度:"+PHOTO_MAXHEIGHT+",找出的最佳尺寸宽度:"+pl_s.width+",高度:"+pl_s.height);
			//最佳尺寸设定
			parameters.setPictureSize(pl_s.width,pl_s.height);
			
			camera.setParameters(parameters);		
			// The 90-degree turn makes the sensor's axes appear swapped on screen, which
			// calculateTapArea accounts for when mapping taps.
			camera.setDisplayOrientation(90);//预览旋转

			camera.setPreviewDisplay(holder);
			camera.startPreview();

		} catch (Exception e) {

			LogUtils.d("debug","Error starting camera preview: " + e.getMessage());
			// After a failure the camera is released and nulled, so capture, flash, switch and
			// focus handlers all become no-ops until onResume reopens it.
			camera.release();
			mCamera = null;
		}
	}
	
	Callback myCallback = new Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (mCamera != null) {
				LogUtils.d("debug", "Surface对象改变:宽度"+width+",高度"+height);
				// The holder passed in here is the one now sized, so preview sizing uses the new
				// width and height.
				setStartPreview(mCamera,holder,width,height);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here pairs with the reopen in onResume; without it the camera would stay
			// held while the surface is gone.
			releaseCamera();
		}
	};
	
	/**
	 * An empty shutter callback is still passed to takePicture.
	 */
	ShutterCallback mShutterCallback = new ShutterCallback() {

		@Override
		public void onShutter() {

		}
	};

	PictureCallback mPictureCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] originalData, Camera camera) {

			try {
				
				LogUtils.d("debug", "最大内存:"+Runtime.getRuntime().maxMemory()+",当前内存:"+Runtime.getRuntime().totalMemory()+",已获得未使用内存:"+Runtime.getRuntime().freeMemory()+",拍照长度:"+originalData.length+",旋转角度:"+mOrientation);
				// Both tests must hold to abort: the bytes would push total heap past the maximum
				// and they are larger than the free heap.
				if(originalData.length + Runtime.getRuntime().totalMemory() > Runtime.getRuntime().maxMemory() && originalData.length > Runtime.getRuntime().freeMemory())
				{
					  Toast.makeText(CustomCamera.this, "内存溢出", Toast.LENGTH_SHORT).show();
					  System.gc();
					  // The shot is dropped, so the screen goes back to taking one, as on a retake.
					  mTakePicture.setEnabled(true);
					  mRemake_Click.onClick(mTakePicture);
				}else 
				{
					// A random UUID name keeps each capture in its own file.
					mFileName = UUID.randomUUID().toString() + ".jpg";
					mAbsoluteFilePath=HelperManager.getFileHelper().getAbsoluteFilePath(CustomCamera.this, mFileName);
					
					// The raw JPEG passes through two image helper steps, first with the PHOTO_MAX
					// limits, then with mOrientation, before it is written.
					byte[] final_data = HelperManager.getImageHelper().getServerDrawable(originalData, PHOTO_MAXWIDTH, PHOTO_MAXHEIGHT, 70);
					final_data = HelperManager.getImageHelper().getVerticalScreenByte(final_data,mOrientation,70);
								
					if(HelperManager.getFileHelper().setDataToFile(CustomCamera.this, mFileName, 0, final_data))
					{
						showPsRelativeLayout(false);
						// The button was disabled at the shutter; each path below either
						// re-enables it or finishes the activity.
						mTakePicture.setEnabled(true);
						
						HelperManager.getImageHelper().setPicDegree(mAbsoluteFilePath, 0);//调整角度
					}else 
					{
						Toast.makeText(CustomCamera.this, "照片保存失败!", Toast.LENGTH_SHORT).show();
						
						// A failed save ends the activity with RESULT_CANCELED.
						setResult(RESULT_CANCELED);
		    			finish();
					}
					
				}
				
			} catch (Exception e) {			
				new DefaultErrorListener(e);				
				mTakePicture.setEnabled(true);
				// On any exception the screen returns to capture mode the same way as on a retake.
				mRemake_Click.onClick(mTakePicture);
			}
			
		}
	};
	
	/*监听人物按钮事件:拍张*/
	View.OnClickListener mTakePicture_Click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mCamera != null) {
				
				// Freezing the detector keeps mOrientation at the angle held when the shutter was
				// pressed.
				mOrientationDetector.disable();//停止监听
				// Disabled until onPictureTaken runs, so a second tap cannot start a second
				// capture.
				mTakePicture.setEnabled(false);//由于停顿，防止重复点击
				mCamera.takePicture(mShutterCallback, null,
						mPictureCallback);

			}
		}
	};
	
	/*监听人物按钮事件:重拍*/
	View.OnClickListener mRemake_Click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mCamera != null) {
				
				mOrientationDetector.enable();//恢复监听
				deleteFile();//如果重拍，删除相片
				showPsRelativeLayout(true);
				// The Camera API stops the preview after takePicture, so a retake must restart it.
				mCamera.startPreview();
			}
		}
	};
	
	/*监听人物按钮事件:使用照片*/
	View.OnClickListener mUsePictures_Click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mCamera != null) {
				
				// The launching intent is reused as the result carrier.
				Intent intent = getIntent();
				intent.putExtra(PHOTO_FILENAME,mFileName);
				intent.putExtra(ABSOLUTE_FILEPATH,mAbsoluteFilePath);
				setResult(RESULT_OK,intent);
				
				// Clearing these before finish stops onPause from deleting the accepted file.
				mFileName = "";//相片名称
				mAbsoluteFilePath = "";//绝对路径
				finish();
			}
		}
	};
	
	/*监听人物按钮事件:闪光灯开关*/
	View.OnClickListener mFlash_Click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (mCamera != null) {
				Camera.Parameters p = mCamera.getParameters();
				
				// A null flash mode means no flash support, and the click does nothing.
				if(p.getFlashMode()!=null)
				{
					// Only torch counts as on; any other mode, such as auto, is switched to torch.
					if (p.getFlashMode().equals(
							Camera.Parameters.FLASH_MODE_TORCH)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						int ICON_shanguangdeng_disabled = AccessResources.getIntId("icon_shanguangdeng_disabled", "drawable");
						if(ICON_shanguangdeng_disabled!=-1)
						{
							mFlash.setImageResource(ICON_shanguangdeng_disabled);
						}
					} else {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						int ICON_shanguangdeng_enabled = AccessResources.getIntId("icon_shanguangdeng_enabled", "drawable");
						if(ICON_shanguangdeng_enabled!=-1)
						{
							mFlash.setImageResource(ICON_shanguangdeng_enabled);
						}
					}

					mCamera.setParameters(p);					
				}
			}
		}
	};

	/*监听人物按钮事件:前、后置摄像头切换*/
	View.OnClickListener mSwitch_Click = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			if (mCamera != null) {

				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

				int cameraCount = Camera.getNumberOfCameras();

				// Opens the first camera facing the other way; if none exists, the loop ends with
				// the camera and cameraPosition unchanged.
				for (int camIdx = 0; camIdx < cameraCount; camIdx++) {

					Camera.getCameraInfo(camIdx, cameraInfo);

					if (cameraPosition == 0) {							

						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							
							releaseCamera();
			                mCamera  = Camera.open(camIdx);
			                setStartPreview(mCamera,mSurfaceView.getHolder(),mSurfaceView.getWidth(),mSurfaceView.getHeight());
			                
							cameraPosition = 1;
							// The flash button is disabled while the front camera is active and
							// re-enabled for the back one.
							mFlash.setEnabled(false);
							break;

						}
					} else {
						
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							
							releaseCamera();
			                mCamera  = Camera.open(camIdx);
			                setStartPreview(mCamera,mSurfaceView.getHolder(),mSurfaceView.getWidth(),mSurfaceView.getHeight());

							cameraPosition = 0;
							mFlash.setEnabled(true);
							break;

						}
					}
				}
			}
		}
	};
	
	/*监听surface点击*/
	View.OnTouchListener SurfaceViewTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	        		focusOnTouch(event);
	                break;
	            default:
	                break;
	        }
			// Returning false leaves the touch unconsumed, so other handlers still see it.
			return false;
		}
	};
	
	/*监听按钮事件:拍照取消*/
	View.OnClickListener mCancel_Click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};
	
	public void focusOnTouch(MotionEvent event) {
        if (mCamera != null ) {

            // Raw screen coordinates are used, and the metering area is 1.5 times the focus area:
            // 150 becomes 225 units.
            Rect focusRect = calculateTapArea(event.getRawX(), event.getRawY(), 1f);
            Rect meteringRect = calculateTapArea(event.getRawX(), event.getRawY(), 1.5f);

            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // The weight of 600 lies in the 1 to 1000 range that Camera.Area accepts; areas
                // are set only if the device supports at least one.
                focusAreas.add(new Camera.Area(focusRect, 600));

                parameters.setFocusAreas(focusAreas);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 600));

                parameters.setMeteringAreas(meteringAreas);
            }

            try {
            	 showFocusArea(event.getRawX(), event.getRawY());
                 // Any running focus cycle is cancelled before new areas are applied, and the
                 // marker is hidden when focusing completes or throws.
                 mCamera.cancelAutoFocus();
                 mCamera.setParameters(parameters);
                 mCamera.autoFocus(new Camera.AutoFocusCallback() {
                     @Override
                     public void onAutoFocus(boolean success, Camera camera) {                        
                         if (tv_focusareas != null) {
                         	tv_focusareas.setVisibility(View.GONE);
                         }
                     }
                 });
            } catch (Exception e) {
                e.printStackTrace();

                if (tv_focusareas != null) {
                	tv_focusareas.setVisibility(View.GONE);
                }
            }

        }
    }
	
	public void showFocusArea(float x, float y) {
		if (tv_focusareas != null) {
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_focusareas.getLayoutParams();
    		params.width=FOCUSAREASIZE;//设置尺寸
    		params.height=FOCUSAREASIZE;//设置尺寸
    		tv_focusareas.setLayoutParams(params);
            // The marker's top-left corner sits half a side before the touch; a touch at x=50
            // gives 50-75=-25, clamped to 0.
            int left = clamp((int)x - params.width / 2, 0, mSurfaceView.getWidth());
            int top = clamp((int)y - params.height / 2, 0, mSurfaceView.getHeight());
            
            tv_focusareas.setX(left);
            tv_focusareas.setY(top);
    		tv_focusareas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a touch point into the camera area space of -1000..1000. With a 1080-wide view, x=540
     * gives centerY 0, and a coefficient of 1 gives top -75 and bottom 75. Near an edge the
     * clamped right or bottom side shrinks the rectangle rather than moving it.
     */
    public Rect calculateTapArea(float x, float y, float coefficient) {

    	// The float-to-int conversion truncates; 150 times 1.5 gives 225.
    	int areaSize = Float.valueOf(FOCUSAREASIZE * coefficient).intValue();
       
        // The area space follows the sensor, which the preview shows turned by 90 degrees and,
        // for the front camera, mirrored. The top edge of the view is the back sensor's left edge.
        int centerX = (int) ((cameraPosition == 1 ? -1 : 1) * (y / mSurfaceView.getHeight() * 2000 - 1000));
        int centerY = (int) (1000 - x / mSurfaceView.getWidth() * 2000);
        // A tap near the low edge moves the rectangle instead: centerX -1000 gives left -1075,
        // clamped to -1000, and right becomes -1000+150=-850.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);

        RectF rectF = new RectF(left, top, clamp(left + areaSize, -1000, 1000), clamp(top + areaSize, -1000, 1000));

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Assumes min is not above max; a value outside the range is moved to the nearer bound.
     */
    public int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * The sum wraps at 360: 270 plus 180 gives 90.
     */
    public int getRotationAngle(int orientation, int rotation) {
        return (orientation + rotation) % 360;
    }

    /**
     * Maps the Surface rotation constants to degrees; any other value is returned unchanged.
     */
    public int getDisplayRotation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }
        return rotation;
    }
    
    private void releaseCamera() {
        if (mCamera != null) {
        	// The preview callback is cleared before stopping and releasing, and mCamera is nulled
        	// so later handlers skip the released camera.
        	mCamera.setPreviewCallback(null);// 必须
        	mCamera.stopPreview();
        	mCamera.release();
        	mCamera = null;
        }
    }

	class MyOrientationDetector extends OrientationEventListener {
		
		public MyOrientationDetector(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {

			// The listener reports ORIENTATION_UNKNOWN when the device lies flat; mOrientation
			// keeps its last value then.
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}

			int rotation = getDisplayRotation();// 获取无方向限制的手机方向
			
			// Readings from 10 to 350 change mOrientation only inside the three 20-degree windows
			// around 90, 180 and 270; anything else in that span leaves it unchanged. For example,
			// 95 with display rotation 270 gives (90+270)%360=0.
			if ((orientation <= 350) && (orientation >= 10)) {
				
				if ((orientation > 80) && (orientation < 100)) {
					
					mOrientation=getRotationAngle(90, rotation);
					
				} else if ((orientation > 170) && (orientation < 190)) {
					
					mOrientation=getRotationAngle(180, rotation);
					
				} else if ((orientation > 260) && (orientation < 280)) {
					
					mOrientation=getRotationAngle(270, rotation);
					
				}
				
			} else {
				
				// Readings below 10 or above 350 count as upright, so only the display rotation
				// remains.
				mOrientation = getRotationAngle(0,rotation);
				
			}

		}
	}
	

}
