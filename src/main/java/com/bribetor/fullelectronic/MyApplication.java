/*
 * Initialises app-wide services at process start and keeps a list of live activities. onCreate
 * sets the utility context, static references to the application, LitePal, the image loader, app
 * directories and a lenient Gson instance, which other code reads through the static fields.
 * addActivity and removeActivity maintain the list that exit finishes before ending the process.
 */
package com.bribetor.fullelectronic;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bribetor.fullelectronic.utils.ApplicationContextUtil;
import com.bribetor.fullelectronic.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {

	public static Context applicationContext;
	 protected static ImageLoader imageLoader;
	 public static MyApplication application;
	 
	 public static Gson gson;
	 
	 
	private List<Activity> activityList = new LinkedList();
	
	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationContextUtil.init(this);
        //工具类的Context的初始化
		
		//全局context
		applicationContext = this;
		application = this;
		
		
		//litepal的初始化
		LitePal.initialize(this);
		
		//imageloader初始化
		initImageLoader(this.getApplicationContext());
		//文件夹初始化
		FileUtils.initDir();
		
		// Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted names.
		gson = new GsonBuilder().setLenient().create();
	}
	
	public static void initImageLoader(Context context) {
		// Disk cache lives under the app's own cache directory with no size limit; files are named
		// by an MD5 hash of the image URI, and LIFO ordering loads the most recently requested
		// images first.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(0, 0)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	
	public void addActivity(Activity at){
		activityList.add(at);
	}

	public void removeActivity(Activity at){
		activityList.remove(at);
	}
	
	/**
	 * Only activities registered through addActivity are finished; System.exit(0) then ends the
	 * whole process.
	 */
	public void exit(){
        for(Activity activity:activityList){
            activity.finish();
        }
        System.exit(0);
    }
}
