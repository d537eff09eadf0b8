/*
 * A banner carousel that fills itself from the network. The constructor sets up image loading and
 * requests the banner list. When a reply with status 1 arrives, the list is padded with a copy of
 * the last banner at the front and a copy of the first at the end, and one ImageView and one dot
 * are built per entry. A ViewPager shows those views, and a single-thread scheduler advances
 * currentItem every five seconds through a Handler. The page listener jumps from a copy to its
 * real page once the pager settles. Attaching and detaching the view resume or stop both the
 * scheduler and the Volley queue.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bridador.jch.R;
import com.bridador.jch.activity.JCHWebViewActivity;
import com.bridador.jch.activity.LoginActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.PagerImageBean;
import com.bridador.jch.network.request.PagerImageRequest;
import com.bridador.jch.network.response.PagerImageResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 滚动图片广告页
 * @ClassName: SlideShowView
 */
public class SlideShowView extends FrameLayout {

	//上下文
	private Context context;
	
	//图片滚动当前图片下标
	private int currentItem = 0;
	
	//滚动图片右下指示器视图
	LinearLayout dotLayout;
	
	//水平滚动控件
	private ViewPager viewPager;
	
	//每张图片停留多长时间(单位:秒)
	private static final int TIME_INTERVAL = 5;
	
	//是否自动滚动
	private static final boolean isAutoPlay = true;	
	
	//放轮播图片的ImageView 的list
	private List<ImageView> imageViewsList;		
	//放圆点的View的list
	private List<View> dotViewsList;				
	/**
	 * Null until initUI first runs. startPlay replaces it with a new executor and stopPlay shuts
	 * it down; onAttachedToWindow checks isShutdown to decide whether to resume.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	//自定义的图片加载器
	private ImageLoader imageLoader;
	
	/**
	 * The padded list built in getAds: with n banners from the server it holds n + 2 entries,
	 * indices 0 and n + 1 being copies; with 0 or 1 banners it holds them unpadded.
	 */
	private List<PagerImageBean> imageUrls;
	
