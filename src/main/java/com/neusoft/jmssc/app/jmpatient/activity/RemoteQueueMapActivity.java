/*
 * Shows the user's position on a map and plans a route from there to the hospital whose name is
 * stored in the "user" preferences, by car, bus or on foot. onCreate starts a location client that
 * reports once a second. The first fix stores myposition, centers the map and triggers a driving
 * search. Changing the radio group reruns SearchButtonProcess for the chosen mode, and the map SDK
 * answers through one of the three route result callbacks. Each callback keeps the first route
 * line in route, draws it with a custom overlay and writes the travel time text. The pre and next
 * buttons step through the route's steps via nodeClick, using nodeIndex as the cursor.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.neusoft.jmssc.application.PatientApp;

/**
 * @Description: 远程排队的地图页面，显示当前位置到医院的路线
 */

@SuppressLint("NewApi")
public class RemoteQueueMapActivity extends BaseActivity implements Title.OnInflateFinishListener,
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener{
	//百度地图
	@SuppressWarnings("deprecation")
	BaiduMap mBaiduMap;
	/**
	 * Set to null in onDestroy; the location listener checks it to ignore fixes that arrive after
	 * destruction.
	 */
	MapView mMapView;
	// UI相关
	BitmapDescriptor mCurrentMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;


	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set only by the first location fix, and used as the start point of every route search.
	 */
	LatLng myposition=null;
	/**
	 * Cleared on the first fix, so centering the map and the automatic first search happen once,
	 * not on every update.
	 */
	boolean isFirstLoc=true;
	RadioGroup rgtype=null;

	Button mBtnPre=null;//上一个节点
	Button mBtnNext=null;//下一个节点
	TextView tvdepdoc=null;
	/**
	 * Holds the first route line of the last successful search; nodeClick reads its steps, and a
	 * new search resets it to null.
	 */
	RouteLine route = null;
	/**
	 * Keeps the overlay that is currently drawn on the map.
	 */
	OverlayManager routeOverlay = null;
	/**
	 * While false, the overlays supply no start icon and use the terminalText bubble as the end
	 * icon.
	 */
	boolean useDefaultIcon = false;
	private TextView popupText = null;//弹出框
	/**
	 * Filled by addTerminalOverlay and turned into the end marker bitmap by the route overlays, so
	 * it must exist before an overlay is added to the map.
	 */
	private TextView terminalText = null;
	private TextView durationText = null;   

	/**
	 * 当前选中节点，-1 表示未选中
	 */
	int nodeIndex = -1;	
	/**
	 * 搜索类
	 */
	RoutePlanSearch mSearch = null;	
	/**
	 * 切换出行方式时重新规划路线
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// checkedId is the id of the chosen radio button; an id that SearchButtonProcess does
			// not handle only clears the map.
			SearchButtonProcess(checkedId);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.remote_queue_map_booking);
		setContext(this);
		setTouchView(null);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBtnPre = (Button) findViewById(R.id.pre);
		mBtnNext = (Button) findViewById(R.id.next);
		// The step buttons stay hidden until a route has been found.
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		durationText = (TextView) findViewById(R.id.tv_duration);
		rgtype = (RadioGroup) findViewById(R.id.rg_type);
		rgtype.setOnCheckedChangeListener(listener);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes are requested in the bd09ll coordinate system, which is the one the map's LatLng
		// values use.
		option.setCoorType("bd09ll");
		// A scan span of 1000 ms asks for a fix every second; only the first fix triggers a
		// search.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onPause() {
		// The MapView must follow the activity's pause, resume and destroy so the SDK can pause
		// and release its rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop first so no callback reaches the map while it is torn down;
		// nulling mMapView afterwards makes any late fix return early.
		mLocClient.stop();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	public void SearchButtonProcess(int reqid) {
		// Clearing route, the buttons and the map first means a failed search leaves nothing of
		// the previous route on screen.
		route = null;
		mBtnPre.setVisibility(View.INVISIBLE);
		mBtnNext.setVisibility(View.INVISIBLE);
		mBaiduMap.clear();
		//起点信息
		PlanNode stNode = PlanNode.withLocation(myposition);
		//终点信息,这里写死了
		PlanNode enNode = PlanNode.withCityNameAndPlaceName("江门市",
				SharedPreferenceUtil.getSp(getApplication(), "user","hosname"));
		// The end point is looked up by a fixed city and the stored hospital name rather than by
		// coordinates; the start point is the first location fix.
		switch (reqid) {
		case R.id.rb_drive:
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode).to(enNode));
			break;
		case R.id.rb_bus:
			// The transit search also takes the city, so only routes within that one city are
			// planned.
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("江门市").to(enNode));//只支持同城公交
			break;
		case R.id.rb_walk:
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
					.to(enNode));
			break;
		default:
			break;
		}

	}

	/**
	 * 节点浏览，前进或后退
	 * 
	 * @param v
	 */
	public void nodeClick(View v) {
		LatLng nodeLocation = null;
		String nodeTitle = null;
		Object step = null;

		// There is nothing to step through until a route has been found.
		if (route == null || route.getAllStep() == null) {
			return;
		}
		if (v.getId() == R.id.next ){
			// For a route with three steps, next moves nodeIndex from -1 to 0, 1 and 2 and then
			// stops; pre stops once index 0 is reached.
			if (nodeIndex >= route.getAllStep().size() - 1) {
				return;
			}
			nodeIndex++;
		} else if(v.getId() == R.id.pre ){
			if (nodeIndex <= 0) {
				return;
			}
			nodeIndex--;
		}
		step = route.getAllStep().get(nodeIndex);
		// Each travel mode has its own step class, so the step is matched by type to read its
		// entrance location and instruction text.
		if (step instanceof DrivingRouteLine.DrivingStep) {
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance()
					.getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance()
					.getLocation();
			nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance()
					.getLocation();
			nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
		}

		// A step without a location or instruction is skipped without moving the map.
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}

		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));

		// show popup
		popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(Color.BLACK);
		popupText.setText(nodeTitle);
		mBaiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));

	}

	/**
	 * 驾车路线的回调
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error code, including an ambiguous address, shows the not-found toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PatientApp.getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		// A missing result or an ambiguous address draws nothing, and so does any other error;
		// only NO_ERROR goes on to draw.
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//无结果，或起终点或途经点地址有岐义，
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// nodeIndex restarts at -1, so the first next press shows step 0 of the new route.
			nodeIndex = -1;
			mBtnPre.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);

				// Only the first of the returned route lines is used.
				route = result.getRouteLines().get(0);
				// 终点信息
				addTerminalOverlay(route.getTerminal().getLocation());
				// 显示导航时间
				adddurationText(route.getDuration());
				// terminalText was created just above, before addToMap, because the overlay builds
				// its end marker from it.
				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
				routeOverlay = overlay;
				// The overlay also receives marker clicks on the map.
				mBaiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				// Zooms so the whole route fits on screen.
				overlay.zoomToSpan();

		}
	}
	/**
	 * 终点信息
	 * @param loc
	 */
   public void addTerminalOverlay(LatLng loc){
   	//获取医院信息
		terminalText = new TextView(this);
		// The bubble shows the stored hospital name; the loc argument is not used for it.
		terminalText.setBackgroundResource(R.drawable.popup);
		terminalText.setTextColor(Color.BLACK);
		terminalText.setText(SharedPreferenceUtil.getSp(getApplication(), "user", "hosname"));
   }

   /**
    * 从view 得到图片
    * @param view
    * @return
    */
   public static Bitmap getBitmapFromView(View view) {
       // A detached view such as terminalText has no size yet, so it is measured with UNSPECIFIED
       // to take its natural size, laid out at that size, and its drawing cache is then returned
       // as the bitmap.
       view.destroyDrawingCache();
       view.measure(View.MeasureSpec.makeMeasureSpec(0,
               View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
               .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
       view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
       view.setDrawingCacheEnabled(true);
       return view.getDrawingCache(true);
   }
	public void adddurationText(int duration){
// 导航时间		
		String textStr="从您的位置到达 "+SharedPreferenceUtil.getSp(getApplication(), "user", "hosname")+" 大约需要";
		// duration is treated as seconds, and integer division truncates it to whole minutes, so
		// 5430 gives 90; Math.rint leaves the already truncated value unchanged.
		int time=(int) Math.rint(duration/60);
		// Above 60 minutes the text is hours plus the remaining minutes, so 90 gives 1小时30分钟 and
		// 120 gives 2小时; 60 or fewer stays in minutes, so exactly 60 gives 60分钟.
		String textTime= (time>60)?(int)Math.rint(time/60) +"小时"+(time%60==0?"":(time%60)+"分钟"):(int)Math.rint(duration/60)+"分钟";
		String textLate="，为了您能顺利看诊请提前30分钟到达医院";
		// start and end bracket only the time text within the combined string, so only that part
		// is colored red.
		int start=textStr.length();
		int end=start+textTime.length();
		SpannableStringBuilder style=new SpannableStringBuilder(textStr+textTime+textLate);
		style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		durationText.setText(style);
	}


	/**
	 * 公交路线的回调
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PatientApp.getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//无结果，或起终点或途经点地址有岐义，
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			mBtnPre.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);
			// Same flow as the driving result, drawn with the transit overlay.
			route = result.getRouteLines().get(0);
			// 公交路线终点信息
			addTerminalOverlay(route.getTerminal().getLocation());
			// 显示导航时间
			adddurationText(route.getDuration());
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * 步行路线结果回调
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PatientApp.getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//无结果，或起终点或途经点地址有岐义，
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			mBtnPre.setVisibility(View.VISIBLE);
			mBtnNext.setVisibility(View.VISIBLE);
			route = result.getRouteLines().get(0);
			// 步行路线终点信息
			addTerminalOverlay(route.getTerminal().getLocation());
			// 显示导航时间
			adddurationText(route.getDuration());
			// Same flow as the driving result, drawn with the walking overlay.
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			System.out.println("recieve:"+(location == null ? null : location.getAddrStr()));
			if (location == null || mMapView == null)
				return;
			// The location dot is updated with the accuracy radius and coordinates of every fix,
			// not only the first.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);		
			if (isFirstLoc) {
				isFirstLoc = false;
					// Only the first fix sets the route start; later fixes move the location dot
					// but do not plan a new route.
					myposition = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myposition);
				mBaiduMap.animateMapStatus(u);
				SearchButtonProcess(R.id.rb_drive);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@SuppressWarnings("deprecation")
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@SuppressWarnings("deprecation")
		@Override
		public BitmapDescriptor getStartMarker() {
			// While useDefaultIcon is false, no start icon bitmap is supplied.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);//默认的起点图标
			}
			return null;
		}
		@SuppressWarnings("deprecation")
		@Override
		public BitmapDescriptor getTerminalMarker() {
			// Otherwise the end marker is a bitmap of terminalText, which addTerminalOverlay must
			// already have created.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);//默认的终点图标
			}
			//自定义终点气泡
			return BitmapDescriptorFactory.fromBitmap(getBitmapFromView(terminalText));
		}
	}
	@SuppressWarnings("deprecation")
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
		@SuppressWarnings("deprecation")
		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);//默认的起点图标
			}
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);//默认的终点图标
			}	
			//自定义终点气泡
			return BitmapDescriptorFactory.fromBitmap(getBitmapFromView(terminalText));
		}
    }

	@SuppressWarnings("deprecation")
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

		@SuppressWarnings("deprecation")
		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);//默认的起点图标
			}
			return null;
		}
		@SuppressWarnings("deprecation")
		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);//默认的终点图标
			}
			//自定义终点气泡
			return BitmapDescriptorFactory.fromBitmap(getBitmapFromView(terminalText));
		}

    }

	@Override
	public void onMapClick(LatLng arg0) {
		
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
	@Override
	public void onInflateFinished(Title title) {
		// The left button of the title bar closes the map.
		title.setTitleName("查看地图");
		title.setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}
}
