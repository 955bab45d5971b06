/*
 * Shows service points fetched as JSON from dataUrl as coloured markers on a Baidu map, along with
 * the device's own position from a LocationClient that polls every second. onCreate wires the
 * views and location updates, then bindLocations fills LocationList, after which showTips builds a
 * legend with one row per type and showMakers adds one marker per entry, tagged with its list
 * index. Tapping a marker stores that index in ActiveLocationIndex and fills the info panel; the
 * navigation panel then plans a driving route from the last fix to that point. A filter page
 * opened for result can return a new dataUrl, which triggers a fresh fetch.
 */
package com.miriro.dllibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends FinalActivity {

    BaiduMap mBaiduMap;
    MapView mMapView;
    /**
     * Marker icons, one per colour code; the index used is color - 1, so colours from the server
     * must lie in 1 to 9.
     */
    BitmapDescriptor[] BitmapDescriptorLoc;
    /**
     * Drawable resource IDs for the same nine icons, used by the legend because an ImageView takes
     * a resource ID rather than a BitmapDescriptor.
     */
    int[] BitmapLocRes;
    TextView btnText_1;
    TextView tvLocationTitle;
    TextView tvLocationAddress;
    TextView tvLocationPhone;
    LinearLayout layoutNavi;
    LinearLayout layoutTips;
    LinearLayout layoutMapinfo;

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Most recent fix from the listener; it stays null until the first fix arrives, and both
     * navigation and re-centring check for that.
     */
    BDLocation MyLocation;

    // 第一次定位
    boolean isFirstLoc = true;
    /**
     * Endpoint returning the service-point JSON; first taken from the launching intent, later
     * replaced by the value the filter page returns.
     */
    String dataUrl = "";
    String filterUrl = "";
    String showButton = "";
    /**
     * Positions in this list are the indexes stored on markers, so it must only be rebuilt
     * together with the markers.
     */
    private List<DLLocation> LocationList = new ArrayList<DLLocation>();
    /**
     * One service point as parsed from an element of the data array; color selects the icon, from
     * 1 to 9.
     */
    private class DLLocation {
        public String name;
        public String phone;
        public String address;
        public String typename;
        public Double lat;
        public Double lng;
        public int color;
    }
    // 当前选中标记对应的服务点索引
    private int ActiveLocationIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu SDK must be initialised before setContentView inflates the layout that holds
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_map"));

        Intent it = super.getIntent();
        dataUrl = it.getStringExtra("dataUrl");
        filterUrl = it.getStringExtra("filterUrl");
        initControls();

        bindLocations();
    }
    //初始化
    private void initControls() {
        BitmapLocRes = new int[9];
        BitmapLocRes[0] = MResource.getIdByName(getApplication(), "drawable", "loc_1");
        BitmapLocRes[1] = MResource.getIdByName(getApplication(), "drawable", "loc_2");
        BitmapLocRes[2] = MResource.getIdByName(getApplication(), "drawable", "loc_3");
        BitmapLocRes[3] = MResource.getIdByName(getApplication(), "drawable", "loc_4");
        BitmapLocRes[4] = MResource.getIdByName(getApplication(), "drawable", "loc_5");
        BitmapLocRes[5] = MResource.getIdByName(getApplication(), "drawable", "loc_6");
        BitmapLocRes[6] = MResource.getIdByName(getApplication(), "drawable", "loc_7");
        BitmapLocRes[7] = MResource.getIdByName(getApplication(), "drawable", "loc_8");
        BitmapLocRes[8] = MResource.getIdByName(getApplication(), "drawable", "loc_9");

        BitmapDescriptorLoc = new BitmapDescriptor[9];
        BitmapDescriptorLoc[0] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_1"));
        BitmapDescriptorLoc[1] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_2"));
        BitmapDescriptorLoc[2] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_3"));
        BitmapDescriptorLoc[3] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_4"));
        BitmapDescriptorLoc[4] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_5"));
        BitmapDescriptorLoc[5] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_6"));
        BitmapDescriptorLoc[6] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_7"));
        BitmapDescriptorLoc[7] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_8"));
        BitmapDescriptorLoc[8] = BitmapDescriptorFactory.fromResource(MResource.getIdByName(getApplication(), "drawable", "loc_9"));

        // 地图初始化
        mMapView = (MapView) findViewById(MResource.getIdByName(getApplication(), "id", "bmapView"));
        mBaiduMap = mMapView.getMap();
        // Zoom level 15 is set before any fix arrives; the first fix later only pans, so this zoom
        // is kept.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.animateMapStatus(u);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; each fix goes to myListener, which moves the location dot
        // but re-centres the map only once.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Centres the map on the tapped marker, then looks up its service point through
                // the index that showMakers stored on it.
                LatLng ll = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                Bundle b = marker.getExtraInfo();
                ActiveLocationIndex = b.getInt("LocationIndex");
                DLLocation loc = LocationList.get(ActiveLocationIndex);
                tvLocationTitle.setText(loc.name);
                tvLocationAddress.setText("地址：" + loc.address);
                tvLocationPhone.setText("电话：" + loc.phone);
                layoutMapinfo.setVisibility(View.VISIBLE);
                return true;
            }
        });
        Button btnBack = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnBack"));
        btnBack.setOnClickListener(btnBack_Click);
        // An empty click listener makes the info panel clickable, so taps on it are consumed
        // rather than passed to the map beneath.
        layoutMapinfo = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "layoutMapinfo"));
        layoutMapinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvLocationTitle = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvLocationTitle"));
        tvLocationAddress = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvLocationAddress"));
        tvLocationPhone = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tvLocationPhone"));
        layoutNavi = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "layoutNavi"));
        layoutNavi.setOnClickListener(layoutNavi_Click);
        layoutTips = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "layoutTips"));
        btnText_1 = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "btnText_1"));
        btnText_1.setOnClickListener(btnText_1_Click);
        // The filter button stays hidden unless the launching intent supplied a non-empty
        // filterUrl.
        if (!filterUrl.equals("")) {
            btnText_1.setVisibility(View.VISIBLE);
        }
    }
    //绑定数据
    private void bindLocations() {
        FinalHttp fh = new FinalHttp();
        fh.get(dataUrl, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A response is used only when result.code is 0; any other code or a JSON error
                // leaves the old list and markers in place.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int retCode = jsonObject.getJSONObject("result").getInt("code");
                        if (retCode == 0) {
                            JSONArray ja = jsonObject.getJSONArray("data");
                            LocationList.clear();
                            for (int i = 0; i < ja.length(); i++) {
                                // A bad element, such as a missing key or a non-numeric lat or
                                // lng, is logged and skipped so the rest still show; with 5
                                // elements and one bad one, there are 4 markers with indexes 0 to
                                // 3.
                                try {
                                    JSONObject tempObj = ja.getJSONObject(i);
                                    DLLocation d = new DLLocation();
                                    d.name = tempObj.getString("name");
                                    d.address = tempObj.getString("address");
                                    d.phone = tempObj.getString("phone");
                                    d.lat = Double.valueOf(tempObj.getString("lat"));
                                    d.lng = Double.valueOf(tempObj.getString("lng"));
                                    d.typename = tempObj.getString("typename");
                                    d.color = tempObj.getInt("color");
                                    LocationList.add(d);
                                } catch (Exception e) {
                                    Log.i("MyLog", e.getMessage());
                                }
                            }
                            // Legend and markers are rebuilt only after the whole array is parsed,
                            // so marker indexes match positions in LocationList.
                            showTips();
                            showMakers();
                            return;
                        }
                    } catch (JSONException e) {
                        Log.i("MyLog", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Toast.makeText(MapActivity.this, "读取地理信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    //显示图示
    private void showTips()
    {
        // Clears the legend, then adds one row per distinct typename in list order, using the
        // colour of that type's first occurrence; for the types A, B, A the legend has two rows,
        // and A gets the first A's icon.
        layoutTips.removeAllViews();
        //--------布点信息-------
        List<String> tmpList = new ArrayList<String>();
        for(int i = 0; i < LocationList.size(); i++)
        {
            String typename = LocationList.get(i).typename;
            if(!tmpList.contains(typename)){
                tmpList.add(typename);

                LinearLayout layout = new LinearLayout(this);
                int px = dip2px(2);
                layout.setPadding(px, px, px, px);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(param);

                ImageView iv = new ImageView(this);
                // color - 1 maps colour 1 to loc_1; a colour outside 1 to 9 throws here.
                iv.setImageResource(BitmapLocRes[LocationList.get(i).color - 1]);
                LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(dip2px(17), dip2px(17));
                iv.setLayoutParams(ivparams);
                layout.addView(iv);

                TextView tv = new TextView(this);
                tv.setText(typename);
                tv.setLayoutParams(param);
                tv.setTextSize(13.0f);
                tv.setTextColor(Color.parseColor("#666666"));
                layout.addView(tv);

                layoutTips.addView(layout);
            }

        }
    }
    /**
     * Converts dip to pixels using the system display density, rounding to the nearest pixel: at
     * density 1.5, 17 dip gives 17 * 1.5 + 0.5 = 26.0, so 26 px.
     */
    public static int dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    //显示标记
    private void showMakers() {
        // Clearing first removes the previous markers, so no marker keeps an index from an older
        // list.
        mBaiduMap.clear();
        for (int i = 0; i < LocationList.size(); i++) {
            LatLng point = new LatLng(LocationList.get(i).lat, LocationList.get(i).lng);
            OverlayOptions option1 = new MarkerOptions()
                    .position(point)
                    .icon(BitmapDescriptorLoc[LocationList.get(i).color - 1]);
            Marker mMarker = (Marker) (mBaiduMap.addOverlay(option1));
            Bundle b = new Bundle();
            // The marker's position in the list is the link back to LocationList that
            // onMarkerClick reads.
            b.putInt("LocationIndex", i);
            mMarker.setExtraInfo(b);
        }
    }
    //对话框提示安装
    public void showDialog(){
        // Offered when opening the route in the Baidu Map app throws; confirming calls the SDK
        // helper that fetches the latest app.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(MapActivity.this);
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop before the MapView is destroyed, and setting mMapView to null
        // makes any late fix return early in the listener.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to follow the activity lifecycle, so resume and pause are forwarded to
        // it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores empty fixes and any fix that arrives after onDestroy has cleared mMapView.
            if (location == null || mMapView == null)
                return;
            MyLocation = location;
            // The direction is fixed at 100 instead of being read from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix pans the camera, so the later fixes, one per second, don't pull
            // the map away from where the user has panned.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    //创建导航点
    View.OnClickListener layoutNavi_Click = new View.OnClickListener() {
        // Plans a driving route from the last fix to the point chosen by the most recent marker
        // tap; if there is no fix yet, the start point is null.
        @Override
        public void onClick(View v) {
            // 构建 导航起点，终点坐标
            LatLng pt_start = MyLocation == null ? null : new LatLng(MyLocation.getLatitude(), MyLocation.getLongitude());
            DLLocation loc = LocationList.get(ActiveLocationIndex);
            LatLng pt_end = new LatLng(loc.lat, loc.lng);
            RouteParaOption para = new RouteParaOption()
                    .startPoint(pt_start)
                    .startName("我的位置")
                    .endPoint(pt_end)
                    .endName(loc.name);
            // Any exception from opening the route is treated as the Baidu Map app being missing
            // or too old, and shows the install dialog.
            try {
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, MapActivity.this);
            } catch (Exception e) {
                showDialog();
            }
        }
    };
    //返回按钮点击
    View.OnClickListener btnBack_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    //过滤
    View.OnClickListener  btnText_1_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the filter page in WebActivity with request code 1; its result comes back
            // through onActivityResult.
            Intent intent = new Intent(MapActivity.this, WebActivity.class);
            intent.putExtra("url", filterUrl);
            intent.putExtra("title", "服务点过滤");
            MapActivity.this.startActivityForResult(intent, 1);
        }
    };

    /**
     * Only resultCode is checked, so any request that returns RESULT_OK with a returnValue extra
     * replaces dataUrl.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        switch(resultCode) {
            case RESULT_OK:

                dataUrl = data.getStringExtra("returnValue");
                // Hides the info panel because the selected index may point to a different service
                // point after the reload, which bindLocations then starts.
                layoutMapinfo.setVisibility(View.GONE);
                // Re-centres on the last known fix, if there is one yet.
                if (MyLocation != null) {
                    LatLng ll = new LatLng(MyLocation.getLatitude(), MyLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }

                bindLocations();
                break;
            default:
                break;
        }
    }

}