	//销毁位图时处理的图片数量
	private static  final int IMAGE_COUNT = 5;
	/**
	 * Loads the page images for MyPagerAdapter, keeping decoded bitmaps in the in-memory
	 * BitmapCache.
	 */
	com.android.volley.toolbox.ImageLoader imageLoaders;//用于网络请求 获取网络图片
	private RequestQueue requestQueue;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order matters: the loaders and request queue must exist before initData sends the
	 * request, and the UI is only built later, from the response callback.
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		imageLoader = ImageLoader.getInstance();
		initImageLoader(context);
		//用于网络请求 获取网络图片
		requestQueue= Volley.newRequestQueue(context);
		imageLoaders=new com.android.volley.toolbox.ImageLoader(requestQueue, new BitmapCache());
		initData();
	}

	//开始轮播图切换
	private void startPlay(){
	    // A new executor is made on every call because a shut-down executor cannot be scheduled
	    // again; the first tick comes five seconds after the call, then every five seconds.
	    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	    scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL, TIME_INTERVAL, TimeUnit.SECONDS);
	}
	
	//停止轮播图切换
	private void stopPlay(){
		// shutdownNow drops pending ticks and interrupts a running one, so the pager stops moving
		// until startPlay is called again.
		scheduledExecutorService.shutdownNow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestQueue.start();
		// Resumes only a carousel that was built and then stopped; before initUI has run the field
		// is null and nothing starts here.
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scheduledExecutorService != null) {
			stopPlay();
		}
		// Stopping the queue pauses request dispatch while off screen; onAttachedToWindow starts
		// it again.
		requestQueue.stop();
		super.onDetachedFromWindow();
	}
	
	
	//初始化相关Data
	private void initData(){
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();

		getAds();
	}
	
	//初始化Views等UI
	private void initUI(Context context){
		// With no usable data nothing is inflated, the view stays empty and no timer starts.
		if(imageUrls==null || imageUrls.size()==0)
			return;
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		
		//引用放置圆点指示控件的父控件
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		
		//热点个数与图片特殊相等
		for (int i = 0; i < imageUrls.size(); i++) {	
			ImageView view =  new ImageView(context);
			// The untagged value is the image path read by instantiateItem; the two keyed tags
			// carry the link and title that the click handler passes on.
			view.setTag(imageUrls.get(i).getImg());//把地址暂时保存到这里
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			
			view.setTag(R.id.viewpager, imageUrls.get(i).getUri());
			view.setTag(R.id.ll_vp_point, imageUrls.get(i).getTitle());
			
			//图片放到ImageView的list里面
			imageViewsList.add(view);
			
			// Copied into a final local so each page's click handler keeps its own banner's login
			// flag.
			final boolean needLogin=imageUrls.get(i).isNeedLogin();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A banner that needs login, tapped by a user with no stored user info, opens
					// LoginActivity; otherwise the web view opens with the url and title from the
					// view's tags.
					if(needLogin&&MyApplication.getInstance().getUserInfo()==null){//需要登录
						Utils.makeToastAndShow(context, "您还没有登陆，请登录~");
						Intent intent=new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}else {//不需要登录或已登录
						Intent intent = new Intent(context, JCHWebViewActivity.class);
						intent.putExtra("url", v.getTag(R.id.viewpager).toString());
						intent.putExtra("title", v.getTag(R.id.ll_vp_point).toString());
						context.startActivity(intent);
					}
				}
			});
			ImageView view1 =  new ImageView(context);			
			view1.setBackgroundResource(R.drawable.dot_blur);
			// -2 is WRAP_CONTENT in both dimensions; the 4 px margins space the dots apart.
			LinearLayout.LayoutParams vegp = new LinearLayout.LayoutParams(-2, -2);
			vegp.leftMargin=4;
			vegp.rightMargin=4;
			dotLayout.addView(view1,vegp);
				
			dotViewsList.add(view1);
		}
		
		//首尾两个是用于循环滚动的副本, 对应的圆点隐藏
		//主要目的是使 圆点热点的个数和图片数目相符设置
		dotViewsList.get(0).setVisibility(View.GONE);
		// Dot indices mirror page indices. With 3 banners there are 5 dots: 0 and 4 belong to the
		// copies and are hidden, and dot 1 starts focused. With a single banner, its one dot is
		// both first and last and stays hidden.
		if (dotViewsList.size()>1){
			dotViewsList.get(1).setBackgroundResource(R.drawable.dot_focus);  //初始化第二个圆点显示dot_focus
		}
		//最后一个跟第二个一样
		dotViewsList.get(dotViewsList.size()-1).setVisibility(View.GONE);
		
		//设置填充ViewPager页面的适配器
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter());
		// Starts on index 1, the first real banner, without animation; a single-page carousel
		// stays on 0.
		if (imageViewsList.size()>1){
			currentItem = 1;
			viewPager.setCurrentItem(currentItem, false);
		}
		//设置ViewPager的滚动监听事件
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		//开始轮播
		startPlay();
		if (!isAttachedToWindow()) {
			// Off the window (the screen closed before the reply): onAttachedToWindow starts it again.
			stopPlay();
		}
	}

	/**
	 * 销毁位图占用的资源 删除各ImageView的Drawable imageViewsList是保存各ImageView的数据容器
	 */
	private void destoryBitmaps() {
		// Clears the drawable callbacks of the first IMAGE_COUNT page views.
		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * 换行切换任务
	 * 
	 * @ClassName: SlideShowTask
	 */
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread, so it only computes the next index and posts a message;
			// the ViewPager itself is moved by the Handler. Example with 5 entries: 3 becomes 4,
			// the copy of the first banner, and the idle listener then jumps to 1.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViewsList.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * 切换图片
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that built the view. The
		// animated move raises onPageSelected and later the idle state that jumps over the copies.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		}
		
	};
	
	/**
	 * 填充ViewPager的 适配器
	 * 类:MyPagerAdapter
	 */
	private class MyPagerAdapter extends  PagerAdapter{

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViewsList.get(position);
			com.android.volley.toolbox.ImageLoader.ImageListener listener= com.android.volley.toolbox.ImageLoader.getImageListener(imageView, R.drawable.white_bg, R.drawable.white_bg);
			String url=imageView.getTag().toString();
			if(url.indexOf("https://")==-1&&url.indexOf("http://")==-1){//不是http 开头 需要在原地址加前缀
				url=Constants.SERVICE_URL+url;
			}
			imageLoaders.get(url,listener);
			container.addView(imageView);
			return imageView;
		}

		/**
		 * Views are reused by position, so the one removed is looked up the same way
		 * instantiateItem found it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}
		
		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	/**
	 * ViewPager的监听事件
	 * 类:MyPageChangeListener
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Tracks whether the timer was restarted after a drag; a drag clears it and the next idle
		 * state restarts play.
		 */
		boolean isAutoPlay = false;
		
		@Override
		public void onPageScrollStateChanged(int pposition) {
			// The values are ViewPager's scroll states: 0 idle, 1 dragging, 2 settling.
			switch (pposition) {
			case 1:// 手势滑动中
				isAutoPlay = false;
				// Stopped while dragging so the timer does not move the pager under the finger.
				stopPlay();
				break;
			case 2:

				break;
			case 0:// 空闲
				// 当前界面是首界面
				if (currentItem == 0) {
					// Landing on the front copy jumps to the real last banner. Example with 5
					// entries: 0 becomes 3.
					currentItem = dotViewsList.size() - 2;
				}
				 // 当前界面是尾界面
				if (currentItem == dotViewsList.size() - 1) {
					// Landing on the end copy jumps to the real first banner at index 1.
					currentItem = 1;
				}
				
				for(int i=0;i<dotViewsList.size();i++)
				{
					if(i==currentItem)
					{
						dotViewsList.get(currentItem).setBackgroundResource(R.drawable.dot_focus);
					}
					else
					{
						dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur);
					}
				}
				
				// No animation, so the swap from a copy to the identical real page is not visible.
				viewPager.setCurrentItem(currentItem, false);//跳到指定页，不要动画
				
				
				if (!isAutoPlay) {
					// Restarts the timer only if it was shut down, so two executors never run at
					// once from here.
					if(scheduledExecutorService.isShutdown())
					{
						startPlay();
						isAutoPlay = true;
					}
				}
				
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Keeps currentItem in step with swipes, so the timer goes on from the page the user
			// reached.
			currentItem = pos;
			
			//把每页对应的那个点设置
			for(int i=0;i<dotViewsList.size();i++)
			{
				if(i==pos)
				{
					dotViewsList.get(pos).setBackgroundResource(R.drawable.dot_focus); 
				}
				else
				{
					dotViewsList.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}

		}

	}
	
	/**
	 *  获取广告列表
	 */
	private void getAds(){

		PagerImageRequest request = new PagerImageRequest(Request.Method.GET,
				new Response.Listener<PagerImageResponse>() {
					@Override
					public void onResponse(PagerImageResponse response) {
						// Any reply other than status 1 is ignored, leaving the carousel empty.
						if (response != null && response.getStatus() == 1) {
							Utils.closeDialog();
							List<PagerImageBean> pagerImageBeans = response.getData();
							imageUrls=new ArrayList<>();
							if(pagerImageBeans.size()<=1){//只有一个的时候首尾都是同一个
								imageUrls.addAll(pagerImageBeans);
							}else {
								PagerImageBean first_pageImage=pagerImageBeans.get(0);
								PagerImageBean end_pageImage=pagerImageBeans.get(pagerImageBeans.size()-1);//先保存两边的图片 然后把集合两端加上
								imageUrls=new ArrayList<>();
								// Example: banners [A, B, C] become [C', A, B, C, A'], with the
								// copies built through PagerImageBean's copy constructor.
								imageUrls.add(new PagerImageBean(end_pageImage));
								imageUrls.addAll(pagerImageBeans);
								imageUrls.add(new PagerImageBean(first_pageImage));
							}
							for(PagerImageBean pagerImageBean:imageUrls){
								pagerImageBean.setImg(pagerImageBean.getImg()+"");
								if(pagerImageBean.getUri().indexOf("http")==-1)
									pagerImageBean.setUri(pagerImageBean.getUri()+"");
							}
							initUI(context);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged; no retry is made and the view stays empty.
				Log.d("mList", error.toString());
			}
		});
		request.setHandleCustomErr(false);
		WebUtils.doPost(request);
	}

	/**
	 * 初始化ImageLoader
	 * @see initImageLoader
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		// Configures the shared Universal Image Loader singleton on every call: 2 MB memory cache,
		// disk cache under "imageloader/Cache", LIFO task order, and a 5 s connect and 30 s read
		// timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.threadPoolSize(3)
				// default
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// default
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				// 缓存的文件数量
				.discCache(new UnlimitedDiscCache(cacheDir))
				// 自定义缓存路径
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Volley's in-memory bitmap cache, keyed by URL. sizeOf counts bytes, so the 8 MB limit is in
	 * bytes; a 480×800 ARGB_8888 bitmap takes 1920 × 800 = 1,536,000 bytes, so five of them fit.
	 */
	public class BitmapCache implements com.android.volley.toolbox.ImageLoader.ImageCache{
		// 最多缓存 8MB 的位图
		private LruCache<String, Bitmap> cache=new LruCache<String, Bitmap>(8 * 1024 * 1024){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes()*value.getHeight();
			}
		};
		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url,bitmap);
		}
	}

}
