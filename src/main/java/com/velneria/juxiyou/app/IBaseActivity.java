/*
 * Base activity that runs a fixed startup sequence (layout, handler, views, events, data) and
 * routes messages from its handler: a failure shows a toast and closes the progress dialog, a
 * start shows the dialog, an invalid token clears the stored login and opens the login screen, and
 * any other message goes to the subclass's updateUI. One progress dialog is created lazily, reused
 * by every show and close call, and dismissed on destroy. Resume and pause report page and session
 * events to MobclickAgent, and two helpers build Universal Image Loader settings for subclasses.
 */
package com.velneria.juxiyou.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velneria.android.framework.util.LPToastUtil;
import com.velneria.juxiyou.R;
import com.velneria.juxiyou.activity.LoginActivity;
import com.velneria.juxiyou.business.http.BaseHttp;
import com.velneria.juxiyou.util.FinalList;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.ProcessDialog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class IBaseActivity extends FragmentActivity {
	protected Handler handler;
	private ProcessDialog mProcessDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set before initView so subclasses can find their views, and the
		// handler exists before initView, initEvent and initData so requests started there can
		// post to it.
		setContentView(getContentView());
		initHandler();
		initView();
		initEvent();
		initData();
	}

	public abstract int getContentView();

	public abstract void initView();

	public abstract void initEvent();

	public abstract void initData();

	protected abstract void updateUI(Message msg);

	protected void initHandler() {
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so messages posted from request callbacks are handled on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case BaseHttp.FAILURE:
					failureOperation(msg.obj);
					break;
				case BaseHttp.START:
					showProgressDialog();
					break;
				// The order is to warn the user, open the login screen, clear the saved token and
				// the ISLOGIN flag, notify FINISH_HOME_TAB receivers, and close this screen.
				case BaseHttp.TOKEN_INVALID:
					LPToastUtil.toastLong(
							getContext(),
							getResources().getString(
									R.string.login_again));
					startActivity(new Intent(getContext(),
							LoginActivity.class));
					
					PropertyConfig.getInstance(
							getContext()).save("USER_TOKEN", "");
					
					PropertyConfig.getInstance(
							getContext()).save("ISLOGIN", false);				
					sendBroadcast(new Intent("FINISH_HOME_TAB"));
					finish();
					break;
				// Every message code other than the three above reaches updateUI, so subclass
				// codes must not reuse the BaseHttp values.
				default:
					if (msg != null) {
						updateUI(msg);
					}
					break;
				}
			}
			
		};
	}
	
	private Context getContext(){
		return this;
	}
	public void failureOperation(Object obj) {
		failureToast(obj);
		closeProgressDialog();
	}

	/**
	 * The dialog is built only on the first call, so later calls reuse it with the cancelable
	 * setting it was created with.
	 */
	public void showProgressDialog() {
		if (mProcessDialog == null) {
			// When the activity is hosted inside a parent activity, the dialog is built on the
			// parent's context.
			if (getParent() != null) {
				mProcessDialog = new ProcessDialog(getParent());
			} else {
				mProcessDialog = new ProcessDialog(this);
			}
			mProcessDialog.setCancelable(true);
			// A window feature must be requested before the dialog's content is created, which
			// show triggers.
			mProcessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// No dialog is shown for an activity that is already finishing.
		if (!isFinishing()) {
			mProcessDialog.show();
		}
	}

	/**
	 * The Cancelable argument takes effect only if this call creates the dialog; an existing
	 * dialog keeps its earlier setting.
	 */
	public void showProgressDialog(boolean Cancelable) {
		if (mProcessDialog == null) {
			if (getParent() != null) {
				mProcessDialog = new ProcessDialog(getParent());
			} else {
				mProcessDialog = new ProcessDialog(this);
			}
			mProcessDialog.setCancelable(Cancelable);
			mProcessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		if (!isFinishing()) {
			mProcessDialog.show();
		}
	}

	/**
	 * The instance is kept for reuse, and nothing happens if no dialog has been created yet.
	 */
	public void closeProgressDialog() {
		if (mProcessDialog != null) {
			if (!isFinishing()) {
				mProcessDialog.cancel();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog's window from staying attached to a destroyed activity.
		if (mProcessDialog != null) {
			mProcessDialog.dismiss();
		}
	}

	/**
	 * A null object or one whose text is blank, such as "  ", shows the generic request-failure
	 * string instead.
	 */
	public void failureToast(Object object) {
		if (object != null) {
			String message = object.toString();
			if (message != null && message.trim().length() > 0) {
				LPToastUtil.toastLong(this, message);
			} else {
				LPToastUtil.toastLong(this,
						getString(R.string.goyeah_request_failture));
			}
		} else {
			LPToastUtil
					.toastLong(this, getString(R.string.goyeah_request_failture));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the runtime subclass's simple name, so each screen is reported
		// separately.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	/**
	 * Uses one worker thread at priority 4 (MIN_PRIORITY 1 plus 3) with a FIFO queue, and a disk
	 * cache in FinalList.PATH_CACHEIMG with hash-code file names and limits of 50 * 1024 * 1024 =
	 * 52,428,800 bytes and 100 files.
	 */
	public ImageLoaderConfiguration getImgConfig() {
		return new ImageLoaderConfiguration.Builder(
				this)
				.taskExecutor(null)
				.taskExecutorForCachedImages(null)
				.threadPoolSize(1)
				.threadPriority(Thread.MIN_PRIORITY + 3)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片时，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.memoryCache(null)
				.memoryCacheSize(5 * 1024) // 缓存的容量大小，直接设置缓存的大小
				.memoryCacheSizePercentage(3)
				// 如果不限制缓存图片总大小，就用这个可以设置缓存图片的百分比
				.diskCache(new UnlimitedDiskCache(new File(FinalList.PATH_CACHEIMG)))// 自定义缓存路径
				.diskCacheSize(50 * 1024 * 1024) // 设置缓存的大小
				.diskCacheFileCount(100) // 缓存的子文件总数
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
	}
	
	/**
	 * The same drawable serves as the placeholder for an empty URI, a failed load and loading in
	 * progress, and RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
	 */
	public DisplayImageOptions getDisplayImageOptions(int defaultImg) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.showImageOnLoading(defaultImg)
				.build();
	}
}
